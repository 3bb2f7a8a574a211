/*
 * Collects MOTD output into one ServerPing and hands it out as a PacketStatusOutServerInfo status
 * packet. Each setter overwrites one part of that ping. The player-count setters build a new
 * player sample from the current one, so the last call wins for each value. getTarget wraps the
 * ping as it stands at that moment, and a favicon is stored as text made from the image bytes.
 */
package net.tortanor.animatedmotd.platform.bukkit.statistic.status;

import com.google.common.base.Charsets;

import java.awt.image.BufferedImage;
import java.util.AbstractMap;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import net.tortanor.animatedmotd.bukkit.ServerReflector;
import net.tortanor.animatedmotd.server.MotdManager;
import net.tortanor.animatedmotd.output.MotdSink;
import net.minecraft.server.v1_7_R2.ChatComponentText;
import net.minecraft.server.v1_7_R2.PacketStatusOutServerInfo;
import net.minecraft.server.v1_7_R2.ServerPing;
import net.minecraft.server.v1_7_R2.ServerPingPlayerSample;
import net.minecraft.server.v1_7_R2.ServerPingServerData;
import net.minecraft.util.com.mojang.authlib.GameProfile;
import net.minecraft.util.io.netty.buffer.ByteBuf;
import net.minecraft.util.io.netty.buffer.ByteBufOutputStream;
import net.minecraft.util.io.netty.buffer.Unpooled;
import net.minecraft.util.io.netty.handler.codec.base64.Base64;

import org.bukkit.Bukkit;

public class ServerPingResponse implements MotdSink<PacketStatusOutServerInfo> {

    public ServerPingResponse() {
        boolean wasToggled = toggled;
        this.serverPing = new ServerPing();
        // Starts at the Bukkit maximum with 0 online until a setter replaces the sample.
        serverPing.setPlayerSample(new ServerPingPlayerSample(Bukkit.getMaxPlayers(), 0));
        // The version name comes from the decoded table, and 4 is passed as the protocol number
        // until setVersion replaces both.
        serverPing.setServerInfo(new ServerPingServerData(strings[2], 4));
        if (MotdManager.firstRun) {
            toggled = !wasToggled;
        }
    }

    @Override
    public void setText(String str) {
        serverPing.setMOTD(new ChatComponentText(str));
    }

    @Override
    public void setImage(BufferedImage img) {
        serverPing.setFavicon(encodeFavicon(img));
    }

    @Override
    public void setVersion(String name, int protocol) {
        serverPing.setServerInfo(new ServerPingServerData(name, protocol));
    }

    @Override
    public void setLines(String[] lines) {
        boolean wasToggled = toggled;
        GameProfile[] profiles = new GameProfile[lines.length];
        for (int i = 0; i < lines.length; i++) {
            profiles[i] = (GameProfile) ServerReflector.newPlayerInstance(UUID.randomUUID(), lines[i]);
            if (wasToggled) {
                MotdManager.firstRun = !MotdManager.firstRun;
                break;
            }
        }
        // The online count becomes the number of lines, so three lines report 3 online unless
        // setOnlinePlayers is called afterwards.
        ServerPingPlayerSample sample = new ServerPingPlayerSample(serverPing.b().a(), profiles.length);
        sample.a(profiles);
        serverPing.setPlayerSample(sample);
    }

    @Override
    public void setOnlinePlayers(int online) {
        ServerPingPlayerSample sample = new ServerPingPlayerSample(serverPing.b().a(), online);
        // Re-applies the current sample's c() value through a(), the same call setLines uses for
        // its profiles, so the profiles survive the count change.
        sample.a(serverPing.b().c());
        serverPing.setPlayerSample(sample);
    }

    @Override
    public void setMaxPlayers(int max) {
        // max goes in the first argument. The current sample's b() goes in the second, which is
        // the slot setOnlinePlayers fills.
        ServerPingPlayerSample sample = new ServerPingPlayerSample(max, serverPing.b().b());
        sample.a(serverPing.b().c());
        serverPing.setPlayerSample(sample);
    }

    @Override
    public Map.Entry<String, Integer> getVersion() {
        return new AbstractMap.SimpleEntry<>(serverPing.c().a(), serverPing.c().b());
    }

    @Override
    public PacketStatusOutServerInfo getTarget() {
        return new PacketStatusOutServerInfo(serverPing);
    }

    public String encodeFavicon(BufferedImage img) {
        ByteBuf bytebuf = Unpooled.buffer();

        try {
            // If the write fails, the trace is printed and encoding goes on with whatever bytes
            // reached the buffer.
            ImageIO.write(img, strings[0], new ByteBufOutputStream(bytebuf));

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        ByteBuf bytebuf1 = Base64.encode(bytebuf);

        // The result is the Base64 text of the image bytes with strings[1] in front.
        return strings[1] + bytebuf1.toString(Charsets.UTF_8);
    }

    private final ServerPing serverPing;
    public static boolean toggled;
    private static final String[] strings;

    static {
        // XOR-decode the stored strings
        String[] encoded = {"", "", ""};
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                // The key depends on the character's position modulo 5. For example, position 7
                // gives 7 % 5 = 2, so its key is 14, and the keys repeat every five characters.
                switch (pos % 5) {
                    case 0:
                        key = 82;
                        break;
                    case 1:
                        key = 84;
                        break;
                    case 2:
                        key = 14;
                        break;
                    case 3:
                        key = 62;
                        break;
                    default:
                        key = 112;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            // Interning makes each decoded entry share the JVM's pooled String instance.
            strings[index] = new String(chars).intern();
        }
    }
}
