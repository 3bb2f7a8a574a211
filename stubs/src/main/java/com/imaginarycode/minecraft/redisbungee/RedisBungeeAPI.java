// Stand-in for RedisBungee's API (com.imaginarycode.minecraft.redisbungee.RedisBungeeAPI): a network of one proxy, counted from that proxy's own players.
package com.imaginarycode.minecraft.redisbungee;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;

public class RedisBungeeAPI {

    /** The id of the one proxy in this network. */
    public static final String SERVER_ID = "proxy-1";

    private final ProxyServer proxy;

    RedisBungeeAPI(ProxyServer proxy) {
        this.proxy = proxy;
    }

    /** Players online in the whole network. */
    public int getPlayerCount() {
        return proxy.getOnlineCount();
    }

    /** Ids of the servers in the network. */
    public List<String> getAllServers() {
        return Collections.singletonList(SERVER_ID);
    }

    /** Ids of the players on the named server; none for an unknown one. */
    public Set<UUID> getPlayersOnServer(String server) {
        Set<UUID> players = new HashSet<>();
        if (SERVER_ID.equals(server)) {
            for (ProxiedPlayer player : proxy.getPlayers()) {
                players.add(player.getUniqueId());
            }
        }
        return players;
    }
}
