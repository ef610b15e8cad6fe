// Stand-in for the Bukkit API (not the real server): an entity in a world with its location, velocity,
// metadata and removal.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.metadata.Metadatable;
import org.bukkit.util.Vector;

public class Entity implements Metadatable {
    private EntityType type;
    private Location location;
    private Vector velocity = new Vector(0, 0, 0);
    private boolean removed;
    private final Map<String, List<MetadataValue>> metadata = new HashMap<String, List<MetadataValue>>();

    /** Called by the world that spawns this entity. */
    public void place(EntityType spawnedType, Location at) {
        type = spawnedType;
        location = at;
    }

    public EntityType getType() {
        return type;
    }

    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    public boolean teleport(Location to) {
        location = to.clone();
        return true;
    }

    public boolean teleport(Entity to) {
        return teleport(to.getLocation());
    }

    /** The live entities of this world inside the box of those half-sizes around this one, not itself. */
    public List<Entity> getNearbyEntities(double x, double y, double z) {
        List<Entity> near = new ArrayList<Entity>();
        for (Entity other : getWorld().getEntities()) {
            Location at = other.location;
            if (other != this && Math.abs(at.getX() - location.getX()) <= x
                    && Math.abs(at.getY() - location.getY()) <= y && Math.abs(at.getZ() - location.getZ()) <= z) {
                near.add(other);
            }
        }
        return near;
    }

    public Vector getVelocity() {
        return velocity.clone();
    }

    public void setVelocity(Vector velocity) {
        this.velocity = velocity.clone();
    }

    public void remove() {
        removed = true;
    }

    public boolean isDead() {
        return removed;
    }

    public boolean isValid() {
        return !isDead();
    }

    @Override
    public Map<String, List<MetadataValue>> metadataMap() {
        return metadata;
    }
}
