/*
 * Runs a single update check. start schedules this runnable once through the manager's scheduler,
 * and only when the platform enables checks. run fetches the latest version and logs it at info
 * level.
 */
package net.tortanor.animatedmotd.server.update;

import net.tortanor.animatedmotd.server.MotdManager;
import net.tortanor.animatedmotd.server.UpdateChecker;
import net.tortanor.animatedmotd.server.UpdateResult;
import net.tortanor.animatedmotd.server.platform.Platform;

/**
 * Checks once, at start, whether a newer version is out
 */
public class Updater implements Runnable {

    private final Platform platform;

    public Updater(Platform platform) {
        this.platform = platform;
    }

    public void start() {
        if (platform.isUpdateCheckEnabled()) {
            MotdManager.getInstance().getScheduler().scheduleOnce(this);
        }
    }

    @Override
    public void run() {
        UpdateResult result = UpdateChecker.fetchLatestVersion();
        // An out-of-date result with no version present logs nothing.
        if (!result.isUpToDate() && result.getVersion().isPresent()) {
            platform.getLogger().info("A newer version is out: " + result.getVersion().get());
        }
    }
}
