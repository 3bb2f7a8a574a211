package net.tortanor.animatedmotd.server.platform;

import java.util.Collection;
import java.util.List;

/**
 * Configuration section
 */
public interface ConfigSection {

    Object getObject(String key);

    /**
     * Gets integer value for key
     * @param key to get
     * @return integer value
     */
    int getInt(String key);

    /**
     * Gets long value for key
     * @param key to get
     * @return long value
     */
    long getLong(String key);

    /**
     * Gets string value for key
     * @param key to get
     * @return string value
     */
    String getString(String key);

    /**
     * Gets string list for key
     * @param key to get
     * @return value of the key
     */
    List<String> getStringList(String key);

    /**
     * Gets integer value for key returning defaultValue if key doesn't exist
     * @param key to get
     * @param defaultValue to be returned if key doesn't exist
     * @return integer value
     */
    int getIntOrDefault(String key, int defaultValue);

    /**
     * Gets boolean value for key returning defaultValue if key doesn't exist
     * @param key to get
     * @param defaultValue to be returned if key doesn't exist
     * @return boolean value
     */
    boolean getBooleanOrDefault(String key, boolean defaultValue);

    /**
     * Gets string value for key returning defaultValue if key doesn't exist
     * @param key to get
     * @param defaultValue to be returned if key doesn't exist
     * @return string value
     */
    String getStringOrDefault(String key, String defaultValue);

    /**
     * Gets subsection of the section
     * @param key of the subsection
     * @return subsection
     */
    ConfigSection getSection(String key);

    /**
     * Get keys for section
     * @return collection of keys in section
     */
    Collection<String> getKeys(boolean zeroDeep);

}
