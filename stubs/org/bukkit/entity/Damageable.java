// Stand-in for the Bukkit API (not the real server): an entity with health that damage lowers.
package org.bukkit.entity;

public class Damageable extends Entity {
    private double health = 20;
    private double maxHealth = 20;

    public double getHealth() {
        return health;
    }

    public void setHealth(double health) {
        this.health = health;
    }

    public double getMaxHealth() {
        return maxHealth;
    }

    /** A lower maximum also lowers the health to it. */
    public void setMaxHealth(double maxHealth) {
        this.maxHealth = maxHealth;
        health = Math.min(health, maxHealth);
    }

    public void damage(double amount) {
        health = Math.max(0, health - amount);
    }

    /** Dead once removed or out of health. */
    @Override
    public boolean isDead() {
        return super.isDead() || health <= 0;
    }
}
