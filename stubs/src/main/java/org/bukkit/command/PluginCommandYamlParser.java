// Stand-in for the Bukkit API's org.bukkit.command.PluginCommandYamlParser: the commands of a plugin.yml.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class PluginCommandYamlParser {

    /** One PluginCommand per entry of the description's commands (with its usage); names holding ':' are refused. */
    public static List<Command> parse(Plugin plugin) {
        List<Command> commands = new ArrayList<Command>();
        Map<String, Map<String, Object>> map = plugin.getDescription().getCommands();
        if (map == null) {
            return commands;
        }
        for (Map.Entry<String, Map<String, Object>> entry : map.entrySet()) {
            if (entry.getKey().contains(":")) {
                Bukkit.getServer().getLogger().log(Level.SEVERE, "Could not load command " + entry.getKey() + " for plugin " + plugin.getName() + ": Illegal Characters");
                continue;
            }
            Command command = new PluginCommand(entry.getKey(), plugin);
            Object usage = entry.getValue() == null ? null : entry.getValue().get("usage");
            if (usage != null) {
                command.setUsage(usage.toString());
            }
            commands.add(command);
        }
        return commands;
    }
}
