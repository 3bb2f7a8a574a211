package net.tortanor.animatedmotd.bungee;

import com.pelvilia.animatedmotd.bungee.AnimatedMOTD;

import java.util.concurrent.TimeUnit;

import net.tortanor.animatedmotd.animation.platform.scheduler.TaskScheduler;
import net.tortanor.animatedmotd.animation.platform.scheduler.ScheduledTask2;

public class BungeeScheduler implements TaskScheduler {

    private final AnimatedMOTD plugin;

    public BungeeScheduler(AnimatedMOTD plugin) {
        this.plugin = plugin;
    }

    /**
     * initialDelay and delay are both measured in unit. The task repeats until it is cancelled.
     */
    @Override
    public ScheduledTask2 scheduleRepeating(Runnable runnable, int initialDelay, int delay, TimeUnit unit) {
        return new BungeeScheduledTask(plugin.getProxy().getScheduler().schedule(plugin, runnable, initialDelay, delay, unit));
    }

    @Override
    public ScheduledTask2 runAsync(Runnable runnable) {
        return new BungeeScheduledTask(plugin.getProxy().getScheduler().runAsync(plugin, runnable));
    }

    /**
     * Runs once, after initialDelay in unit.
     */
    @Override
    public ScheduledTask2 scheduleDelayed(Runnable runnable, int initialDelay, TimeUnit unit) {
        return new BungeeScheduledTask(plugin.getProxy().getScheduler().schedule(plugin, runnable, initialDelay, unit));
    }
}
