// Stand-in for the Bukkit API (not the real server): a fireball and the direction it flies in.
package org.bukkit.entity;

import org.bukkit.util.Vector;

public class Fireball extends Projectile {
    private Vector direction = new Vector(0, 0, 0);

    public Vector getDirection() {
        return direction.clone();
    }

    public void setDirection(Vector direction) {
        this.direction = direction.clone();
    }
}
