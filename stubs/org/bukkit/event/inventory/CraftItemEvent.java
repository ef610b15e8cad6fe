// Stand-in for the Bukkit API (not the real library): a player takes the workbench result (raw slot 0).
package org.bukkit.event.inventory;

import org.bukkit.inventory.InventoryView;

public class CraftItemEvent extends InventoryClickEvent {
    public CraftItemEvent(InventoryView view) {
        super(view, 0, ClickType.LEFT);
    }
}
