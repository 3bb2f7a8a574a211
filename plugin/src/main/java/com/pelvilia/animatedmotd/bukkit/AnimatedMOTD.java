/*
 * Starts the plugin on a Bukkit server. It makes the data folder and builds the MotdManager from
 * the Bukkit platform, scheduler and command binder. It then registers itself for join events and
 * installs the version-specific handshake and statistics hooks. On join it asks the favicon store
 * to download for the player's name, id and address, and on disable it closes the manager's data
 * store.
 */
package com.pelvilia.animatedmotd.bukkit;

import java.util.logging.Level;

import net.tortanor.animatedmotd.bukkit.BukkitPlatform;
import net.tortanor.animatedmotd.bukkit.BukkitScheduler;
import net.tortanor.animatedmotd.bukkit.nms.statistics.VariableLoader;
import net.tortanor.animatedmotd.bukkit.nms.v1_8_R1.handshake.ProtocolReset;
import net.tortanor.animatedmotd.bukkit.statistic.StatisticsRegistrar;
import net.tortanor.animatedmotd.command.CommandBinder;
import net.tortanor.animatedmotd.platform.bukkit.statistic.protocol.ProtocolRegistrar;
import net.tortanor.animatedmotd.server.MotdManager;
import net.tortanor.animatedmotd.statistics.Initializer;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plugin's main class on Bukkit servers.
 */
public class AnimatedMOTD extends JavaPlugin implements Listener {

    @Override
    public void onEnable() {
        // The folder is created before the manager is built, so files can be written into it;
        // mkdirs does nothing when it already exists.
        getDataFolder().mkdirs();
        BukkitPlatform platform = new BukkitPlatform(this, getFile());
        // The manager is not kept here; onDisable and onJoin reach it through
        // MotdManager.getInstance().
        new MotdManager(platform, new BukkitScheduler(this), new CommandBinder(this));
        new ListenerRegistration(this).run();
        installHooks();
    }

    @Override
    public void onDisable() {
        MotdManager.getInstance().getDataStore().close();
    }

    /**
     * Installs the handshake hook and the statistics of the running server version,
     * the last part of the CraftServer's package name.
     */
    private void installHooks() {
        String packageName = Bukkit.getServer().getClass().getPackage().getName();
        // For a server class in package org.bukkit.craftbukkit.v1_8_R1 this gives v1_8_R1; any
        // version not listed below installs no hook.
        String version = packageName.substring(packageName.lastIndexOf('.') + 1);
        switch (version) {
            case "v1_7_R2":
                ProtocolRegistrar.register();
                StatisticsRegistrar.registerStatistics();
                break;
            case "v1_7_R3":
                net.tortanor.animatedmotd.bukkit.nms.protocol.hook.ProtocolPatcher.registerHandshake();
                break;
            case "v1_7_R4":
                net.tortanor.animatedmotd.handshake.ProtocolPatcher.registerHandshake();
                VariableLoader.initialize();
                break;
            case "v1_8_R1":
                // A NullPointerException from the hook is logged, and the statistics are still
                // initialized afterwards.
                try {
                    ProtocolReset.resetHandshake();
                } catch (NullPointerException e) {
                    getLogger().log(Level.SEVERE, "Could not install the handshake hook", e);
                }
                Initializer.init();
                break;
        }
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        // getAddress returns the socket address, and its InetAddress part is what the favicon
        // store receives.
        MotdManager.getInstance().getFavicons().download(player.getName(), player.getUniqueId(), player.getAddress().getAddress());
    }

    /**
     * Registers the plugin as its own event listener.
     */
    static class ListenerRegistration implements Runnable {

        final AnimatedMOTD plugin;

        ListenerRegistration(AnimatedMOTD plugin) {
            this.plugin = plugin;
        }

        @Override
        public void run() {
            // The plugin is both listener and owner, which is what lets onJoin receive
            // PlayerJoinEvent.
            this.plugin.getServer().getPluginManager().registerEvents(plugin, plugin);
        }

    }
}
