package net.tortanor.animatedmotd.bungee;

import java.io.IOException;

import org.junit.jupiter.api.BeforeAll;

/** The proxy without RedisBungee: the count is the proxy's own. */
class BungeeTest extends BungeeCase {

    @BeforeAll
    static void startProxy() throws IOException {
        start(false);
    }
}
