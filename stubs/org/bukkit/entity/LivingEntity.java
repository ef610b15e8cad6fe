// Stand-in for the Bukkit API (not the real server): a living entity with potion effects, armour, a
// name, its line of sight and the projectiles it launches.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public class LivingEntity extends Damageable {
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<PotionEffectType, PotionEffect>();
    private final EntityEquipment equipment = new EntityEquipment();
    private String customName;
    private Player killer;

    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
        return true;
    }

    public Collection<PotionEffect> getActivePotionEffects() {
        return new ArrayList<PotionEffect>(effects.values());
    }

    public EntityEquipment getEquipment() {
        return equipment;
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String name) {
        customName = name;
    }

    public void setCustomNameVisible(boolean visible) {
    }

    public void setRemoveWhenFarAway(boolean remove) {
    }

    public Player getKiller() {
        return killer;
    }

    /** Host control: the player who dealt the killing blow. */
    public void setKiller(Player player) {
        killer = player;
    }

    public Location getEyeLocation() {
        return getLocation().add(0, 1.62, 0);
    }

    /**
     * The blocks stepped through from the eye along the facing, stopping after the first block that is
     * not air or at maxDistance blocks.
     */
    public List<Block> getLineOfSight(HashSet<Byte> transparent, int maxDistance) {
        Location eye = getEyeLocation();
        Vector step = eye.getDirection().multiply(0.05);
        List<Block> sight = new ArrayList<Block>();
        for (int i = 0; i <= maxDistance * 20 && sight.size() < maxDistance; i++) {
            Block block = eye.getBlock();
            if (sight.isEmpty() || sight.get(sight.size() - 1) != block) {
                sight.add(block);
                if (block.getTypeId() != 0) {
                    break;
                }
            }
            eye.add(step.getX(), step.getY(), step.getZ());
        }
        return sight;
    }

    /** A projectile at the eye, flying along the facing, shot by this entity. */
    public <T extends Projectile> T launchProjectile(Class<T> kind) {
        Location eye = getEyeLocation();
        T projectile = getWorld().spawn(eye, kind);
        projectile.setShooter(this);
        projectile.setVelocity(eye.getDirection());
        if (projectile instanceof Fireball) {
            ((Fireball) projectile).setDirection(eye.getDirection());
        }
        return projectile;
    }
}
