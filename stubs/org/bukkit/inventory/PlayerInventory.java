// Stand-in for the Bukkit API (not the real server): a player's 36 slots; slot 0 is the one in hand.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;

public class PlayerInventory extends Inventory {
    public PlayerInventory() {
        super(InventoryType.PLAYER, 36);
    }

    /** The stack in hand itself (air when the hand is empty). */
    public ItemStack getItemInHand() {
        return getItem(0) == null ? new ItemStack(Material.AIR) : getItem(0);
    }

    public void setItemInHand(ItemStack item) {
        setItem(0, item);
    }
}
