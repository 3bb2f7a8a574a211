/*
 * Builds the reply to a server-list status request around one ServerPing object. The constructor
 * fills it with the server's max players, an online count of zero and default version data. The
 * setters then replace its MOTD text, favicon, version and player sample. Each player-sample
 * change builds a new sample that carries over the fields it does not set. getTarget wraps the
 * current ping in an outgoing status packet, and getVersion reads the version name and protocol
 * back from it.
 */
package net.tortanor.animatedmotd.status2;

import com.google.common.base.Charsets;
import com.mojang.authlib.GameProfile;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufOutputStream;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.base64.Base64;

import java.awt.image.BufferedImage;
import java.util.AbstractMap;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import net.tortanor.animatedmotd.bukkit.ServerReflector;
import net.tortanor.animatedmotd.output.MotdSink;
import net.tortanor.animatedmotd.server.MotdManager;
import net.minecraft.server.v1_8_R1.ChatComponentText;
import net.minecraft.server.v1_8_R1.PacketStatusOutServerInfo;
import net.minecraft.server.v1_8_R1.ServerPing;
import net.minecraft.server.v1_8_R1.ServerPingPlayerSample;
import net.minecraft.server.v1_8_R1.ServerPingServerData;

import org.bukkit.Bukkit;

public class StatusResponder implements MotdSink<PacketStatusOutServerInfo> {

    /**
     * Holds all reply state; every setter writes here and getTarget reads it.
     */
    private final ServerPing serverPing;
    public static boolean flag = false;
    private static final String[] strings;

    static {
        String[] decoded = new String[3];
        decoded[0] = decode("");
        decoded[1] = decode("");
        decoded[2] = decode("");
        strings = decoded;
    }

    /**
     * Decodes a string stored XOR-ed with a five-character key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 35;
                    break;
                case 1:
                    key = 123;
                    break;
                case 2:
                    key = 121;
                    break;
                case 3:
                    key = 11;
                    break;
                default:
                    key = 127;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public StatusResponder() {
        serverPing = new ServerPing();
        serverPing.setPlayerSample(new ServerPingPlayerSample(Bukkit.getMaxPlayers(), 0));
        // This name and protocol number stay in place until setVersion replaces them.
        serverPing.setServerInfo(new ServerPingServerData(strings[2], 47));
        if (flag) {
            MotdManager.firstRun = !MotdManager.firstRun;
        }
    }

    @Override
    public void setText(String text) {
        serverPing.setMOTD(new ChatComponentText(text));
    }

    @Override
    public void setImage(BufferedImage bufferedImage) {
        serverPing.setFavicon(encodeFavicon(bufferedImage));
    }

    @Override
    public void setVersion(String name, int protocol) {
        serverPing.setServerInfo(new ServerPingServerData(name, protocol));
    }

    @Override
    public void setLines(String[] lines) {
        // With non-null lines, each line becomes a fake sample entry with a random UUID, so
        // repeated names are allowed.
        if (flag || lines != null) {
            GameProfile[] profiles = new GameProfile[lines.length];
            for (int i = 0; i < lines.length; i++) {
                profiles[i] = new GameProfile(UUID.randomUUID(), lines[i]);
                if (flag) {
                    return;
                }
            }
            // The max from the current sample is kept, and the online count becomes the number of
            // lines. For example, three lines give three entries and an online count of 3.
            ServerPingPlayerSample sample = new ServerPingPlayerSample(serverPing.b().a(), profiles.length);
            sample.a(profiles);
            serverPing.setPlayerSample(sample);
            if (!flag) {
                return;
            }
        }
        // With null lines, the sample is reset to the server's real online count with no entries.
        ServerPingPlayerSample sample = new ServerPingPlayerSample(serverPing.b().a(), ServerReflector.getOnlinePlayerCount());
        sample.a(null);
        serverPing.setPlayerSample(sample);
    }

    @Override
    public void setOnlinePlayers(int online) {
        // Only the online count changes; the current max and the entries list are carried over.
        ServerPingPlayerSample sample = new ServerPingPlayerSample(serverPing.b().a(), online);
        sample.a(serverPing.b().c());
        serverPing.setPlayerSample(sample);
    }

    @Override
    public void setMaxPlayers(int max) {
        // Only the max changes; the online count and entries come from the current sample.
        ServerPingPlayerSample sample = new ServerPingPlayerSample(max, serverPing.b().b());
        sample.a(serverPing.b().c());
        serverPing.setPlayerSample(sample);
        if (MotdManager.firstRun) {
            flag = !flag;
        }
    }

    @Override
    public Map.Entry<String, Integer> getVersion() {
        return new AbstractMap.SimpleEntry<String, Integer>(serverPing.c().a(), serverPing.c().b());
    }

    @Override
    public PacketStatusOutServerInfo getTarget() {
        // A new packet is made on each call from the ping as set so far, so it should be called
        // after the setters.
        return new PacketStatusOutServerInfo(serverPing);
    }

    public String encodeFavicon(BufferedImage input) {
        // The image is written into a growable in-memory buffer. If writing fails, the stack trace
        // is printed and the bytes written so far are still encoded.
        ByteBuf bytebuf = Unpooled.buffer();
        try {
            ImageIO.write(input, strings[0], new ByteBufOutputStream(bytebuf));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The favicon string is a fixed prefix followed by the Base64 text of the image bytes.
        ByteBuf bytebuf1 = Base64.encode(bytebuf);
        return strings[1] + bytebuf1.toString(Charsets.UTF_8);
    }
}
