package com.pelvilia.animatedmotd.bukkit;

/**
 * Registers the plugin as its own event listener.
 */
class AnimatedMOTD$1 implements Runnable {

    final AnimatedMOTD plugin;

    AnimatedMOTD$1(AnimatedMOTD plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
        this.plugin.getServer().getPluginManager().registerEvents(plugin, plugin);
    }

}
