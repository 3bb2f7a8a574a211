// Stand-in for the Bukkit API's org.bukkit.command.CommandSender: who a message or a command comes from.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    boolean hasPermission(String name);

    String getName();
}
