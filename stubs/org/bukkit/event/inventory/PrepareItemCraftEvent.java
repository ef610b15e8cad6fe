// Stand-in for the Bukkit API (not the real library): the workbench shows a result for its grid.
package org.bukkit.event.inventory;

import org.bukkit.inventory.InventoryView;

public class PrepareItemCraftEvent extends InventoryEvent {
    public PrepareItemCraftEvent(InventoryView view) {
        super(view);
    }
}
