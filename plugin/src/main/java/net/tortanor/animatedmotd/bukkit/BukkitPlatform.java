/*
 * Answers the shared code's platform questions from the Bukkit API and the owning plugin. These
 * cover server name and versions, player counts, online mode, MOTD, colour codes, logging, files,
 * resources, system properties and YAML config loading.
 */
package net.tortanor.animatedmotd.bukkit;

import com.pelvilia.animatedmotd.bukkit.AnimatedMOTD;

import java.io.File;
import java.io.InputStream;
import java.util.logging.Logger;

import net.tortanor.animatedmotd.command.ConfigStore;
import net.tortanor.animatedmotd.server.platform.ConfigSection;
import net.tortanor.animatedmotd.server.platform.Platform;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;

public class BukkitPlatform extends Platform {

    private final AnimatedMOTD plugin;
    private final File jarFile;

    public BukkitPlatform(AnimatedMOTD plugin, File jarFile) {
        this.plugin = plugin;
        this.jarFile = jarFile;
    }

    @Override
    public String getName() {
        return Bukkit.getName();
    }

    @Override
    public String getVersion() {
        return Bukkit.getVersion();
    }

    /**
     * The Bukkit version reads like 1.7.10-R0.1-SNAPSHOT; the part before '-' is the Minecraft version.
     */
    @Override
    public String getMinecraftVersion() {
        return Bukkit.getBukkitVersion().split("-")[0];
    }

    @Override
    public int getIntProperty(String name) {
        // Integer.getInteger reads a system property and gives 0 when it is absent or not a
        // number.
        return Integer.getInteger(name, 0);
    }

    @Override
    public int getOnlinePlayers() {
        return Bukkit.getOnlinePlayers().size();
    }

    @Override
    public int getMaxPlayers() {
        return Bukkit.getMaxPlayers();
    }

    @Override
    public boolean isOnlineMode() {
        return Bukkit.getOnlineMode();
    }

    @Override
    public String getMotd() {
        return Bukkit.getMotd();
    }

    @Override
    public String colorize(String text) {
        // Turns & followed by a valid colour or format code into Bukkit's section-sign code; other
        // ampersands stay.
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    @Override
    public Logger getLogger() {
        return plugin.getLogger();
    }

    @Override
    public File getJarFile() {
        return jarFile;
    }

    @Override
    public String getProperty(String name) {
        // Null and empty names give null directly, since System.getProperty throws on them.
        return name == null || name.isEmpty() ? null : System.getProperty(name);
    }

    @Override
    public String getStringProperty(String name) {
        return getProperty(name);
    }

    @Override
    public File getDataFolder() {
        return plugin.getDataFolder();
    }

    @Override
    public File getConfigFile() {
        // The config file always lies directly in the plugin's data folder.
        return new File(getDataFolder(), "config.yml");
    }

    @Override
    public InputStream openResource(String resourcePath) {
        return plugin.getResource(resourcePath);
    }

    @Override
    public ConfigSection loadConfig(String name, File file) {
        // The file is read once here and wrapped with its name in a ConfigStore.
        return new ConfigStore(name, YamlConfiguration.loadConfiguration(file));
    }

    @Override
    public boolean isEnabled() {
        return plugin.isEnabled();
    }

    @Override
    public boolean isUpdateCheckEnabled() {
        // Update checks cannot be turned off on Bukkit.
        return true;
    }
}
