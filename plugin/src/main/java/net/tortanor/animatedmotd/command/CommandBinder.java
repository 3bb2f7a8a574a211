/*
 * Binds each Action to the plugin command of the same name, so that Bukkit sends that command's
 * calls to a CommandHandler wrapping the action.
 */
package net.tortanor.animatedmotd.command;

import com.pelvilia.animatedmotd.bukkit.AnimatedMOTD;
import net.tortanor.animatedmotd.action.Action;
import net.tortanor.animatedmotd.action.CommandRegistrar;

/**
 * Binds commands declared by the plugin to their Bukkit executors.
 */
public class CommandBinder implements CommandRegistrar {
    private final AnimatedMOTD plugin;

    public CommandBinder(AnimatedMOTD plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean registerCommand(Action handler) {
        // The plugin must declare a command whose name matches the action's name.
        plugin.getCommand(handler.getName()).setExecutor(new CommandHandler(handler));
        return true;
    }
}
