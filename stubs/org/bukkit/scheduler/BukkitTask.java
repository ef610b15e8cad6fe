// Stand-in for the Bukkit API (not the real server): a scheduled task.
package org.bukkit.scheduler;

public class BukkitTask {
    final int id;
    final Runnable runnable;
    final long period;
    long nextTick;
    private final BukkitScheduler scheduler;

    BukkitTask(BukkitScheduler scheduler, int id, Runnable runnable, long nextTick, long period) {
        this.scheduler = scheduler;
        this.id = id;
        this.runnable = runnable;
        this.nextTick = nextTick;
        this.period = period;
    }

    public int getTaskId() {
        return id;
    }

    public void cancel() {
        scheduler.cancelTask(id);
    }
}
