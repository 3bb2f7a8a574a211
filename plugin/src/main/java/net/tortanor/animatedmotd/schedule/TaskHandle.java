/*
 * Handle returned by TaskScheduler, used to cancel a scheduled task.
 */
package net.tortanor.animatedmotd.schedule;

public interface TaskHandle {

    void cancel();
}
