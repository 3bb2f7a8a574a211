// Stand-in for the Bukkit API's org.bukkit.event.HandlerList: the listeners registered for one event class.
package org.bukkit.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredListener;

public class HandlerList {
    private static final List<HandlerList> allLists = new CopyOnWriteArrayList<HandlerList>();

    private final List<RegisteredListener> listeners = new CopyOnWriteArrayList<RegisteredListener>();

    /** Each event class holds one, returned by its static getHandlerList() and by getHandlers(). */
    public HandlerList() {
        allLists.add(this);
    }

    /**
     * No duplicate check or priorities here: Bukkit throws IllegalStateException on a second
     * registration and orders getRegisteredListeners by priority, not registration.
     */
    public void register(RegisteredListener listener) {
        listeners.add(listener);
    }

    public void unregister(Plugin plugin) {
        for (RegisteredListener listener : listeners) {
            if (listener.getPlugin() == plugin) {
                listeners.remove(listener);
            }
        }
    }

    public void unregister(Listener listener) {
        for (RegisteredListener registered : listeners) {
            if (registered.getListener() == listener) {
                listeners.remove(registered);
            }
        }
    }

    public RegisteredListener[] getRegisteredListeners() {
        return listeners.toArray(new RegisteredListener[0]);
    }

    public static void unregisterAll(Plugin plugin) {
        for (HandlerList list : allLists) {
            list.unregister(plugin);
        }
    }
}
