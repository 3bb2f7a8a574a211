// Stand-in for the Bukkit API's org.bukkit.plugin.PluginManager: plugins, their enabling and their event listeners.
package org.bukkit.plugin;

import java.io.File;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;

public interface PluginManager {
    Plugin getPlugin(String name);

    Plugin[] getPlugins();

    /** Loads every plugin jar of the folder (not yet enabled). */
    Plugin[] loadPlugins(File directory);

    void enablePlugin(Plugin plugin);

    void disablePlugin(Plugin plugin);

    void disablePlugins();

    /** Registers every @EventHandler method of the listener under the HandlerList of its parameter's event class. */
    void registerEvents(Listener listener, Plugin plugin);

    /** Passes the event to every registered method of an enabled plugin for the event's HandlerList. */
    void callEvent(Event event);
}
