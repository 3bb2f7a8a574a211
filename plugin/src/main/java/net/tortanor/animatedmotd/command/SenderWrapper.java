package net.tortanor.animatedmotd.command;

import net.tortanor.animatedmotd.server.platform.Store;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SenderWrapper implements Store {

    private final CommandSender sender;

    public SenderWrapper(CommandSender sender) {
        this.sender = sender;
    }

    @Override
    public void load(String message) {
        sender.sendMessage(message);
    }

    /**
     * Only a player counts. The console and other senders return false.
     */
    @Override
    public boolean isLoaded() {
        return sender instanceof Player;
    }

    @Override
    public boolean contains(String permission) {
        return sender.hasPermission(permission);
    }
}
