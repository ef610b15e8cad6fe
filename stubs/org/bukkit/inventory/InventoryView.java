// Stand-in for the Bukkit API (not the real server): what a player has open, read by raw slot
// (workbench: 0 the result, 1 to 9 the grid; anvil: 0 and 1 the inputs, 2 the result).
package org.bukkit.inventory;

import org.bukkit.entity.Player;

public class InventoryView {
    private final Player player;
    private final Inventory top;

    public InventoryView(Player player, Inventory top) {
        this.player = player;
        this.top = top;
    }

    public Player getPlayer() {
        return player;
    }

    public Inventory getTopInventory() {
        return top;
    }

    public ItemStack getItem(int rawSlot) {
        return top.getItem(rawSlot);
    }

    public void setItem(int rawSlot, ItemStack item) {
        top.setItem(rawSlot, item);
    }
}
