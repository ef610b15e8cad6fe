// Stand-in for the Bukkit API (not the real server): one spot of a world with its type id, sign lines
// and metadata; the world hands out one Block per spot, so every view of a spot shares them.
package org.bukkit.block;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.metadata.Metadatable;

public class Block implements Metadatable {
    private final World world;
    private final int x;
    private final int y;
    private final int z;
    private int typeId;
    final String[] lines = {"", "", "", ""};
    private final Map<String, List<MetadataValue>> metadata = new HashMap<String, List<MetadataValue>>();

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public Material getType() {
        return Material.getMaterial(typeId);
    }

    public int getTypeId() {
        return typeId;
    }

    public boolean setTypeId(int type) {
        typeId = type;
        return true;
    }

    public Block getRelative(int dx, int dy, int dz) {
        return world.getBlockAt(x + dx, y + dy, z + dz);
    }

    /** A snapshot of the block: a Sign for sign blocks. */
    public BlockState getState() {
        return typeId == Material.SIGN_POST.getId() || typeId == Material.WALL_SIGN.getId()
                ? new Sign(this) : new BlockState(this);
    }

    @Override
    public Map<String, List<MetadataValue>> metadataMap() {
        return metadata;
    }
}
