// Stand-in for CraftBukkit's plugin manager: the loaded plugins, their enabling and disabling, and event listeners.
package standin.bukkit;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.IllegalPluginAccessException;
import org.bukkit.plugin.InvalidPluginException;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredListener;
import org.bukkit.plugin.java.JavaPluginLoader;

final class HostPluginManager implements PluginManager {
    private final HostServer server;
    private final JavaPluginLoader loader;
    private final Map<String, Plugin> plugins = new LinkedHashMap<String, Plugin>();

    HostPluginManager(HostServer server) {
        this.server = server;
        this.loader = new JavaPluginLoader(server);
    }

    @Override
    public synchronized Plugin getPlugin(String name) {
        return plugins.get(name.replace(' ', '_'));
    }

    @Override
    public synchronized Plugin[] getPlugins() {
        return plugins.values().toArray(new Plugin[0]);
    }

    /** Loads each *.jar of the folder in name order; a jar that cannot be loaded is logged and left out. */
    @Override
    public Plugin[] loadPlugins(File directory) {
        List<Plugin> loaded = new ArrayList<Plugin>();
        File[] jars = directory.listFiles((folder, name) -> name.endsWith(".jar"));
        // A path that is not a directory gives an empty result here, where Bukkit's
        // SimplePluginManager throws IllegalArgumentException.
        if (jars == null) {
            return new Plugin[0];
        }
        // Plugins load in file-name order, with no ordering by depend, softdepend or loadbefore,
        // unlike SimplePluginManager, which loads a plugin's dependencies before it.
        Arrays.sort(jars);
        for (File jar : jars) {
            try {
                Plugin plugin = loader.loadPlugin(jar);
                synchronized (this) {
                    if (plugins.containsKey(plugin.getName())) {
                        server.getLogger().severe("Ambiguous plugin name `" + plugin.getName() + "' for files `" + jar.getPath() + "'");
                        continue;
                    }
                    plugins.put(plugin.getName(), plugin);
                }
                loaded.add(plugin);
            } catch (InvalidPluginException ex) {
                server.getLogger().log(Level.SEVERE, "Could not load '" + jar.getPath() + "' in folder '" + directory.getPath() + "'", ex);
            }
        }
        return loaded.toArray(new Plugin[0]);
    }

    @Override
    public void enablePlugin(Plugin plugin) {
        // Unlike SimplePluginManager, no commands from plugin.yml are registered here before
        // enabling; HostServer.enablePlugins registers them before it calls this.
        loader.enablePlugin(plugin);
    }

    /** Runs onDisable, then cancels the plugin's tasks and unregisters its listeners. */
    @Override
    public void disablePlugin(Plugin plugin) {
        if (plugin.isEnabled()) {
            loader.disablePlugin(plugin);
            server.getScheduler().cancelTasks(plugin);
            HandlerList.unregisterAll(plugin);
        }
    }

    /** Disables the plugins in the reverse order of loading. */
    @Override
    public void disablePlugins() {
        Plugin[] all = getPlugins();
        for (int i = all.length - 1; i >= 0; i--) {
            disablePlugin(all[i]);
        }
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        if (!plugin.isEnabled()) {
            throw new IllegalPluginAccessException("Plugin attempted to register " + listener + " while not enabled");
        }
        Set<Method> methods = new LinkedHashSet<Method>(Arrays.asList(listener.getClass().getMethods()));
        methods.addAll(Arrays.asList(listener.getClass().getDeclaredMethods()));
        for (Method method : methods) {
            if (method.getAnnotation(EventHandler.class) == null || method.isBridge() || method.isSynthetic()) {
                continue;
            }
            Class<?>[] parameters = method.getParameterTypes();
            if (parameters.length != 1 || !Event.class.isAssignableFrom(parameters[0])) {
                server.getLogger().severe(plugin.getDescription().getFullName() + " attempted to register an invalid EventHandler method signature \"" + method.toGenericString() + "\" in " + listener.getClass());
                continue;
            }
            handlerList(parameters[0]).register(new RegisteredListener(listener, method, plugin));
        }
    }

    /** The HandlerList of the event class from its (or a superclass's) static getHandlerList(). */
    private static HandlerList handlerList(Class<?> eventClass) {
        for (Class<?> type = eventClass; type != null && type != Event.class; type = type.getSuperclass()) {
            try {
                Method method = type.getDeclaredMethod("getHandlerList");
                if (Modifier.isStatic(method.getModifiers())) {
                    method.setAccessible(true);
                    return (HandlerList) method.invoke(null);
                }
            } catch (NoSuchMethodException ex) {
                // look in the superclass
            } catch (ReflectiveOperationException ex) {
                throw new IllegalPluginAccessException(ex.toString());
            }
        }
        throw new IllegalPluginAccessException("Unable to find handler list for event " + eventClass.getName() + ". Static getHandlerList method required!");
    }

    /** Passes the event to the registered methods of enabled plugins; what one throws is logged. */
    @Override
    public void callEvent(Event event) {
        // The event's asynchronous flag is not checked against the calling thread, unlike
        // SimplePluginManager, which throws IllegalStateException on a mismatch and serializes
        // synchronous events.
        for (RegisteredListener registration : event.getHandlers().getRegisteredListeners()) {
            if (!registration.getPlugin().isEnabled()) {
                continue;
            }
            try {
                registration.callEvent(event);
            } catch (Throwable ex) {
                server.getLogger().log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to " + registration.getPlugin().getDescription().getFullName(), ex);
            }
        }
    }
}
