// Stand-in for the Bukkit API (not the real server): a hostile mob; living types without a class of their own spawn as one.
package org.bukkit.entity;

public class Monster extends Creature {
}
