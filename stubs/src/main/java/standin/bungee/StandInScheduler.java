// Stand-in for BungeeCord's scheduler (net.md_5.bungee.api.scheduler.TaskScheduler): every task, "async" ones too, runs on the proxy's one main loop thread, in order of when it is due (a stand-in simplification).
package standin.bungee;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.scheduler.ScheduledTask;
import net.md_5.bungee.api.scheduler.TaskScheduler;

public class StandInScheduler implements TaskScheduler {

    private final Logger logger;
    private final PriorityQueue<Task> queue = new PriorityQueue<>(
            Comparator.comparingLong((Task task) -> task.due).thenComparingLong(task -> task.order));
    private final Map<Integer, Task> live = new LinkedHashMap<>();
    private int lastId;
    private long lastOrder;
    private boolean running = true;

    public StandInScheduler(Logger logger) {
        this.logger = logger;
    }

    @Override
    public ScheduledTask runAsync(Plugin owner, Runnable task) {
        return schedule(owner, task, 0, TimeUnit.MILLISECONDS);
    }

    @Override
    public ScheduledTask schedule(Plugin owner, Runnable task, long delay, TimeUnit unit) {
        // No null check on owner or task here, unlike BungeeCord, which rejects either.
        return add(owner, task, unit.toNanos(delay), -1);
    }

    @Override
    public ScheduledTask schedule(Plugin owner, Runnable task, long delay, long period, TimeUnit unit) {
        return add(owner, task, unit.toNanos(delay), unit.toNanos(period));
    }

    @Override
    public synchronized void cancel(int id) {
        Task task = live.get(id);
        // An unknown id is ignored here, while BungeeCord throws IllegalArgumentException for it.
        if (task != null) {
            cancel(task);
        }
    }

    @Override
    public synchronized void cancel(ScheduledTask task) {
        ((Task) task).cancelled = true;
        queue.remove(task);
        live.remove(task.getId());
    }

    @Override
    public synchronized int cancel(Plugin plugin) {
        int count = 0;
        for (Task task : new ArrayList<>(live.values())) {
            if (task.owner == plugin) {
                cancel(task);
                count++;
            }
        }
        return count;
    }

    @Override
    public Unsafe unsafe() {
        // Throws here, while BungeeCord returns an object that gives a plugin's executor service.
        throw new UnsupportedOperationException("unsafe");
    }

    /** Tasks waiting to run, in the order they will run. */
    public synchronized List<ScheduledTask> getTasks() {
        List<Task> tasks = new ArrayList<>(queue);
        tasks.sort(queue.comparator());
        return new ArrayList<>(tasks);
    }

    /** The period of a repeating task in the given unit, -1 for a task that runs once. */
    public static long getPeriod(ScheduledTask task, TimeUnit unit) {
        long period = ((Task) task).period;
        return period < 0 ? -1 : unit.convert(period, TimeUnit.NANOSECONDS);
    }

    /** Queues a job of the host (a console line) behind everything due now; false once the loop has ended. */
    synchronized boolean submit(Runnable job) {
        if (!running) {
            return false;
        }
        add(null, job, 0, -1);
        return true;
    }

    /** Ends the loop once the job it is running returns; tasks still queued are dropped (host jobs cancelled). */
    synchronized void shutdown() {
        running = false;
        notifyAll();
    }

    /** The main loop: runs each job and task when it is due, one at a time, until shutdown. */
    void loop() {
        while (true) {
            Task task;
            synchronized (this) {
                while (running && (queue.isEmpty() || queue.peek().due > System.nanoTime())) {
                    try {
                        if (queue.isEmpty()) {
                            wait();
                        } else {
                            long nanos = queue.peek().due - System.nanoTime();
                            wait(Math.max(1, nanos / 1_000_000));
                        }
                    } catch (InterruptedException ex) {
                        return;
                    }
                }
                if (!running) {
                    for (Task left : queue) {
                        if (left.task instanceof Future) {
                            ((Future<?>) left.task).cancel(false);
                        }
                    }
                    queue.clear();
                    live.clear();
                    return;
                }
                task = queue.poll();
            }
            try {
                task.task.run();
            } catch (Throwable t) {
                // Failures go to the proxy's logger, so they print as "[proxy]" lines; BungeeCord
                // logs them through the owning plugin's logger.
                logger.log(Level.WARNING, "Task " + task.id + " encountered an exception", t);
            }
            synchronized (this) {
                if (task.period >= 0 && !task.cancelled && running) {
                    task.due = System.nanoTime() + task.period;
                    task.order = ++lastOrder;
                    queue.add(task);
                } else {
                    live.remove(task.id);
                }
            }
        }
    }

    private synchronized Task add(Plugin owner, Runnable runnable, long delay, long period) {
        Task task = new Task(++lastId, owner, runnable, period);
        task.due = System.nanoTime() + delay;
        task.order = ++lastOrder;
        queue.add(task);
        live.put(task.id, task);
        notifyAll();
        return task;
    }

    private final class Task implements ScheduledTask {

        private final int id;
        private final Plugin owner;
        private final Runnable task;
        private final long period;
        private long due;
        private long order;
        private volatile boolean cancelled;

        Task(int id, Plugin owner, Runnable task, long period) {
            this.id = id;
            this.owner = owner;
            this.task = task;
            this.period = period;
        }

        @Override
        public int getId() {
            return id;
        }

        @Override
        public Plugin getOwner() {
            return owner;
        }

        @Override
        public Runnable getTask() {
            return task;
        }

        @Override
        public void cancel() {
            StandInScheduler.this.cancel(this);
        }
    }
}
