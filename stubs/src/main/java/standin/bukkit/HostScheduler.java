// Stand-in for CraftBukkit's scheduler: tasks counted in ticks, all of them (sync and async) run by the host's main loop.
package standin.bukkit;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.plugin.IllegalPluginAccessException;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * Each heartbeat (one per 50 ms tick of the main loop) advances the tick and runs the due tasks in the order they
 * were scheduled. "Asynchronous" tasks run there too, on the main loop thread: a stand-in simplification.
 */
final class HostScheduler implements BukkitScheduler {
    private final Logger logger;
    private final List<Task> tasks = new ArrayList<Task>();
    private int nextId = 1;
    private long currentTick;

    HostScheduler(Logger logger) {
        this.logger = logger;
    }

    /** delay in ticks (below 0 counts as 0); period in ticks, -1 once (0 counts as 1). */
    private synchronized BukkitTask schedule(Plugin plugin, Runnable runnable, long delay, long period, boolean sync) {
        if (plugin == null || runnable == null) {
            throw new IllegalArgumentException("Plugin and task cannot be null");
        }
        if (!plugin.isEnabled()) {
            throw new IllegalPluginAccessException("Plugin attempted to register task while disabled");
        }
        if (period == 0) {
            period = 1;
        } else if (period < -1) {
            period = -1;
        }
        Task task = new Task(nextId++, plugin, runnable, sync, currentTick + Math.max(delay, 0), period);
        tasks.add(task);
        return task;
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return schedule(plugin, task, 0, -1, true);
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return schedule(plugin, task, delay, -1, true);
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(plugin, task, delay, period, true);
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        return schedule(plugin, task, 0, -1, false);
    }

    @Override
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(plugin, task, delay, period, false);
    }

    @Override
    public synchronized void cancelTask(int taskId) {
        for (Task task : new ArrayList<Task>(tasks)) {
            if (task.id == taskId) {
                task.cancelled = true;
                tasks.remove(task);
            }
        }
    }

    @Override
    public synchronized void cancelTasks(Plugin plugin) {
        for (Task task : new ArrayList<Task>(tasks)) {
            if (task.plugin == plugin) {
                task.cancelled = true;
                tasks.remove(task);
            }
        }
    }

    /** One tick: runs every task due by now; tasks scheduled meanwhile wait for a later tick. */
    void heartbeat() {
        List<Task> due = new ArrayList<Task>();
        long tick;
        synchronized (this) {
            tick = ++currentTick;
            for (Task task : tasks) {
                if (task.nextRun <= tick) {
                    due.add(task);
                }
            }
        }
        for (Task task : due) {
            if (task.cancelled) {
                continue;
            }
            try {
                task.runnable.run();
            } catch (Throwable ex) {
                logger.log(Level.WARNING, "Task #" + task.id + " for " + task.plugin.getDescription().getFullName() + " generated an exception", ex);
            }
            synchronized (this) {
                if (task.period > 0 && !task.cancelled) {
                    task.nextRun = tick + task.period;
                } else {
                    tasks.remove(task);
                }
            }
        }
    }

    private final class Task implements BukkitTask {
        final int id;
        final Plugin plugin;
        final Runnable runnable;
        final boolean sync;
        final long period;
        long nextRun;
        volatile boolean cancelled;

        Task(int id, Plugin plugin, Runnable runnable, boolean sync, long nextRun, long period) {
            this.id = id;
            this.plugin = plugin;
            this.runnable = runnable;
            this.sync = sync;
            this.nextRun = nextRun;
            this.period = period;
        }

        @Override
        public int getTaskId() {
            return id;
        }

        @Override
        public Plugin getOwner() {
            return plugin;
        }

        @Override
        public boolean isSync() {
            return sync;
        }

        @Override
        public void cancel() {
            cancelTask(id);
        }
    }
}
