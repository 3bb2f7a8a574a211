/*
 * Adapts a BungeeCord command sender to the plugin's ChatChannel interface, so command handlers
 * can send text, check permissions and tell players from other senders without using the proxy
 * API.
 */
package net.tortanor.animatedmotd.bungee;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.tortanor.animatedmotd.server.platform.ChatChannel;

public class BungeeCommandSender implements ChatChannel {

    private final CommandSender sender;

    public BungeeCommandSender(CommandSender sender) {
        this.sender = sender;
    }

    @Override
    public void sendMessage(String message) {
        // The text is wrapped as one TextComponent, the chat form that BungeeCord's sendMessage
        // takes.
        sender.sendMessage(new TextComponent(message));
    }

    /**
     * Only a connected player counts. The console and other senders return false.
     */
    @Override
    public boolean isPlayer() {
        return sender instanceof ProxiedPlayer;
    }

    @Override
    public boolean hasPermission(String permission) {
        return sender.hasPermission(permission);
    }
}
