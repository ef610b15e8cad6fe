// Stand-in for the Bukkit API (not the real library): an item's meta, its display name.
package org.bukkit.inventory.meta;

/**
 * Equality here compares only the class and display name, whereas Bukkit's item meta also compares
 * lore and enchantments.
 */
public class ItemMeta implements Cloneable {
    private String displayName;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String name) {
        displayName = name;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ItemMeta && other.getClass() == getClass()
                && java.util.Objects.equals(displayName, ((ItemMeta) other).displayName);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(displayName);
    }

    @Override
    public ItemMeta clone() {
        try {
            return (ItemMeta) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
