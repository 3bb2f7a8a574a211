/*
 * Bukkit event carrying the address of a client that asked for the server status.
 */
package net.tortanor.animatedmotd.adapter;

import java.net.InetAddress;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Called when a client asks the server for its status.
 */
public class MotdPingEvent extends Event {

    /**
     * Bukkit looks up handlers through the static getHandlerList, so both it and getHandlers
     * return this one shared list.
     */
    private static final HandlerList handlers = new HandlerList();

    private final InetAddress address;

    public MotdPingEvent(InetAddress address) {
        this.address = address;
    }

    public InetAddress getAddress() {
        return address;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
