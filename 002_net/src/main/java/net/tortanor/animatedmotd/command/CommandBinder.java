package net.tortanor.animatedmotd.command;

import com.pelvilia.animatedmotd.bukkit.AnimatedMOTD;
import net.tortanor.animatedmotd.core.api.command.CommandDefinition;
import net.tortanor.animatedmotd.core.api.command.CommandRegistrar;

/**
 * Binds commands declared by the plugin to their Bukkit executors.
 */
public class CommandBinder implements CommandRegistrar {
    private final AnimatedMOTD plugin;

    public CommandBinder(AnimatedMOTD plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean registerCommand(CommandDefinition handler) {
        plugin.getCommand(handler.getName()).setExecutor(new CommandHandler(handler));
        return true;
    }
}
