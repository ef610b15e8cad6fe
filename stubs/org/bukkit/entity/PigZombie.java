// Stand-in for the Bukkit API (not the real server): a zombie pigman.
package org.bukkit.entity;

public class PigZombie extends Zombie {
}
