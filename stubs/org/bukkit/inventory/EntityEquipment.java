// Stand-in for the Bukkit API (not the real server): the armour a living entity wears (boots first).
package org.bukkit.inventory;

import org.bukkit.Material;

public class EntityEquipment {
    private ItemStack[] armor = new ItemStack[4];

    /** The four pieces, air where none is worn. */
    public ItemStack[] getArmorContents() {
        ItemStack[] worn = new ItemStack[4];
        for (int i = 0; i < 4; i++) {
            worn[i] = armor[i] == null ? new ItemStack(Material.AIR) : armor[i];
        }
        return worn;
    }

    public void setArmorContents(ItemStack[] items) {
        armor = items.clone();
    }
}
