// Stand-in for the Bukkit API's org.bukkit.plugin.IllegalPluginAccessException: a disabled plugin used the server.
package org.bukkit.plugin;

public class IllegalPluginAccessException extends RuntimeException {
    public IllegalPluginAccessException(String message) {
        super(message);
    }
}
