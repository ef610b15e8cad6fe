// Stand-in for the Bukkit API (not the real server): a snowball.
package org.bukkit.entity;

public class Snowball extends Projectile {
}
