// Stand-in for the Bukkit API (not the real server): a skeleton.
package org.bukkit.entity;

public class Skeleton extends Monster {
}
