// Stand-in for the Bukkit API (not the real server): a pig.
package org.bukkit.entity;

public class Pig extends Creature {
}
