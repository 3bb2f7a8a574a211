// Stand-in for the 1.8 Minecraft server's net.minecraft.server.v1_8_R1.EntityPlayer: a player in the server, with a profile; its Bukkit side is a CraftPlayer.
package net.minecraft.server.v1_8_R1;

import com.mojang.authlib.GameProfile;

import org.bukkit.craftbukkit.v1_8_R1.entity.CraftPlayer;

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
