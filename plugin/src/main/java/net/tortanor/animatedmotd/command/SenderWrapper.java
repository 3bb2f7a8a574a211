/*
 * Lets a Bukkit command sender serve as the plugin's ChatChannel, passing messages and permission
 * checks straight to the wrapped sender.
 */
package net.tortanor.animatedmotd.command;

import net.tortanor.animatedmotd.server.platform.ChatChannel;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SenderWrapper implements ChatChannel {

    private final CommandSender sender;

    public SenderWrapper(CommandSender sender) {
        this.sender = sender;
    }

    @Override
    public void sendMessage(String message) {
        sender.sendMessage(message);
    }

    /**
     * Only a player counts. The console and other senders return false.
     */
    @Override
    public boolean isPlayer() {
        return sender instanceof Player;
    }

    @Override
    public boolean hasPermission(String permission) {
        // The permission check is left entirely to the sender, so operators and the console answer
        // as Bukkit decides.
        return sender.hasPermission(permission);
    }
}
