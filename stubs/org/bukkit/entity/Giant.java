// Stand-in for the Bukkit API (not the real server): a giant.
package org.bukkit.entity;

public class Giant extends Monster {
}
