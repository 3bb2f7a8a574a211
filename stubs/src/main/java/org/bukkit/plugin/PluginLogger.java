// Stand-in for the Bukkit API's org.bukkit.plugin.PluginLogger: a plugin's logger, named after it, passing to the server's logger.
package org.bukkit.plugin;

import java.util.logging.Level;
import java.util.logging.Logger;

public class PluginLogger extends Logger {

    public PluginLogger(Plugin context) {
        super(context.getDescription().getName(), null);
        setParent(context.getServer().getLogger());
        setLevel(Level.ALL);
    }
}
