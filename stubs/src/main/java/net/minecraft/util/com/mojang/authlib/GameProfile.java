// Stand-in for the 1.7 server's authlib (shaded under net.minecraft.util) GameProfile: a player's id and name.
package net.minecraft.util.com.mojang.authlib;

import java.util.UUID;

public class GameProfile {
    private final UUID id;
    private final String name;

    public GameProfile(UUID id, String name) {
        this.id = id;
        this.name = name;
    }

    public UUID getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
