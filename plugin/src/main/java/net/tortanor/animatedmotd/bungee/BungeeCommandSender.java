package net.tortanor.animatedmotd.bungee;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.tortanor.animatedmotd.server.platform.Store;

public class BungeeCommandSender implements Store {

    private final CommandSender sender;

    public BungeeCommandSender(CommandSender sender) {
        this.sender = sender;
    }

    @Override
    public void load(String message) {
        sender.sendMessage(new TextComponent(message));
    }

    /**
     * Only a connected player counts. The console and other senders return false.
     */
    @Override
    public boolean isLoaded() {
        return sender instanceof ProxiedPlayer;
    }

    @Override
    public boolean contains(String permission) {
        return sender.hasPermission(permission);
    }
}
