// Stand-in for the Bukkit API (not the real library): the visual effects the plug-in plays.
package org.bukkit;

public enum Effect {
    SMOKE, BLAZE_SHOOT
}
