// Stand-in for the Bukkit API (not the real server): tasks run by server ticks. A task first runs
// delay ticks after it is scheduled (at least one), then every period ticks; an exception in a task is
// logged and the server goes on.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final Map<Integer, BukkitTask> tasks = new TreeMap<Integer, BukkitTask>();
    private int nextId = 1;
    private long currentTick;

    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        BukkitTask scheduled = new BukkitTask(this, nextId++, task, currentTick + Math.max(1, delay), period);
        tasks.put(scheduled.id, scheduled);
        return scheduled;
    }

    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        return runTaskTimer(plugin, task, delay, -1).id;
    }

    public void cancelTask(int taskId) {
        tasks.remove(taskId);
    }

    /** Runs one tick: every task that is due, in the order they were scheduled. */
    public void tick() {
        currentTick++;
        for (BukkitTask task : new ArrayList<BukkitTask>(tasks.values())) {
            if (tasks.get(task.id) != task || task.nextTick > currentTick) {
                continue;
            }
            if (task.period > 0) {
                task.nextTick += task.period;
            } else {
                tasks.remove(task.id);
            }
            try {
                task.runnable.run();
            } catch (RuntimeException e) {
                Bukkit.getServer().getLogger().log(Level.WARNING, "Task " + task.id + " threw", e);
            }
        }
    }
}
