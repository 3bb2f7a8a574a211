// Stand-in for the 1.7 Minecraft server's net.minecraft.server.v1_7_R4.EntityPlayer: a player in the server, with a profile; its Bukkit side is a CraftPlayer.
package net.minecraft.server.v1_7_R4;

import net.minecraft.util.com.mojang.authlib.GameProfile;

import org.bukkit.craftbukkit.v1_7_R4.entity.CraftPlayer;

public class EntityPlayer {
    public final MinecraftServer server;
    public final PlayerInteractManager playerInteractManager;
    private final GameProfile profile;
    private CraftPlayer bukkitEntity;

    public EntityPlayer(MinecraftServer minecraftserver, WorldServer worldserver, GameProfile gameprofile, PlayerInteractManager playerinteractmanager) {
        this.server = minecraftserver;
        this.profile = gameprofile;
        this.playerInteractManager = playerinteractmanager;
    }

    public GameProfile getProfile() {
        return profile;
    }

    /** The player's CraftPlayer (no address: this player has no connection). */
    public CraftPlayer getBukkitEntity() {
        if (bukkitEntity == null) {
            bukkitEntity = new CraftPlayer(server.server, this, null);
        }
        return bukkitEntity;
    }
}
