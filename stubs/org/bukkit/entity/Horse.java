// Stand-in for the Bukkit API (not the real server): a horse, its owner and its saddle slot.
package org.bukkit.entity;

import org.bukkit.inventory.HorseInventory;

public class Horse extends Creature {
    private final HorseInventory inventory = new HorseInventory();
    private boolean tamed;
    private Player owner;

    public HorseInventory getInventory() {
        return inventory;
    }

    public boolean isTamed() {
        return tamed;
    }

    public void setTamed(boolean tamed) {
        this.tamed = tamed;
    }

    public Player getOwner() {
        return owner;
    }

    public void setOwner(Player owner) {
        this.owner = owner;
    }
}
