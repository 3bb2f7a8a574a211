// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_8_R1.entity.CraftPlayer: the Bukkit side of an EntityPlayer; its statistics are the host server's for the profile's id.
package org.bukkit.craftbukkit.v1_8_R1.entity;

import java.net.InetSocketAddress;

import net.minecraft.server.v1_8_R1.EntityPlayer;

import org.bukkit.craftbukkit.v1_8_R1.CraftServer;

import standin.bukkit.HostPlayer;

public class CraftPlayer extends HostPlayer {
    public CraftPlayer(CraftServer server, EntityPlayer entity, InetSocketAddress address) {
        super(server, entity.getProfile().getName(), entity.getProfile().getId(), address);
    }
}
