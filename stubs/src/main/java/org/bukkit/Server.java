// Stand-in for the Bukkit API's org.bukkit.Server: only what the plugin and the stand-in host call.
package org.bukkit;

import java.util.Collection;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    String getName();

    String getVersion();

    String getBukkitVersion();

    int getMaxPlayers();

    Collection<? extends Player> getOnlinePlayers();

    String getMotd();

    boolean getOnlineMode();

    BukkitScheduler getScheduler();

    PluginManager getPluginManager();

    Logger getLogger();

    PluginCommand getPluginCommand(String name);

    ConsoleCommandSender getConsoleSender();

    /** Runs a command line for a sender; false when no command has the line's first word as its label. */
    boolean dispatchCommand(CommandSender sender, String commandLine);
}
