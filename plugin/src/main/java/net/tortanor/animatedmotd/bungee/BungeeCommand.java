/*
 * Exposes an Action as a BungeeCord command under the action's own name, wrapping the Bungee
 * sender in a BungeeCommandSender on every call.
 */
package net.tortanor.animatedmotd.bungee;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.plugin.Command;
import net.tortanor.animatedmotd.action.Action;

public class BungeeCommand extends Command {

    private final Action handler;

    public BungeeCommand(Action handler) {
        super(handler.getName());
        this.handler = handler;
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        handler.execute(new BungeeCommandSender(sender), args);
    }
}
