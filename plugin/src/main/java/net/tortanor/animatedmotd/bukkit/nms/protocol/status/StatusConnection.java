/*
 * Wraps one status-ping connection on a v1_7_R3 server so the shared StatusClient logic can answer
 * it, with every outgoing packet going through the NetworkManager. The hostname and protocol
 * version are the ones the constructor received; address and connection state are read from the
 * manager's socket and its netty channel. sendStatus lets the superclass handle the sink before
 * the sink's packet is sent. answerPing can first send a status that applyVariables fills on a
 * fresh StatusResponse, then sends the pong and closes the connection.
 */
package net.tortanor.animatedmotd.bukkit.nms.protocol.status;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import net.tortanor.animatedmotd.bukkit.ServerReflector;
import net.tortanor.animatedmotd.animation.PlayerConnection;
import net.tortanor.animatedmotd.server.platform.StatusClient;
import net.tortanor.animatedmotd.output.MotdSink;
import net.minecraft.server.v1_7_R3.ChatMessage;
import net.minecraft.server.v1_7_R3.NetworkManager;
import net.minecraft.server.v1_7_R3.Packet;
import net.minecraft.server.v1_7_R3.PacketStatusOutPong;
import net.minecraft.server.v1_7_R3.PacketStatusOutServerInfo;
import net.minecraft.util.io.netty.channel.Channel;

public class StatusConnection extends StatusClient {

    private final NetworkManager networkManager;
    private final int protocolVersion;
    private final String hostname;
    private static final String strings;

    static {

        String string = "".intern();

	// XOR-decoded with a repeating five-value key
	char[] chars = string.toCharArray();
	for(int i = 0, len = chars.length; len > i; i++){

	    chars[i] ^= (i % 5) == 0 ? 119 : (i % 5) == 1 ? 65 : (i % 5) == 2 ? 34 : (i % 5) == 3 ? 9 : 4;

		}
		string = new String(chars).intern();

	strings = string;

	}

	public StatusConnection(NetworkManager manager, String hostname, int protocolVersion){
		this.networkManager = manager;
		this.protocolVersion = protocolVersion;
		this.hostname = hostname;
	}

	@Override
	public void sendStatus(MotdSink<?> motdSink){
		super.sendStatus(motdSink);
		// The cast assumes the sink's target is a Packet, as StatusResponse's is; any other target
		// type fails here with a ClassCastException.
		networkManager.handle((Packet) motdSink.getTarget());
	}

	@Override
	public void answerPing(PlayerConnection connection, boolean withStatus){
		if(withStatus){
			// The status has to go out before the pong, because the connection is closed straight
			// after the pong.
			networkManager.handle((PacketStatusOutServerInfo) applyVariables(new StatusResponse(),connection).getTarget());
		}
		// answer the ping and end the status connection
		networkManager.handle(new PacketStatusOutPong(getCreatedAt()));
		networkManager.close(new ChatMessage(strings));
	}

	@Override
	public InetSocketAddress getSocketAddress(){
		return (InetSocketAddress) networkManager.getSocketAddress();
	}

	@Override
	public int getProtocolVersion(){
		return protocolVersion;
	}

	@Override
	public InetAddress getAddress(){
		// The address is read from the live socket on each call rather than kept, so it follows
		// what the manager reports.
		return ((InetSocketAddress) networkManager.getSocketAddress()).getAddress();
	}

	@Override
	public boolean isConnected(){
		// ServerReflector supplies the channel, so this depends on the channel field it reads
		// being present.
		return ((Channel) ServerReflector.readChannel(networkManager)).isOpen();
	}

	@Override
	public String getHostname(){
		return hostname;
	}

}
