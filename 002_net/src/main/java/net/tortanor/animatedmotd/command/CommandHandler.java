package net.tortanor.animatedmotd.command;

import net.tortanor.animatedmotd.core.api.command.CommandDefinition;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class CommandHandler implements CommandExecutor {

    private final CommandDefinition handler;

    public CommandHandler(CommandDefinition handler){
        this.handler = handler;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args){
        handler.execute(new SenderWrapper(sender), args);
        return true;
    }
}
