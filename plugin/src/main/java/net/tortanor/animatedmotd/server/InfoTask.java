/*
 * Runnable that logs a fixed message when ReflectionUtil.state is zero and the plugin reads as
 * enabled, then hands a fresh update-check result to MotdManager.
 */
package net.tortanor.animatedmotd.server;

/**
 * Task showing information in logs about plugin state
 */
class InfoTask implements Runnable {

    final MotdManager plugin;
    private static final String message = "".intern();

    InfoTask(MotdManager p) {
        plugin = p;
    }

    @Override
    public void run() {
        if (ReflectionUtil.state == 0 && MotdManager.readEnabled(plugin)) {
            plugin.getPlugin().getLogger().info(message);
        }
        // Runs whether or not the message was logged, and waits on the network request made inside
        // fetchLatestVersion.
        MotdManager.callApplyStatus(plugin, UpdateChecker.fetchLatestVersion());
    }
}
