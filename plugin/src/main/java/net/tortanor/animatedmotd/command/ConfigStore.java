/*
 * Adapts a Bukkit ConfigurationSection to the plugin's ConfigSection interface and tags it with
 * the file path of the root config it belongs to. Plain getters pass straight through to Bukkit.
 * The OrSet and OrDefault variants write the given default into the section when the key reads as
 * null, then return it, so the default is persisted on the next save. Child stores carry the
 * parent's path, and save() uses that path to find and write the whole root file.
 */
package net.tortanor.animatedmotd.command;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.List;
import java.util.logging.Level;

import net.tortanor.animatedmotd.server.MotdManager;
import net.tortanor.animatedmotd.server.platform.ConfigSection;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;

public class ConfigStore implements ConfigSection {
    private ConfigurationSection section;
    /**
     * The path is relative to the plugin's data folder and is shared by child stores, so save()
     * can locate the owning root.
     */
    private String path;
    public ConfigStore(String path, ConfigurationSection section) {
        this.section = section;
        this.path=path;
    }
    /**
     * Unlike the null-checked variants below, this method tests with contains(). If the stored
     * value is not of type clazz, the cast throws ClassCastException.
     */
    public <T> T getOrSetAs(String key, Object value, Class<T> clazz) {
        if (this.section.contains(key))
            return clazz.cast(section.get(key));
        section.set(key, value);
        return clazz.cast(value);
    }

    @Override
    public Object getObject(String key) {
        return section.get(key);
    }

    public void setRaw(String str, Object o) {
        this.section.set(str,o);
    }

    public ConfigurationSection getSection() {
        return section;
    }

    @Override
    public ConfigSection getSection(String s) {
        // If s is not a section, the new store wraps null, and its isLoaded() returns false.
        return new ConfigStore(path,this.section.getConfigurationSection(s));
    }

    @Override
    public Collection<String> getKeys(boolean deep) {
        return this.section.getKeys(deep);
    }

    public void save() {
        // The root config registered under this path owns the file
        ConfigSection other = MotdManager.getInstance().getConfig(this.path);
        // The root registered under this path must be a ConfigStore that wraps a
        // FileConfiguration, otherwise these casts throw. Saving from a child store writes the
        // entire root file.
        FileConfiguration tp = (FileConfiguration) ((ConfigStore) other).getSection();
        try {
            tp.save(new File(MotdManager.getInstance().getPlugin().getDataFolder(),this.path));
        } catch (IOException e) {
            // The failure is logged at SEVERE level and not rethrown, so the caller continues with
            // the unsaved in-memory values.
            MotdManager.getInstance().getPlugin().getLogger().log(Level.SEVERE,logPrefix+this.path,e);
        }
    }

    @Override
    public int getInt(String str) {
        return this.section.getInt(str);
    }

    public float getFloat(String str) {
        return (float) this.section.getDouble(str);
    }

    public double getDouble(String str) {
        return this.section.getDouble(str);
    }

    @Override
    public String getString(String str) {
        return this.section.getString(str);
    }

    public boolean getBoolean(String str) {
        return this.section.getBoolean(str);
    }

    @Override
    public List<String> getStringList(String str) {
        return this.section.getStringList(str);
    }

    @Override
    public long getLong(final String s) {
        return section.getLong(s);
    }

    public Object getOrSet(final String str, final Object defaultValue) {
        final Object object = this.getObject(str);
        if (object == null) {
            this.setRaw(str, defaultValue);
            return defaultValue;
        }
        // When the value is present, the key is read a second time rather than reusing the object
        // already fetched.
        return this.getObject(str);
    }

    @Override
    public int getIntOrDefault(final String str, final int i) {
        final ConfigStore store = this;
        // A missing key reads as null. A present value of another type falls through to getInt,
        // which then returns Bukkit's default.
        if (store.getObject(str) == null) {
            store.setRaw(str, i);
            return i;
        }
        return this.getInt(str);
    }

    public float getFloatOrSet(final String str, final float f) {
        final ConfigStore store = this;
        if (store.getObject(str) == null) {
            store.setRaw(str, f);
            return f;
        }
        // The stored value is read as a double and narrowed to float, so extra precision is lost.
        return (float) this.getDouble(str);
    }

    public double getDoubleOrSet(final String str, final double d) {
        final ConfigStore store = this;
        if (store.getObject(str) == null) {
            store.setRaw(str, d);
            return d;
        }
        return this.getDouble(str);
    }

    @Override
    public boolean getBooleanOrDefault(final String str, final boolean z) {
        final ConfigStore store = this;
        if (store.getObject(str) == null) {
            store.setRaw(str, z);
            return z;
        }
        return this.getBoolean(str);
    }

    public long getLongOrSet(final String str, final long defaultValue) {
        final ConfigStore store = this;
        if (store.getObject(str) == null) {
            store.setRaw(str, defaultValue);
            return defaultValue;
        }
        return this.getLong(str);
    }

    @Override
    public String getStringOrDefault(final String s, final String defaultValue) {
        ConfigStore store = this;
        if (store.getObject(s) == null) {
            store.setRaw(s, defaultValue);
            return defaultValue;
        }
        return this.getString(s);
    }

    public List<String> getListOrSet(final String s, final List<String> defaultValue) {
        ConfigStore store = this;
        if (store.getObject(s) == null) {
            store.setRaw(s, defaultValue);
            return defaultValue;
        }
        return this.getStringList(s);
    }

    public boolean contains(String key) {
        return this.section.contains(key);
    }

    /**
     * Returns false for a store created from a key that is not a configuration section.
     */
    public boolean isLoaded() {
        return section!=null;
    }

    private static final String logPrefix = "";
}
