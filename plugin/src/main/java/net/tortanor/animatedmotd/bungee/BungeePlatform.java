/*
 * Adapts a BungeeCord proxy plugin to the Platform the rest of the plugin uses. Names, versions,
 * player counts and the MOTD come from the proxy and its config, files and resources from the
 * plugin, and properties from JVM system properties. Configs are loaded as YAML and wrapped in
 * BungeeConfig under the given name. A load error is logged and replaced by an empty
 * configuration. isEnabled and isUpdateCheckEnabled both return true unconditionally.
 */
package net.tortanor.animatedmotd.bungee;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;
import net.tortanor.animatedmotd.redis.RedisPlayerCounter;
import net.tortanor.animatedmotd.server.platform.ConfigSection;
import net.tortanor.animatedmotd.server.platform.Platform;

/**
 * The plugin's environment on a BungeeCord proxy
 */
public class BungeePlatform extends Platform {

    private final Plugin plugin;

    public BungeePlatform(Plugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public String getName() {
        return plugin.getProxy().getName();
    }

    @Override
    public String getVersion() {
        return plugin.getProxy().getVersion();
    }

    @Override
    public String getMinecraftVersion() {
        return plugin.getProxy().getGameVersion();
    }

    /**
     * Reads a system property; 0 when the name is null or empty or the value no number.
     */
    @Override
    public int getIntProperty(String name) {
        // A missing property also gives 0, so running with -Dfoo=25 makes getIntProperty("foo")
        // return 25, and leaving it out returns 0.
        return Integer.getInteger(name, 0);
    }

    /**
     * The network-wide count from RedisBungee when it is loaded, else this proxy's own.
     */
    @Override
    public int getOnlinePlayers() {
        // The plugin check runs on every call rather than being stored.
        if (plugin.getProxy().getPluginManager().getPlugin("RedisBungee") != null) {
            return new RedisPlayerCounter().countPlayers(null);
        }
        return plugin.getProxy().getOnlineCount();
    }

    @Override
    public int getMaxPlayers() {
        return plugin.getProxy().getConfig().getPlayerLimit();
    }

    @Override
    public boolean isOnlineMode() {
        return plugin.getProxy().getConfig().isOnlineMode();
    }

    @Override
    public String getMotd() {
        // Only the first listener's MOTD is used; with no listeners, iterator().next() throws
        // NoSuchElementException.
        return plugin.getProxy().getConfig().getListeners().iterator().next().getMotd();
    }

    @Override
    public String colorize(String text) {
        // Codes written with '&' become the game's colour codes, so "&aHi" comes out as a green
        // "Hi".
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    @Override
    public Logger getLogger() {
        return plugin.getLogger();
    }

    @Override
    public File getJarFile() {
        return plugin.getFile();
    }

    /**
     * Reads a system property; null when the name is null or empty.
     */
    @Override
    public String getProperty(String name) {
        return name == null || name.isEmpty() ? null : System.getProperty(name);
    }

    @Override
    public String getStringProperty(String name) {
        // This uses the same lookup as getProperty, so null or empty names also give null here.
        return getProperty(name);
    }

    @Override
    public File getDataFolder() {
        return plugin.getDataFolder();
    }

    /**
     * The main config file
     */
    @Override
    public File getConfigFile() {
        // The file is placed in the data folder whether or not it exists there.
        return new File(getDataFolder(), "config.yml");
    }

    @Override
    public InputStream openResource(String resourcePath) {
        return plugin.getResourceAsStream(resourcePath);
    }

    /**
     * Loads the given file; one that is missing, unreadable or a directory gives an empty config.
     */
    @Override
    public ConfigSection loadConfig(String name, File file) {
        Configuration configuration;
        try {
            configuration = ConfigurationProvider.getProvider(YamlConfiguration.class).load(file);
        } catch (IOException | RuntimeException ex) {
            getLogger().log(Level.SEVERE, "Could not load " + file, ex);
            configuration = new Configuration();
        }
        return new BungeeConfig(name, configuration);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isUpdateCheckEnabled() {
        return true;
    }
}
