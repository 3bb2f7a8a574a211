// Stand-in for the Bukkit API's org.bukkit.event.player.PlayerJoinEvent: a player joined the server.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class PlayerJoinEvent extends Event {
    private static final HandlerList handlers = new HandlerList();

    private final Player player;

    /**
     * Bukkit's constructor also takes a join message; this stub keeps none.
     */
    public PlayerJoinEvent(Player playerJoined) {
        this.player = playerJoined;
    }

    public final Player getPlayer() {
        return player;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
