// Stand-in for the Bukkit API's org.bukkit.plugin.PluginDescriptionFile: a plugin.yml's name, main class, version and commands.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public final class PluginDescriptionFile {
    private final String name;
    private final String main;
    private final String version;
    private final Map<String, Map<String, Object>> commands;

    @SuppressWarnings("unchecked")
    public PluginDescriptionFile(InputStream stream) throws InvalidDescriptionException {
        Map<?, ?> map;
        try {
            Object loaded = new Yaml().load(stream);
            if (!(loaded instanceof Map)) {
                throw new InvalidDescriptionException("plugin.yml is not a map");
            }
            map = (Map<?, ?>) loaded;
            // Only name, main, version and commands are read here, unlike Bukkit, which also reads
            // keys such as depend, softdepend, authors and permissions and checks each command's
            // map, which this unchecked cast does not.
            this.commands = (Map<String, Map<String, Object>>) map.get("commands");
        } catch (InvalidDescriptionException ex) {
            throw ex;
        } catch (RuntimeException ex) {
            throw new InvalidDescriptionException(ex, "invalid plugin.yml");
        }
        this.name = required(map, "name").replace(' ', '_');
        if (!name.matches("^[A-Za-z0-9 _.-]+$")) {
            throw new InvalidDescriptionException("name '" + name + "' contains invalid characters.");
        }
        this.main = required(map, "main");
        this.version = required(map, "version");
    }

    public PluginDescriptionFile(String pluginName, String pluginVersion, String mainClass) {
        this.name = pluginName.replace(' ', '_');
        this.version = pluginVersion;
        this.main = mainClass;
        this.commands = null;
    }

    private static String required(Map<?, ?> map, String key) throws InvalidDescriptionException {
        Object value = map.get(key);
        if (value == null) {
            throw new InvalidDescriptionException(key + " is not defined");
        }
        return value.toString();
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getMain() {
        return main;
    }

    public String getFullName() {
        return name + " v" + version;
    }

    public Map<String, Map<String, Object>> getCommands() {
        return commands;
    }
}
