/*
 * A player data store that keeps nothing: load returns PlayerData with a null name and UUID but
 * the given connection, and save returns the given name and UUID with no connection. init and
 * close do nothing. getTag ignores its argument and returns one fixed string, built once at class
 * initialisation by XORing each character with a five-value repeating key from xorKey.
 */
package net.tortanor.animatedmotd.database;

import com.pelvilia.animatedmotd.api.variables.PlayerData;

import java.net.InetAddress;
import java.util.UUID;

import net.tortanor.animatedmotd.animation.PlayerConnection;
import net.tortanor.animatedmotd.server.platform.ConfigSection;

public class NoOpDataStore implements PlayerDataStore {

    NoOpDataStore() {
    }

    @Override
    public PlayerData load(PlayerConnection connection) {
        return new PlayerData(null, null, connection);
    }

    @Override
    public PlayerData save(String name, UUID uuid, InetAddress address) {
        return new PlayerData(name, uuid, null);
    }

    @Override
    public String getTag(String tagname) {
        return text;
    }

    @Override
    public void init(ConfigSection section) {
    }

    @Override
    public void close() {
    }

    private static final String text;

    // Decodes the obfuscated default tag
    static {
        final char[] charArray = "".toCharArray();
        for (int i = 0; i < charArray.length; ++i) {
            charArray[i] ^= (char) (xorKey(i % 5));
        }
        text = new String(charArray).intern();
    }

    /**
     * Maps a position in the five-step key cycle to its XOR value, so character index 7 (7 % 5 =
     * 2) uses 127; every input other than 0 to 3 falls to the default.
     */
    private static int xorKey(final int n) {
        switch (n) {
            case 0: {
                return 13;
            }
            case 1: {
                return 67;
            }
            case 2: {
                return 127;
            }
            case 3: {
                return 32;
            }
            default: {
                return 65;
            }
        }
    }
}
