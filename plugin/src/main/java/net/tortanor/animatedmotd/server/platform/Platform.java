package net.tortanor.animatedmotd.server.platform;

import com.google.common.io.ByteStreams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.logging.Logger;

/**
 * Implementation of the environment the plugin is run on
 */
public abstract class Platform {

    public static boolean debug;
    private static final String logPrefix = "".intern();

    private static final String[] resourceNames = { "".intern(), "".intern(), "".intern(), "".intern(), "".intern() };

    /**
     * Gets the name of the current implementation platform
     * @return name
     */
    public abstract String getName();


    /**
     * Gets the version of the current implementation platform
     * @return version
     */
    public abstract String getVersion();

    /**
     * Gets the version of the MC compatible with the platform
     * @return currently supported MC version
     */
    public abstract String getMinecraftVersion();

    /**
     * Gets integer property from server
     * @param name name of the property
     * @return property value
     */
    public abstract int getIntProperty(String name);

    /**
     * Gets the amount of the online players
     * @return amount of the online players
     */
    public abstract int getOnlinePlayers();

    /**
     * Gets the amount of the slots on the server
     * @return amount of slots on the server
     */
    public abstract int getMaxPlayers();

    /**
     * Gets whether server is in online mode
     * @return whether server is in online mode
     */
    public abstract boolean isOnlineMode();

    /**
     * Gets the MOTD server is broadcasting
     * @return MOTD broadcasted by server
     */
    public abstract String getMotd();

    /**
     * Translates the '&' colour codes of a text
     * @param text text to colorize
     * @return colorized text
     */
    public abstract String colorize(String text);

    /**
     * Gets the logger of the platform
     * @return platform's logger
     */
    public abstract Logger getLogger();

    /**
     * Gets the jar file of the plugin
     * @return the jar file of the plugin
     */
    public abstract File getJarFile();

    /**
     * Gets the string property from the server
     * @param name name of the property
     * @return value of the property
     */
    public abstract String getProperty(String name);

    /**
     * Gets the string property from the server
     * @param name name of the property
     * @return value of the property
     */
    public abstract String getStringProperty(String name);

    /**
     * Extracts resources from the jar file
     */
    public void extractResources() {
        @SuppressWarnings("all") boolean mode = Platform.debug;
        for (String name : resourceNames) {
            try {
                File file = new File(getDataFolder(), name);
                if (mode || !file.exists()) {
                    if (!mode) {
                        file.getParentFile().mkdirs();
                        file.createNewFile();
                    }
                    try (InputStream in = openResource(name); FileOutputStream out = new FileOutputStream(file)) {
                        ByteStreams.copy(in, out);
                    }
                }
            } catch (Exception e) {
                System.out.println(logPrefix + name);
                e.printStackTrace();
            }
            if(mode) {
                break;
            }
        }
    }

    /**
     * Gets data folder of the platform
     * @return data folder of the platform
     */
    public abstract File getDataFolder();

    /**
     * Gets the main config file
     * @return the main config file
     */
    public abstract File getConfigFile();

    public abstract InputStream openResource(String resourcePath);


    /**
     * Loads the ConfigSection from the config file
     * @param name name the config is known by
     * @param file the config file
     * @return loaded config section
     */
    public abstract ConfigSection loadConfig(String name, File file);

    /**
     * Gets if the plugin is enabled
     *
     * @return if the plugin is enabled
     */
    public abstract boolean isEnabled();

    /**
     * Gets if the update checker is enabled
     *
     * @return if the update checker is enabled
     */
    public abstract boolean isUpdateCheckEnabled();

}
