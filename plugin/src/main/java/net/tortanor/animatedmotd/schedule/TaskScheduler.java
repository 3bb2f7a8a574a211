/*
 * Runs a task repeatedly after a delay at an interval in the given unit, or once.
 */
package net.tortanor.animatedmotd.schedule;

import java.util.concurrent.TimeUnit;

public interface TaskScheduler {

	TaskHandle schedule(Runnable runnable, int delay, int interval, TimeUnit unit);

	TaskHandle scheduleOnce(Runnable runnable);
}
