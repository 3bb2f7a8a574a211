/*
 * Receives one result; CallbackTask uses it to deliver the status read from MotdManager.
 */
package net.tortanor.animatedmotd.server;

public interface Callback<T> {
    void onResult(T result);
}
