// Shared by the Minecraft server stand-ins of all four versions: what a status connection prints to the host.
package standin.nms;

import java.net.InetSocketAddress;
import java.util.List;

import standin.bukkit.HostServer;

/** Prints each line as "[<client ip>] <line>". */
public final class StatusLog {
    private final HostServer server;
    private final String prefix;

    public StatusLog(HostServer server, InetSocketAddress client) {
        this.server = server;
        this.prefix = "[" + client.getAddress().getHostAddress() + "] ";
    }

    public void print(String line) {
        server.print(prefix + line);
    }

    /** "players: <online>/<max>", then the sample's names (a missing profile as null) when there is a sample. */
    public void players(int online, int max, List<String> sample) {
        print("players: " + online + "/" + max + (sample == null ? "" : " " + sample));
    }
}
