// Stand-in for the Bukkit API (not the real server): a zombie.
package org.bukkit.entity;

public class Zombie extends Monster {
}
