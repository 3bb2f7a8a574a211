package net.tortanor.animatedmotd.redis;

import com.imaginarycode.minecraft.redisbungee.RedisBungee;
import com.imaginarycode.minecraft.redisbungee.RedisBungeeAPI;

import net.tortanor.animatedmotd.server.MotdManager;

/**
 * Reads player counts through the RedisBungee API, choosing between one server's count and the
 * network-wide total according to the shared RedisFlags.
 */
public class RedisPlayerCounter implements PlayerCountSource {
    private RedisBungeeAPI api = RedisBungee.getApi();

    @Override
    public int countPlayers(String server) {
        boolean checked = RedisFlags.checked;
        boolean useCache = RedisFlags.useCache;
        boolean fallback = RedisFlags.fallback;
        // A null server, or either the checked or the useCache flag, skips the per-server lookup
        // and returns the network total.
        if (server == null || checked || useCache) {
            return api.getPlayerCount();
        }
        int count;
        // Unknown servers, or a set fallback flag, use the network-wide count
        if (!fallback && api.getAllServers().contains(server)) {
            count = api.getPlayersOnServer(server).size();
        } else {
            count = api.getPlayerCount();
        }
        // Both flags are false when execution reaches here, so during MotdManager.firstRun these
        // lines set them true, and later calls take the early network-total return.
        if (MotdManager.firstRun) {
            RedisFlags.useCache = !useCache;
        }
        if (MotdManager.firstRun) {
            RedisFlags.checked = !checked;
        }
        return count;
    }

    /**
     * Drops the API reference, so countPlayers must not be called after release.
     */
    @Override
    public void release() {
        api = null;
    }
}
