// Stand-in for the ControllableMobs API (not the real library): a controlled mob with its queue of
// actions, its AI behaviours and its attributes, all run by server ticks until the mob is dead or
// removed.
package de.ntcomputer.minecraft.controllablemobs.api;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.LivingEntity;
import org.bukkit.scheduler.BukkitTask;

import de.ntcomputer.minecraft.controllablemobs.api.ai.behaviors.AITargetNearest;

public class ControllableMob<E extends LivingEntity> {
    private final E entity;
    private final Actions actions = new Actions();
    private final AI ai = new AI();
    private final Attributes attributes = new Attributes();
    private final BukkitTask task;

    ControllableMob(E entity) {
        this.entity = entity;
        task = Bukkit.getServer().getScheduler().runTaskTimer(null, new Runnable() {
            @Override
            public void run() {
                tick();
            }
        }, 1, 1);
    }

    public E getEntity() {
        return entity;
    }

    public Actions getActions() {
        return actions;
    }

    public AI getAI() {
        return ai;
    }

    public Attributes getAttributes() {
        return attributes;
    }

    private void tick() {
        if (entity.isDead()) {
            task.cancel();
            return;
        }
        for (AITargetNearest behavior : ai.behaviors) {
            behavior.apply(entity);
        }
        actions.run();
    }

    /**
     * The action queue: a wait holds it for its ticks, counted from the tick after it reaches the head; a
     * callback runs when it reaches the head.
     */
    public class Actions {
        private final Deque<Object> queue = new ArrayDeque<Object>();

        public void wait(int ticks) {
            queue.add(new int[] {ticks});
        }

        public void callback(Runnable callback) {
            queue.add(callback);
        }

        void run() {
            Object first = queue.peek();
            while (!queue.isEmpty() && !entity.isDead()) {
                Object head = queue.peek();
                if (head instanceof int[] && (head != first || --((int[]) head)[0] > 0)) {
                    return;
                }
                queue.poll();
                if (head instanceof Runnable) {
                    ((Runnable) head).run();
                }
            }
        }
    }

    /** The mob's behaviours, applied every tick. */
    public class AI {
        private final List<AITargetNearest> behaviors = new ArrayList<AITargetNearest>();

        public void addBehavior(AITargetNearest behavior) {
            behaviors.add(behavior);
        }
    }

    /** The mob's attributes. */
    public static class Attributes {
        private final Attribute attackDamage = new Attribute();
        private final Attribute knockbackResistance = new Attribute();

        public Attribute getAttackDamageAttribute() {
            return attackDamage;
        }

        public Attribute getKnockbackResistanceAttribute() {
            return knockbackResistance;
        }
    }

    /** An attribute's basis value. */
    public static class Attribute {
        private double basis;

        public double getBasisValue() {
            return basis;
        }

        public void setBasisValue(double value) {
            basis = value;
        }
    }
}
