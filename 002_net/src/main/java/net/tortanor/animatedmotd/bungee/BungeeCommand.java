package net.tortanor.animatedmotd.bungee;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.plugin.Command;
import net.tortanor.animatedmotd.animation.platform.command.CommandHandler;

public class BungeeCommand extends Command {

    private final CommandHandler handler;

    public BungeeCommand(CommandHandler handler) {
        // The command name is taken from the handler when the command is constructed.
        super(handler.getName());
        this.handler = handler;
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        handler.execute(new BungeeCommandSender(sender), args);
    }
}
