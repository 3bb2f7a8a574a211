// Stand-in for the BungeeCord proxy (an implementation of net.md_5.bungee.api.ProxyServer): only what bungeecord-api's PluginManager, the plugins and the stand-in host call; the rest throws.
package standin.bungee;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyConfig;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.ReconnectHandler;
import net.md_5.bungee.api.Title;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.ConfigurationAdapter;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.PluginManager;

public class StandInProxy extends ProxyServer {

    private static final String LOGGER_NAME = "StandInProxy";

    private final File pluginsFolder;
    private final Logger logger;
    private final StandInScheduler scheduler;
    private final StandInProxyConfig config = new StandInProxyConfig(100, false, "A BungeeCord stand-in");
    private final ConsoleSender console;
    private final Map<String, ProxiedPlayer> players = new ConcurrentHashMap<>();
    private final PluginManager pluginManager;

    /**
     * Makes the proxy the ProxyServer instance (one per JVM).
     * @param printer takes each line the proxy prints: its log, the plugins' log and what the console is sent
     */
    public StandInProxy(File pluginsFolder, Consumer<String> printer) {
        this.pluginsFolder = pluginsFolder;
        this.logger = new Logger(LOGGER_NAME, null) {
        };
        logger.setLevel(Level.INFO);
        logger.addHandler(new LineHandler(printer));
        this.scheduler = new StandInScheduler(logger);
        this.console = new ConsoleSender(printer);
        ProxyServer.setInstance(this);
        this.pluginManager = new PluginManager(this);
    }

    /** Adds an (offline-mode) player; null when one of that name is online already. */
    public ProxiedPlayer addPlayer(String name) {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        // Each player answers only getName, getDisplayName, getUniqueId, hashCode, equals and
        // toString; every other ProxiedPlayer method throws UnsupportedOperationException, where
        // BungeeCord's players stand for a live connection.
        ProxiedPlayer player = (ProxiedPlayer) java.lang.reflect.Proxy.newProxyInstance(ProxiedPlayer.class.getClassLoader(),
                new Class<?>[]{ProxiedPlayer.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getName":
                        case "getDisplayName":
                        case "toString":
                            return name;
                        case "getUniqueId":
                            return uuid;
                        case "hashCode":
                            return uuid.hashCode();
                        case "equals":
                            return proxy == args[0];
                        default:
                            throw new UnsupportedOperationException(method.getName());
                    }
                });
        return players.putIfAbsent(name, player) == null ? player : null;
    }

    /** Drops a player; null when none of that name is online. */
    public ProxiedPlayer removePlayer(String name) {
        return players.remove(name);
    }

    @Override
    public String getName() {
        return "StandInProxy";
    }

    @Override
    public String getVersion() {
        // A fixed version string here, whereas BungeeCord reports the version of its own build.
        return "1.21-R0.4";
    }

    @Override
    public String getGameVersion() {
        return "1.21";
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public Collection<ProxiedPlayer> getPlayers() {
        return Collections.unmodifiableCollection(players.values());
    }

    @Override
    public ProxiedPlayer getPlayer(String name) {
        // Names match case-sensitively here, while BungeeCord looks a player up by name without
        // regard to case.
        return players.get(name);
    }

    @Override
    public int getOnlineCount() {
        return players.size();
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public StandInScheduler getScheduler() {
        return scheduler;
    }

    @Override
    @SuppressWarnings("deprecation")
    public ProxyConfig getConfig() {
        return config;
    }

    @Override
    public CommandSender getConsole() {
        return console;
    }

    @Override
    public File getPluginsFolder() {
        return pluginsFolder;
    }

    @Override
    public Collection<String> getDisabledCommands() {
        // Always empty here, where BungeeCord returns the disabled commands from its
        // configuration.
        return Collections.emptySet();
    }

    @Override
    public String getTranslation(String name, Object... args) {
        throw new UnsupportedOperationException("getTranslation");
    }

    @Override
    public ProxiedPlayer getPlayer(UUID uuid) {
        // Looking a player up by UUID throws here, while BungeeCord returns the online player or
        // null.
        throw new UnsupportedOperationException("getPlayer");
    }

    @Override
    public Map<String, ServerInfo> getServers() {
        // Throws here, while BungeeCord returns the map of its configured servers.
        throw new UnsupportedOperationException("getServers");
    }

    @Override
    public ServerInfo getServerInfo(String name) {
        throw new UnsupportedOperationException("getServerInfo");
    }

    @Override
    public ConfigurationAdapter getConfigurationAdapter() {
        throw new UnsupportedOperationException("getConfigurationAdapter");
    }

    @Override
    public void setConfigurationAdapter(ConfigurationAdapter adapter) {
        throw new UnsupportedOperationException("setConfigurationAdapter");
    }

    @Override
    public ReconnectHandler getReconnectHandler() {
        throw new UnsupportedOperationException("getReconnectHandler");
    }

    @Override
    public void setReconnectHandler(ReconnectHandler handler) {
        throw new UnsupportedOperationException("setReconnectHandler");
    }

    @Override
    public void stop() {
        // Stopping is unsupported here; BungeeCord disables the plugins and shuts the proxy down.
        throw new UnsupportedOperationException("stop");
    }

    @Override
    public void stop(String reason) {
        throw new UnsupportedOperationException("stop");
    }

    @Override
    public void registerChannel(String channel) {
        throw new UnsupportedOperationException("registerChannel");
    }

    @Override
    public void unregisterChannel(String channel) {
        throw new UnsupportedOperationException("unregisterChannel");
    }

    @Override
    public Collection<String> getChannels() {
        throw new UnsupportedOperationException("getChannels");
    }

    @Override
    public int getProtocolVersion() {
        throw new UnsupportedOperationException("getProtocolVersion");
    }

    @Override
    public ServerInfo constructServerInfo(String name, InetSocketAddress address, String motd, boolean restricted) {
        throw new UnsupportedOperationException("constructServerInfo");
    }

    @Override
    public ServerInfo constructServerInfo(String name, SocketAddress address, String motd, boolean restricted) {
        throw new UnsupportedOperationException("constructServerInfo");
    }

    @Override
    public void broadcast(String message) {
        // Throws here, while BungeeCord sends the message to every online player.
        throw new UnsupportedOperationException("broadcast");
    }

    @Override
    public void broadcast(BaseComponent... message) {
        throw new UnsupportedOperationException("broadcast");
    }

    @Override
    public void broadcast(BaseComponent message) {
        throw new UnsupportedOperationException("broadcast");
    }

    @Override
    public Collection<ProxiedPlayer> matchPlayer(String partialName) {
        throw new UnsupportedOperationException("matchPlayer");
    }

    @Override
    public Title createTitle() {
        throw new UnsupportedOperationException("createTitle");
    }

    @Override
    public Unsafe unsafe() {
        throw new UnsupportedOperationException("unsafe");
    }

    /**
     * Prints each record as "[<plugin>] <LEVEL> <message>" (the proxy's own as "[proxy] ..."), then its stack trace.
     */
    private static final class LineHandler extends Handler {

        private final Consumer<String> printer;

        LineHandler(Consumer<String> printer) {
            this.printer = printer;
            setFormatter(new Formatter() {
                @Override
                public String format(LogRecord record) {
                    String message = formatMessage(record);
                    int end = message.indexOf("] ");
                    // A plugin's logger has put "[<plugin>] " in front of the message
                    String line = !LOGGER_NAME.equals(record.getLoggerName()) && message.startsWith("[") && end > 0
                            ? message.substring(0, end + 1) + " " + record.getLevel().getName() + message.substring(end + 1)
                            : "[proxy] " + record.getLevel().getName() + " " + message;
                    if (record.getThrown() != null) {
                        StringWriter trace = new StringWriter();
                        record.getThrown().printStackTrace(new PrintWriter(trace));
                        line += System.lineSeparator() + trace.toString().trim();
                    }
                    return line;
                }
            });
        }

        @Override
        public void publish(LogRecord record) {
            if (isLoggable(record)) {
                printer.accept(getFormatter().format(record));
            }
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    }
}
