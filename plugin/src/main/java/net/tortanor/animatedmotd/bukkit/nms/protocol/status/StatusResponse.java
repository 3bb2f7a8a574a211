/*
 * Builds the server-list reply for a v1_7_R3 server as a MotdSink, with every setter changing part
 * of one ServerPing. The constructor starts with the server's max players, zero online and a
 * version entry with protocol 5. The player setters never edit the sample in place: each builds a
 * new one from the values it changes and copies the rest from the current sample via b().
 * getTarget wraps the ping in a new PacketStatusOutServerInfo on each call. Favicons are written
 * with ImageIO into a netty buffer, Base64-encoded and given a prefix.
 */
package net.tortanor.animatedmotd.bukkit.nms.protocol.status;

import com.google.common.base.Charsets;

import java.awt.image.BufferedImage;
import java.util.AbstractMap;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import net.tortanor.animatedmotd.bukkit.ServerReflector;
import net.tortanor.animatedmotd.output.MotdSink;
import net.minecraft.server.v1_7_R3.ChatComponentText;
import net.minecraft.server.v1_7_R3.PacketStatusOutServerInfo;
import net.minecraft.server.v1_7_R3.ServerPing;
import net.minecraft.server.v1_7_R3.ServerPingPlayerSample;
import net.minecraft.server.v1_7_R3.ServerPingServerData;
import net.minecraft.util.com.mojang.authlib.GameProfile;
import net.minecraft.util.io.netty.buffer.ByteBuf;
import net.minecraft.util.io.netty.buffer.ByteBufOutputStream;
import net.minecraft.util.io.netty.buffer.Unpooled;
import net.minecraft.util.io.netty.handler.codec.base64.Base64;

import org.bukkit.Bukkit;

public class StatusResponse implements MotdSink<PacketStatusOutServerInfo> {

    private final ServerPing serverPing;
    public static boolean patched = false;
    private static final String[] strings;

    static {

        String[] parts = new String[3];
        String[] current = parts;
        int index = 0;
        String encrypted = "";
        // state picks the slot for each pass: -1 writes index 0, 0 writes index 1, and 1 writes
        // index 2 and leaves the loop, so three passes fill the three entries in order.
        int state = -1;

        // every entry is XOR-decoded with a repeating five-value key
        clean:
        while (true) {

            char[] chars = encrypted.toCharArray();
            int len = chars.length;
            for (int i = 0; len > i; i++) {

                chars[i] ^= (i % 5) == 0 ? 7 : (i % 5) == 1 ? 106 : (i % 5) == 2 ? 61 : (i % 5) == 3 ? 97 : 42;

            }
            String deciphered = new String(chars).intern();

		switch (state) {
			case 0: {
				current[index] = deciphered;
				current = parts;
				index = 2;
				encrypted = "";
				state = 1;
				continue clean;
			}
			case 1: {
				current[index] = deciphered;
				break clean;
			}
			default: {
				current[index] = deciphered;
				current = parts;
				index = 1;
				encrypted = "";
				state = 0;
				continue clean;
			}
		}

	}
	strings = parts;

	}

	public StatusResponse(){
		serverPing = new ServerPing();
		serverPing.setPlayerSample(new ServerPingPlayerSample(Bukkit.getMaxPlayers(), 0));
		// strings[0] is the version name, and protocol 5 stays until setVersion replaces both.
		serverPing.setServerInfo(new ServerPingServerData(strings[0], 5));
	}

	@Override
	public void setText(String text){
		serverPing.setMOTD(new ChatComponentText(text));
	}

	@Override
	public void setImage(BufferedImage image){
		serverPing.setFavicon(encodeFavicon(image));
	}

	@Override
	public void setVersion(String name, int protocol){
		serverPing.setServerInfo(new ServerPingServerData(name, protocol));
	}

	@Override
	public void setLines(String[] lines){
		if(lines==null){
			// With null lines the max is kept from b().a(), the online count comes from
			// ServerReflector, and the sample list is cleared.
			ServerPingPlayerSample sample = new ServerPingPlayerSample(serverPing.b().a(),ServerReflector.getOnlinePlayerCount());
			sample.a(null);
			serverPing.setPlayerSample(sample);
		}else{
			// Each line becomes a profile with a random UUID, so the list shows the text as names.
			// The online count becomes the number of lines: for example, three lines show 3 online
			// and replace any earlier setOnlinePlayers value.
			GameProfile[] profiles = new GameProfile[lines.length];
			for(int i = 0;i<lines.length;i++){
				profiles[i] = (GameProfile) ServerReflector.newPlayerInstance(UUID.randomUUID(),lines[i]);
			}
			ServerPingPlayerSample sample = new ServerPingPlayerSample(serverPing.b().a(),profiles.length);
			sample.a(profiles);
			serverPing.setPlayerSample(sample);

		}
	}

	@Override
	public void setOnlinePlayers(int online){
		ServerPingPlayerSample sample = new ServerPingPlayerSample(serverPing.b().a(),online);
		// The current profile list is carried over, so calling setLines and then setOnlinePlayers
		// keeps the lines and shows the new count.
		sample.a(serverPing.b().c());
		serverPing.setPlayerSample(sample);
	}

	@Override
	public void setMaxPlayers(int max){
		// The online count b().b() and the list c() are copied, so only the max changes.
		ServerPingPlayerSample sample = new ServerPingPlayerSample(max,serverPing.b().b());
		sample.a(serverPing.b().c());
		serverPing.setPlayerSample(sample);
	}

	@Override
	public Map.Entry<String, Integer> getVersion(){
		// c() is the server data set by the constructor or setVersion, with a() as its name and
		// b() as its protocol.
		return new AbstractMap.SimpleEntry<>(serverPing.c().a(),serverPing.c().b());
	}

	@Override
	public PacketStatusOutServerInfo getTarget(){
		return new PacketStatusOutServerInfo(serverPing);
	}

	public String encodeFavicon(BufferedImage icon){
		ByteBuf buf = Unpooled.buffer();
		try{
			// strings[1] is the ImageIO format name; a write error is only printed, and the method
			// still returns the prefix plus the encoding of whatever reached the buffer.
			ImageIO.write(icon, strings[1], new ByteBufOutputStream(buf));
		}catch(Exception e){
			e.printStackTrace();
		}
		ByteBuf encoded = Base64.encode(buf);
		// strings[2] is put in front of the Base64 text as a prefix.
		return strings[2]+encoded.toString(Charsets.UTF_8);
	}

}
