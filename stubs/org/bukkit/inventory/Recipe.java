// Stand-in for the Bukkit API (not the real library): a crafting recipe.
package org.bukkit.inventory;

public interface Recipe {
    ItemStack getResult();
}
