/*
 * Adapts a BungeeCord Configuration to the plugin's ConfigSection interface by forwarding typed
 * reads and writes to the wrapped object. The get-or-set methods return a key's value when it is
 * non-null. Otherwise they write the given default into the in-memory configuration and return it,
 * so defaults reach disk only through save. Nested sections are built by reading the
 * Configuration's internal map through reflection handles resolved at class load, and each child
 * keeps the same path, which names the file save writes under the plugin data folder.
 */
package net.tortanor.animatedmotd.bungee;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import net.tortanor.animatedmotd.server.ReflectionUtil;
import net.tortanor.animatedmotd.server.MotdManager;
import net.tortanor.animatedmotd.server.platform.ConfigSection;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public class BungeeConfig implements ConfigSection {
    /**
     * Reflective handle to a map field of Configuration, located by a decoded name; getSection and
     * hasSectionMap read through it.
     */
    private static final Field mapField;
    /**
     * Constructor taking a raw map and a parent Configuration, used to wrap a nested map directly
     * as a section.
     */
    private static final Constructor<Configuration> sectionConstructor;
    private static final String unsupportedMessage;
    private final Configuration config;
    private final String path;

    static {
        // Strings are stored XOR-encoded and decoded in three passes at class load
        int[] outerKey = {97, 86, 41, 7, 90};
        int[] middleKey = {124, 75, 95, 7, 79};
        int[] innerKey = {93, 38, 120, 22, 90};
        unsupportedMessage = decode(decode(decode("", outerKey), middleKey), innerKey);
        mapField = ReflectionUtil.findField(decode(decode(decode("", outerKey), middleKey), innerKey), Configuration.class, false, true);
        sectionConstructor = ReflectionUtil.findConstructor(Configuration.class, true, Map.class, Configuration.class);
    }

    /**
     * Each char is XORed with key[i % key.length], so the key repeats across longer input; for
     * example, index 7 with a five-element key uses key[2]. The result is interned.
     */
    private static String decode(String value, int[] key) {
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key[i % key.length]);
        }
        return new String(chars).intern();
    }

    public BungeeConfig(String path, Configuration config) {
        this.config = config;
        this.path = path;
    }

    /**
     * Class.cast is applied to the stored value, so a value of another type throws
     * ClassCastException instead of falling back to the default.
     */
    public <T> T getOrSetAs(String path, Object or, Class<T> to) {
        if (config.get(path) != null) {
            return to.cast(config.get(path, or));
        }
        config.set(path, or);
        return to.cast(or);
    }

    @Override
    public Object getObject(String path) {
        return config.get(path);
    }

    public void setValue(String path, Object value) {
        config.set(path, value);
    }

    @Override
    public ConfigSection getSection(String path) {
        // Prefers the raw value stored under the key in the internal map, wrapping it with a null
        // parent; only when that is absent does it fall back to Configuration.getSection.
        Map map = ReflectionUtil.getFieldValue(this.config, mapField, Map.class);
        if (map != null && map.get(path) != null) {
            // The child reuses this.path, so calling save on it writes the same file as its
            // parent.
            return new BungeeConfig(this.path, ReflectionUtil.newInstance(sectionConstructor, map.get(path), null));
        }
        return new BungeeConfig(this.path, this.config.getSection(path));
    }

    public Configuration getConfiguration() {
        return config;
    }

    public void save() {
        try {
            // Writes the configuration MotdManager holds for this.path rather than this instance's
            // own, so saving a child section writes the whole root file; an IOException is logged
            // at SEVERE and not rethrown.
            ConfigurationProvider.getProvider(YamlConfiguration.class).save(((BungeeConfig)MotdManager.getInstance().getConfig(this.path)).config, new File(MotdManager.getInstance().getPlugin().getDataFolder(), this.path));
        } catch (IOException ex) {
            MotdManager.getInstance().getPlugin().getLogger().log(Level.SEVERE, null, ex);
        }
    }


    @Override
    public int getInt(String path) {
        return config.getInt(path);
    }

    public float getFloat(String path) {
        return config.getFloat(path);
    }

    public double getDouble(String path) {
        return config.getDouble(path);
    }

    public boolean getBoolean(String path) {
        return config.getBoolean(path);
    }

    @Override
    public long getLong(String path) {
        return config.getLong(path);
    }

    @Override
    public String getString(String path) {
        return config.getString(path);
    }

    @Override
    public List<String> getStringList(String path) {
        return config.getStringList(path);
    }

    @Override
    public Collection<String> getKeys(boolean deep) {
        // Only a shallow key listing is available; deep=true throws UnsupportedOperationException
        // with the decoded message.
        if (!deep) {
            return config.getKeys();
        }
        throw new UnsupportedOperationException(unsupportedMessage);
    }

    public Object getOrSet(String path, Object or) {
        if (config.get(path) != null) {
            return config.get(path);
        }
        config.set(path, or);
        return or;
    }

    @Override
    public int getIntOrDefault(String path, int or) {
        // A key mapped to null counts as missing and is replaced by the default, as in every
        // get-or-set method below.
        if (getObject(path) != null) {
            return getInt(path);
        }
        setValue(path, or);
        return or;
    }

    public float getOrSetFloat(String path, float or) {
        if (getObject(path) != null) {
            return getFloat(path);
        }
        setValue(path, or);
        return or;
    }

    public double getOrSetDouble(String path, double or) {
        if (getObject(path) != null) {
            return getDouble(path);
        }
        setValue(path, or);
        return or;
    }

    @Override
    public boolean getBooleanOrDefault(String path, boolean or) {
        if (getObject(path) != null) {
            return getBoolean(path);
        }
        setValue(path, or);
        return or;
    }

    public long getOrSetLong(String path, long or) {
        if (getObject(path) != null) {
            return getLong(path);
        }
        setValue(path, or);
        return or;
    }

    @Override
    public String getStringOrDefault(String path, String or) {
        if (getObject(path) != null) {
            return getString(path);
        }
        setValue(path, or);
        return or;
    }

    public List<String> getOrSetStringList(String path, List<String> or) {
        if (getObject(path) != null) {
            return getStringList(path);
        }
        setValue(path, or);
        return or;
    }

    public boolean contains(String path) {
        // Presence means a non-null value, so a key explicitly set to null reports false.
        return config.get(path) != null;
    }

    public boolean hasSectionMap() {
        // Compares by reference against the shared empty-map instance, so any other empty map
        // still makes this return true.
        return ReflectionUtil.getFieldValue(config, mapField, Map.class) != Collections.emptyMap();
    }

}
