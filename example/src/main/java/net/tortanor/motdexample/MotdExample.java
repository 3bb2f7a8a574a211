package net.tortanor.motdexample;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Uses MotdPlay's variables from another plugin. Plugins may be enabled in any order, so the work waits for the
 * scheduler's first tick, when MotdPlay is enabled.
 */
public class MotdExample extends JavaPlugin {

    @Override
    public void onEnable() {
        Bukkit.getScheduler().runTask(this, new Demo(getLogger()));
    }
}
