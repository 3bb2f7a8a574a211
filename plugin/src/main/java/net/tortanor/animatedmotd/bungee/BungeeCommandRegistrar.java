package net.tortanor.animatedmotd.bungee;

import com.pelvilia.animatedmotd.bungee.AnimatedMOTD;

import net.md_5.bungee.api.ProxyServer;
import net.tortanor.animatedmotd.action.Action;
import net.tortanor.animatedmotd.action.CommandRegistrar;

/**
 * Registers Actions as BungeeCord commands owned by the given plugin, so the proxy's plugin
 * manager handles them alongside that plugin's other commands.
 */
public class BungeeCommandRegistrar implements CommandRegistrar {

    private final AnimatedMOTD plugin;

    public BungeeCommandRegistrar(AnimatedMOTD plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean registerCommand(Action handler) {
        ProxyServer.getInstance().getPluginManager().registerCommand(plugin, new BungeeCommand(handler));
        // Always reports success, because the proxy call's outcome is not checked.
        return true;
    }
}
