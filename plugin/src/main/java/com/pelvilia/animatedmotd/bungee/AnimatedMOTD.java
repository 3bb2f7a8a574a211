/*
 * Starts the plugin on BungeeCord by making the data folder and building the MotdManager from the
 * BungeeCord platform, scheduler and command registrar. No join listener or version hooks are
 * installed here.
 */
package com.pelvilia.animatedmotd.bungee;

import net.md_5.bungee.api.plugin.Plugin;
import net.tortanor.animatedmotd.bungee.BungeeCommandRegistrar;
import net.tortanor.animatedmotd.bungee.BungeePlatform;
import net.tortanor.animatedmotd.bungee.BungeeScheduler;
import net.tortanor.animatedmotd.server.MotdManager;

/**
 * The plugin's main class on BungeeCord.
 */
public class AnimatedMOTD extends Plugin {

    @Override
    public void onEnable() {
        getDataFolder().mkdirs();
        BungeePlatform platform = new BungeePlatform(this);
        new MotdManager(platform, new BungeeScheduler(this), new BungeeCommandRegistrar(this));
    }
}
