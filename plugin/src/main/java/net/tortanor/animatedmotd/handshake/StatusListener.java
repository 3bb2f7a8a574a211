/*
 * Replaces the v1_7_R4 status listener for one connection: addresses that MotdManager allows get
 * the vanilla handling of both packets. For any other address, a start packet fires a
 * MotdPingEvent on the Bukkit plugin manager, then MotdManager sends a response built with a new
 * ServerPingProvider over the StatusConnection. A ping packet goes to pingHost with the
 * connection's addresses and the packet's c() value. isAllowed is checked on every packet, not
 * once per connection.
 */
package net.tortanor.animatedmotd.handshake;

import java.net.InetSocketAddress;

import net.tortanor.animatedmotd.adapter.MotdPingEvent;
import net.tortanor.animatedmotd.status.ServerPingProvider;
import net.tortanor.animatedmotd.status.StatusConnection;
import net.tortanor.animatedmotd.server.MotdManager;
import net.minecraft.server.v1_7_R4.MinecraftServer;
import net.minecraft.server.v1_7_R4.NetworkManager;
import net.minecraft.server.v1_7_R4.PacketStatusInPing;
import net.minecraft.server.v1_7_R4.PacketStatusInStart;
import net.minecraft.server.v1_7_R4.PacketStatusListener;

public class StatusListener extends PacketStatusListener {

	private final NetworkManager networkManager;
	private final MinecraftServer server;
	private final StatusConnection statusConnection;

	public static boolean patched = false;

	public StatusListener(MinecraftServer minecraftServer, NetworkManager networkManager, String host, int protocolVersion){
		super(minecraftServer,networkManager);
		this.networkManager = networkManager;
		this.server = minecraftServer;
		statusConnection = new StatusConnection(networkManager, host, protocolVersion);
	}

	@Override
	public void a(PacketStatusInStart start){
		if(MotdManager.getInstance().isAllowed(((InetSocketAddress)networkManager.getSocketAddress()).getAddress())){
			super.a(start);
		}else{
			MotdPingEvent event = new MotdPingEvent(statusConnection.getSocketAddress().getAddress());
			server.server.getPluginManager().callEvent(event);
			// The event is fired first, so its listeners run before the reply is built and sent.
			MotdManager.getInstance().sendResponse(statusConnection,new ServerPingProvider());
		}
	}

	@Override
	public void a(PacketStatusInPing ping){
		if(MotdManager.getInstance().isAllowed(((InetSocketAddress)networkManager.getSocketAddress()).getAddress())){
			super.a(ping);
		}else{
			MotdManager.getInstance().pingHost(statusConnection.getSocketAddress(),statusConnection.getAddress(),ping.c());
		}
	}

}
