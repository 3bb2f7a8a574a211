/*
 * Runnable whose only job is to make MotdManager run its integration setup again for the held
 * instance.
 */
package net.tortanor.animatedmotd.server;

class ReloadTask implements Runnable {

    final MotdManager plugin;

    ReloadTask(MotdManager p) {
        this.plugin = p;
    }

    @Override
    public void run() {
        MotdManager.callInitIntegrations(plugin);
    }
}
