// Stand-in for a Bukkit world (not the real server): blocks by position, entities, and a record of the
// explosions, lightning and effects made in it (no blast is simulated).
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

public class World {
    private final String name;
    private final Map<String, Block> blocks = new HashMap<String, Block>();
    private final List<Entity> entities = new ArrayList<Entity>();
    private final List<Explosion> explosions = new ArrayList<Explosion>();
    private final List<Location> lightning = new ArrayList<Location>();
    private final List<PlayedEffect> effects = new ArrayList<PlayedEffect>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The one block at that spot; every call for the same spot gives the same block. */
    public Block getBlockAt(int x, int y, int z) {
        String key = x + "," + y + "," + z;
        Block block = blocks.get(key);
        if (block == null) {
            block = new Block(this, x, y, z);
            blocks.put(key, block);
        }
        return block;
    }

    public Block getBlockAt(Location location) {
        return getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    /** The air block right above the highest solid block of the column (y 0 for an empty column). */
    public Block getHighestBlockAt(Location location) {
        for (int y = 255; y >= 0; y--) {
            Block block = blocks.get(location.getBlockX() + "," + y + "," + location.getBlockZ());
            if (block != null && block.getTypeId() != 0) {
                return getBlockAt(location.getBlockX(), y + 1, location.getBlockZ());
            }
        }
        return getBlockAt(location.getBlockX(), 0, location.getBlockZ());
    }

    public Chunk getChunkAt(Location location) {
        return new Chunk(this, location.getBlockX() >> 4, location.getBlockZ() >> 4);
    }

    /** The entity of the type's class at the location (a living type without its own class is a Monster). */
    public Entity spawnEntity(Location location, EntityType type) {
        Entity entity;
        try {
            entity = type.getEntityClass().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(type.name(), e);
        }
        Location at = location.clone();
        at.setWorld(this);
        entity.place(type, at);
        entities.add(entity);
        return entity;
    }

    public <T extends Entity> T spawn(Location location, Class<T> clazz) {
        return clazz.cast(spawnEntity(location, EntityType.fromClass(clazz)));
    }

    public Arrow spawnArrow(Location location, Vector direction, float speed, float spread) {
        Arrow arrow = spawn(location, Arrow.class);
        arrow.setVelocity(direction.clone().normalize().multiply(speed));
        return arrow;
    }

    public Item dropItem(Location location, ItemStack item) {
        Item drop = spawn(location, Item.class);
        drop.setItemStack(item.clone());
        return drop;
    }

    /** The entities in this world that are still there (not removed, not dead, online). */
    public List<Entity> getEntities() {
        List<Entity> live = new ArrayList<Entity>();
        for (Entity entity : entities) {
            if (entity.isValid() && entity.getWorld() == this) {
                live.add(entity);
            }
        }
        return live;
    }

    public boolean createExplosion(double x, double y, double z, float power, boolean setFire, boolean breakBlocks) {
        explosions.add(new Explosion(new Location(this, x, y, z), power, setFire, breakBlocks));
        return true;
    }

    public void strikeLightning(Location location) {
        lightning.add(location.clone());
    }

    public void playEffect(Location location, Effect effect, int data) {
        effects.add(new PlayedEffect(location.clone(), effect));
    }

    // ---- host controls: what was made in this world ----

    public List<Explosion> getExplosions() {
        return explosions;
    }

    public List<Location> getLightning() {
        return lightning;
    }

    public List<PlayedEffect> getEffects() {
        return effects;
    }

    /** A recorded explosion. */
    public static class Explosion {
        public final Location location;
        public final float power;
        public final boolean setFire;
        public final boolean breakBlocks;

        Explosion(Location location, float power, boolean setFire, boolean breakBlocks) {
            this.location = location;
            this.power = power;
            this.setFire = setFire;
            this.breakBlocks = breakBlocks;
        }
    }

    /** A recorded effect. */
    public static class PlayedEffect {
        public final Location location;
        public final Effect effect;

        PlayedEffect(Location location, Effect effect) {
            this.location = location;
            this.effect = effect;
        }
    }
}
