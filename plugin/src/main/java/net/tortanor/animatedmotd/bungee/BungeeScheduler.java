/*
 * Runs plugin tasks on the BungeeCord scheduler, registered to the given plugin, and wraps each
 * returned ScheduledTask in a BungeeScheduledTask so callers cancel it through TaskHandle. It
 * offers repeating, delayed one-shot and immediate asynchronous runs.
 */
package net.tortanor.animatedmotd.bungee;

import com.pelvilia.animatedmotd.bungee.AnimatedMOTD;

import java.util.concurrent.TimeUnit;

import net.tortanor.animatedmotd.schedule.TaskScheduler;
import net.tortanor.animatedmotd.schedule.TaskHandle;

public class BungeeScheduler implements TaskScheduler {

    private final AnimatedMOTD plugin;

    public BungeeScheduler(AnimatedMOTD plugin) {
        this.plugin = plugin;
    }

    /**
     * initialDelay and delay are both measured in unit. The task repeats until it is cancelled.
     */
    @Override
    public TaskHandle schedule(Runnable runnable, int initialDelay, int delay, TimeUnit unit) {
        return new BungeeScheduledTask(plugin.getProxy().getScheduler().schedule(plugin, runnable, initialDelay, delay, unit));
    }

    @Override
    public TaskHandle scheduleOnce(Runnable runnable) {
        // Starts at once, asynchronously rather than on the calling thread; the returned handle
        // can still cancel it.
        return new BungeeScheduledTask(plugin.getProxy().getScheduler().runAsync(plugin, runnable));
    }

    /**
     * Runs once, after initialDelay in unit.
     */
    public TaskHandle scheduleDelayed(Runnable runnable, int initialDelay, TimeUnit unit) {
        return new BungeeScheduledTask(plugin.getProxy().getScheduler().schedule(plugin, runnable, initialDelay, unit));
    }
}
