/*
 * Lets a BungeeCord scheduled task stand behind the TaskHandle interface, with cancel passed
 * straight through to it.
 */
package net.tortanor.animatedmotd.bungee;

import net.md_5.bungee.api.scheduler.ScheduledTask;
import net.tortanor.animatedmotd.schedule.TaskHandle;

public class BungeeScheduledTask implements TaskHandle {

    private final ScheduledTask task;

    public BungeeScheduledTask(ScheduledTask task) {
        this.task = task;
    }

    @Override
    public void cancel() {
        task.cancel();
    }
}
