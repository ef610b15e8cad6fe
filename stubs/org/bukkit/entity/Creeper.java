// Stand-in for the Bukkit API (not the real server): a creeper.
package org.bukkit.entity;

public class Creeper extends Monster {
}
