// Stand-in for the ControllableMobs API (not the real library): makes a creature target the nearest
// living online player within a distance.
package de.ntcomputer.minecraft.controllablemobs.api.ai.behaviors;

import org.bukkit.entity.Creature;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class AITargetNearest {
    private final double maximumDistance;

    public AITargetNearest(int priority, double maximumDistance, boolean ignoreVisibility, int forgetTargetTicks) {
        this.maximumDistance = maximumDistance;
    }

    /** Sets the mob's target to the nearest such player; with none in range the target stays. */
    public void apply(LivingEntity mob) {
        if (!(mob instanceof Creature)) {
            return;
        }
        Player nearest = null;
        double best = maximumDistance;
        for (Entity entity : mob.getWorld().getEntities()) {
            double distance = entity.getLocation().distance(mob.getLocation());
            if (entity instanceof Player && distance <= best) {
                nearest = (Player) entity;
                best = distance;
            }
        }
        if (nearest != null) {
            ((Creature) mob).setTarget(nearest);
        }
    }
}
