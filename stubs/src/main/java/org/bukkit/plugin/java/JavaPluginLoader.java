// Stand-in for the Bukkit API's org.bukkit.plugin.java.JavaPluginLoader: makes a plugin from its jar, enables and disables it.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URLClassLoader;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.logging.Level;

import org.bukkit.Server;
import org.bukkit.plugin.InvalidPluginException;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public final class JavaPluginLoader {
    private final Server server;
    private final List<PluginClassLoader> loaders = new CopyOnWriteArrayList<PluginClassLoader>();

    public JavaPluginLoader(Server instance) {
        this.server = instance;
    }

    /**
     * Reads the jar's plugin.yml, loads its main class through a URLClassLoader over the jar (the host's loader as
     * parent, then the other plugins' jars) and makes it, with the data folder beside the jar named after the plugin.
     */
    public Plugin loadPlugin(File file) throws InvalidPluginException {
        PluginDescriptionFile description;
        try (JarFile jar = new JarFile(file)) {
            JarEntry entry = jar.getJarEntry("plugin.yml");
            if (entry == null) {
                throw new InvalidPluginException("Jar does not contain plugin.yml");
            }
            try (InputStream stream = jar.getInputStream(entry)) {
                description = new PluginDescriptionFile(stream);
            }
        } catch (InvalidPluginException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new InvalidPluginException("Cannot read the description of " + file, ex);
        }
        File dataFolder = new File(file.getParentFile(), description.getName());
        try {
            PluginClassLoader loader = new PluginClassLoader(file);
            loaders.add(loader);
            Class<? extends JavaPlugin> mainClass = Class.forName(description.getMain(), true, loader).asSubclass(JavaPlugin.class);
            JavaPlugin plugin = mainClass.getDeclaredConstructor().newInstance();
            plugin.init(server, description, dataFolder, file, loader);
            return plugin;
        } catch (ClassCastException ex) {
            throw new InvalidPluginException("main class `" + description.getMain() + "' does not extend JavaPlugin", ex);
        } catch (Throwable ex) {
            throw new InvalidPluginException("Cannot make the main class `" + description.getMain() + "'", ex);
        }
    }

    /** Enables the plugin; when onEnable throws, logs it and disables the plugin again. */
    public void enablePlugin(Plugin plugin) {
        if (plugin.isEnabled()) {
            return;
        }
        plugin.getLogger().info("Enabling " + plugin.getDescription().getFullName());
        try {
            ((JavaPlugin) plugin).setEnabled(true);
        } catch (Throwable ex) {
            server.getLogger().log(Level.SEVERE, "Error occurred while enabling " + plugin.getDescription().getFullName() + " (Is it up to date?)", ex);
            server.getPluginManager().disablePlugin(plugin);
        }
    }

    /** Disables the plugin (onDisable runs); what onDisable throws is logged. */
    public void disablePlugin(Plugin plugin) {
        if (!plugin.isEnabled()) {
            return;
        }
        plugin.getLogger().info("Disabling " + plugin.getDescription().getFullName());
        try {
            ((JavaPlugin) plugin).setEnabled(false);
        } catch (Throwable ex) {
            server.getLogger().log(Level.SEVERE, "Error occurred while disabling " + plugin.getDescription().getFullName() + " (Is it up to date?)", ex);
        }
    }

    /** A plugin's class loader: what neither the host nor the plugin's jar holds is looked up in the other plugins' jars. */
    private final class PluginClassLoader extends URLClassLoader {
        PluginClassLoader(File file) throws MalformedURLException {
            super(new URL[]{file.toURI().toURL()}, JavaPluginLoader.class.getClassLoader());
        }

        @Override
        protected Class<?> findClass(String name) throws ClassNotFoundException {
            try {
                return findOwn(name);
            } catch (ClassNotFoundException ex) {
                for (PluginClassLoader other : loaders) {
                    try {
                        if (other != this) {
                            return other.findOwn(name);
                        }
                    } catch (ClassNotFoundException ignored) {
                        // not in that jar either
                    }
                }
                throw ex;
            }
        }

        Class<?> findOwn(String name) throws ClassNotFoundException {
            synchronized (getClassLoadingLock(name)) {
                Class<?> loaded = findLoadedClass(name);
                return loaded != null ? loaded : super.findClass(name);
            }
        }
    }
}
