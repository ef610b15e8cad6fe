// Stand-in for the Bukkit API (not the real library): kinds of inventory.
package org.bukkit.event.inventory;

public enum InventoryType {
    PLAYER, CHEST, WORKBENCH, ANVIL
}
