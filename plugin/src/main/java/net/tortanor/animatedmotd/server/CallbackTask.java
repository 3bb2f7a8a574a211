/*
 * Runnable that reads the status for the held MotdManager through readStatus and passes that value
 * to the stored callback.
 */
package net.tortanor.animatedmotd.server;

class CallbackTask implements Runnable {

    final Callback callback;
    final MotdManager plugin;

    CallbackTask(MotdManager plugin, Callback callback) {
        this.plugin = plugin;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onResult(MotdManager.readStatus(plugin));
    }
}
