// Stand-in for RedisBungee's plugin class (com.imaginarycode.minecraft.redisbungee.RedisBungee): only what the plugin calls.
package com.imaginarycode.minecraft.redisbungee;

import net.md_5.bungee.api.plugin.Plugin;

public class RedisBungee extends Plugin {

    private static RedisBungeeAPI api;

    @Override
    public void onEnable() {
        api = new RedisBungeeAPI(getProxy());
    }

    @Override
    public void onDisable() {
        api = null;
    }

    /** The API, once this plugin is enabled; null before. */
    public static RedisBungeeAPI getApi() {
        return api;
    }
}
