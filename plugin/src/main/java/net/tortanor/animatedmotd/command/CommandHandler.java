/*
 * Adapts an Action to Bukkit's CommandExecutor by wrapping each sender in a SenderWrapper and
 * passing the raw argument array unchanged.
 */
package net.tortanor.animatedmotd.command;

import net.tortanor.animatedmotd.action.Action;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class CommandHandler implements CommandExecutor {

    private final Action handler;

    public CommandHandler(Action handler){
        this.handler = handler;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args){
        handler.execute(new SenderWrapper(sender), args);
        // Returning true tells Bukkit the command was handled, so Bukkit never shows the usage
        // message.
        return true;
    }
}
