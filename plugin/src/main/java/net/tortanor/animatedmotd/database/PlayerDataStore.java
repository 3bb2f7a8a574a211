/*
 * Contract for the player stores DataStoreFactory chooses between: init takes a config section,
 * load finds a connecting client's data, save records name, UUID and address, and close ends the
 * store.
 */
package net.tortanor.animatedmotd.database;

import com.pelvilia.animatedmotd.api.variables.PlayerData;

import java.net.InetAddress;
import java.util.UUID;

import net.tortanor.animatedmotd.animation.PlayerConnection;
import net.tortanor.animatedmotd.server.platform.ConfigSection;

/**
 * Store of the players known by their address
 */
public interface PlayerDataStore {

    PlayerData load(PlayerConnection connection);

    PlayerData save(String name, UUID uuid, InetAddress address);

    String getTag(String tagname);

    void init(ConfigSection section);

    void close();
}
