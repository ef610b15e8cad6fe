// Stand-in for the Bukkit API (not the real server): a thrown egg.
package org.bukkit.entity;

public class Egg extends Projectile {
}
