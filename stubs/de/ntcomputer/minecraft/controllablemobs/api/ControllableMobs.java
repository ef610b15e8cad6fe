// Stand-in for the ControllableMobs API (not the real library): takes control of a mob.
package de.ntcomputer.minecraft.controllablemobs.api;

import java.util.Map;
import java.util.WeakHashMap;

import org.bukkit.entity.LivingEntity;

public final class ControllableMobs {
    private static final Map<LivingEntity, ControllableMob<?>> CONTROLLED = new WeakHashMap<LivingEntity, ControllableMob<?>>();

    private ControllableMobs() {
    }

    /** The mob's one controller; assigning the same mob again gives the same one. */
    @SuppressWarnings("unchecked")
    public static <E extends LivingEntity> ControllableMob<E> assign(E entity) {
        ControllableMob<?> mob = CONTROLLED.get(entity);
        if (mob == null) {
            mob = new ControllableMob<E>(entity);
            CONTROLLED.put(entity, mob);
        }
        return (ControllableMob<E>) mob;
    }
}
