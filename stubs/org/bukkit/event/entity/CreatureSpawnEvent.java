// Stand-in for the Bukkit API (not the real library): a creature spawns, and why.
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;

public class CreatureSpawnEvent extends EntityEvent {
    public enum SpawnReason {
        NATURAL, CUSTOM
    }

    private final SpawnReason reason;

    public CreatureSpawnEvent(LivingEntity spawned, SpawnReason reason) {
        super(spawned);
        this.reason = reason;
    }

    @Override
    public LivingEntity getEntity() {
        return (LivingEntity) entity;
    }

    public SpawnReason getSpawnReason() {
        return reason;
    }
}
