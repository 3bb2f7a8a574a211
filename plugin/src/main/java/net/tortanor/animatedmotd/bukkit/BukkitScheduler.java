/*
 * Runs the shared code's tasks on Bukkit's scheduler, converting times to server ticks and
 * returning handles that cancel the Bukkit task.
 */
package net.tortanor.animatedmotd.bukkit;

import com.pelvilia.animatedmotd.bukkit.AnimatedMOTD;

import java.util.concurrent.TimeUnit;

import net.tortanor.animatedmotd.schedule.TaskHandle;
import net.tortanor.animatedmotd.schedule.TaskScheduler;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitTask;

public class BukkitScheduler implements TaskScheduler {

    private static final long MILLIS_PER_TICK = 50;

    private final AnimatedMOTD plugin;

    public BukkitScheduler(AnimatedMOTD plugin) {
        this.plugin = plugin;
    }

    /**
     * delay and interval are both measured in unit, turned into server ticks of 50 ms. The task repeats until it is cancelled.
     */
    @Override
    public TaskHandle schedule(Runnable runnable, int delay, int interval, TimeUnit unit) {
        // Integer division drops the remainder: 120 ms is 2 ticks, and anything under 50 ms is 0
        // ticks.
        long delayTicks = unit.toMillis(delay) / MILLIS_PER_TICK;
        long intervalTicks = unit.toMillis(interval) / MILLIS_PER_TICK;
        // Asynchronous, so the task runs off the main server thread and cannot use the parts of
        // the Bukkit API that need that thread.
        return handle(Bukkit.getScheduler().runTaskTimerAsynchronously(plugin, runnable, delayTicks, intervalTicks));
    }

    @Override
    public TaskHandle scheduleOnce(Runnable runnable) {
        // Runs once, asynchronously, as soon as the scheduler picks it up.
        return handle(Bukkit.getScheduler().runTaskAsynchronously(plugin, runnable));
    }

    private static TaskHandle handle(final BukkitTask task) {
        return new TaskHandle() {
            @Override
            public void cancel() {
                task.cancel();
            }
        };
    }
}
