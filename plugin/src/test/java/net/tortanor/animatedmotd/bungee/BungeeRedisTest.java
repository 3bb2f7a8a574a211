package net.tortanor.animatedmotd.bungee;

import java.io.IOException;

import net.md_5.bungee.api.plugin.Plugin;
import net.tortanor.animatedmotd.server.MotdManager;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertThrows;

/** The proxy with RedisBungee loaded. */
class BungeeRedisTest extends BungeeCase {

    @BeforeAll
    static void startProxy() throws IOException {
        start(true);
    }

    // with RedisBungee loaded RedisPlayerCounter asks RedisBungee.getApi(): with no API the count fails
    @Test
    void countFromRedis() {
        Plugin redis = plugin("RedisBungee");
        redis.onDisable();
        assertThrows(NullPointerException.class, MotdManager.getInstance().getPlugin()::getOnlinePlayers);
        redis.onEnable();
    }
}
