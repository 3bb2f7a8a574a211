// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_7_R3.entity.CraftPlayer: the Bukkit side of an EntityPlayer; its statistics are the host server's for the profile's id.
package org.bukkit.craftbukkit.v1_7_R3.entity;

import java.net.InetSocketAddress;

import net.minecraft.server.v1_7_R3.EntityPlayer;

import org.bukkit.craftbukkit.v1_7_R3.CraftServer;

import standin.bukkit.HostPlayer;

public class CraftPlayer extends HostPlayer {
    public CraftPlayer(CraftServer server, EntityPlayer entity, InetSocketAddress address) {
        super(server, entity.getProfile().getName(), entity.getProfile().getId(), address);
    }
}
