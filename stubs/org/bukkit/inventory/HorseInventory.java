// Stand-in for the Bukkit API (not the real server): a horse's inventory; slot 0 holds the saddle.
package org.bukkit.inventory;

import org.bukkit.event.inventory.InventoryType;

public class HorseInventory extends Inventory {
    public HorseInventory() {
        super(InventoryType.CHEST, 2);
    }

    public ItemStack getSaddle() {
        return getItem(0);
    }

    public void setSaddle(ItemStack saddle) {
        setItem(0, saddle);
    }
}
