/*
 * Handshake packet subclass that, after normal handling, swaps the connection's packet listener
 * for a StatusListener, but only when the connection is already in the status state. When
 * ServerReflector reports a version mismatch, decoding also copies an EnumProtocol field from the
 * parent packet into protocol.
 */
package net.tortanor.animatedmotd.handshake;

import java.io.IOException;

import net.tortanor.animatedmotd.bukkit.ServerReflector;
import net.tortanor.animatedmotd.server.ReflectionUtil;
import net.minecraft.server.v1_7_R4.EnumProtocol;
import net.minecraft.server.v1_7_R4.MinecraftServer;
import net.minecraft.server.v1_7_R4.NetworkManager;
import net.minecraft.server.v1_7_R4.PacketDataSerializer;
import net.minecraft.server.v1_7_R4.PacketHandshakingInListener;
import net.minecraft.server.v1_7_R4.PacketHandshakingInSetProtocol;
import net.minecraft.server.v1_7_R4.PacketStatusListener;

public class HandshakeHandler extends PacketHandshakingInSetProtocol {

	private EnumProtocol protocol;

	@Override
	public void a(PacketDataSerializer packetDataSerializer) throws IOException{
		super.a(packetDataSerializer);
		if(!ServerReflector.isVersionMatch()){
			// Reads a declared EnumProtocol field of PacketHandshakingInSetProtocol, filled by
			// super.a, into this instance.
			this.protocol = ReflectionUtil.readDeclaredField(this,"",EnumProtocol.class,PacketHandshakingInSetProtocol.class);
		}
	}

	@Override
	public void a(PacketHandshakingInListener listener){
		super.a(listener);
		// Finds a NetworkManager-typed field on the listener's runtime class and reads its value.
		NetworkManager manager = ReflectionUtil.getFieldValue(listener, ReflectionUtil.findField(listener.getClass(), true,0, NetworkManager.class), NetworkManager.class);
		// only status connections get the custom listener
		if(!(manager.getPacketListener() instanceof PacketStatusListener)){
			return;
		}
		// Builds the StatusListener from the running server, this manager, and the inherited b and
		// d() of this packet.
		manager.a(new StatusListener(MinecraftServer.getServer(),manager,b, d()));
	}
}
