// Stand-in for the Bukkit API (not the real library): an item type with its data value; equal on both.
package org.bukkit.material;

import org.bukkit.Material;

public class MaterialData {
    private final int type;
    private final byte data;

    public MaterialData(int type, byte data) {
        this.type = type;
        this.data = data;
    }

    public Material getItemType() {
        return Material.getMaterial(type);
    }

    public byte getData() {
        return data;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof MaterialData && ((MaterialData) other).type == type
                && ((MaterialData) other).data == data;
    }

    @Override
    public int hashCode() {
        return type * 256 + data;
    }
}
