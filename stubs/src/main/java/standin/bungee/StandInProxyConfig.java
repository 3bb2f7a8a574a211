// Stand-in for BungeeCord's proxy configuration (net.md_5.bungee.api.ProxyConfig): player limit, online mode and one listener with its motd.
package standin.bungee;

import java.net.InetSocketAddress;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import net.md_5.bungee.api.Favicon;
import net.md_5.bungee.api.ProxyConfig;
import net.md_5.bungee.api.config.ListenerInfo;
import net.md_5.bungee.api.config.ServerInfo;

@SuppressWarnings("deprecation")
public class StandInProxyConfig implements ProxyConfig {

    private final int playerLimit;
    private final boolean onlineMode;
    private final ListenerInfo listener;

    public StandInProxyConfig(int playerLimit, boolean onlineMode, String motd) {
        this.playerLimit = playerLimit;
        this.onlineMode = onlineMode;
        // The one listener has a fixed local address, port and settings; BungeeCord builds one per
        // listener entry of its configuration.
        this.listener = new ListenerInfo(new InetSocketAddress("127.0.0.1", 25577), motd, playerLimit, 60,
                Collections.emptyList(), false, Collections.emptyMap(), "GLOBAL_PING", false, false, 25577, false);
    }

    @Override
    public Collection<ListenerInfo> getListeners() {
        return Collections.singletonList(listener);
    }

    @Override
    public boolean isOnlineMode() {
        return onlineMode;
    }

    @Override
    public boolean isLogCommands() {
        // Always false here, where BungeeCord reads this from its configuration.
        return false;
    }

    @Override
    public int getPlayerLimit() {
        return playerLimit;
    }

    @Override
    public Collection<String> getDisabledCommands() {
        return Collections.emptySet();
    }

    @Override
    public int getTimeout() {
        throw new UnsupportedOperationException("getTimeout");
    }

    @Override
    public String getUuid() {
        throw new UnsupportedOperationException("getUuid");
    }

    @Override
    public Map<String, ServerInfo> getServers() {
        throw new UnsupportedOperationException("getServers");
    }

    @Override
    public int getRemotePingCache() {
        throw new UnsupportedOperationException("getRemotePingCache");
    }

    @Override
    public int getServerConnectTimeout() {
        throw new UnsupportedOperationException("getServerConnectTimeout");
    }

    @Override
    public int getRemotePingTimeout() {
        throw new UnsupportedOperationException("getRemotePingTimeout");
    }

    @Override
    public int getThrottle() {
        throw new UnsupportedOperationException("getThrottle");
    }

    @Override
    public boolean isIpForward() {
        throw new UnsupportedOperationException("isIpForward");
    }

    @Override
    public String getFavicon() {
        throw new UnsupportedOperationException("getFavicon");
    }

    @Override
    public Favicon getFaviconObject() {
        throw new UnsupportedOperationException("getFaviconObject");
    }
}
