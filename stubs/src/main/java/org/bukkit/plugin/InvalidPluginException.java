// Stand-in for the Bukkit API's org.bukkit.plugin.InvalidPluginException: a plugin jar that cannot be loaded.
package org.bukkit.plugin;

public class InvalidPluginException extends Exception {
    public InvalidPluginException(String message) {
        super(message);
    }

    public InvalidPluginException(String message, Throwable cause) {
        super(message, cause);
    }
}
