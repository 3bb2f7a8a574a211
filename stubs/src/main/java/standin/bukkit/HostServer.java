// Stand-in for CraftBukkit's server core (the version-free part of org.bukkit.Server): plugins, commands, scheduler, players, logger and console output.
package standin.bukkit;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.PluginCommandYamlParser;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * The server of the stand-in host. Each version's {@code org.bukkit.craftbukkit.<v>.CraftServer} extends it with a
 * public no-arg constructor and runs status pings and makes players the way that version does.
 * Log records print as {@code [<logger name>] <LEVEL> <message>} (plugins' loggers carry the plugin's name, the
 * server's own is "Server"), followed by the stack trace of a Throwable.
 */
public abstract class HostServer implements Server {
    private final String minecraftVersion;
    private final Logger logger;
    private final HostScheduler scheduler;
    private final HostPluginManager pluginManager;
    private final ConsoleCommandSender console = new ConsoleSender();
    private final List<Player> players = new CopyOnWriteArrayList<Player>();
    private final Map<String, PluginCommand> commands = new ConcurrentHashMap<String, PluginCommand>();
    private final Map<UUID, Map<String, Integer>> statistics = new ConcurrentHashMap<UUID, Map<String, Integer>>();
    private volatile Consumer<String> output = System.out::println;

    /** @param minecraftVersion e.g. "1.7.10"; getVersion() gives "git-StandIn (MC: 1.7.10)", getBukkitVersion() "1.7.10-R0.1-SNAPSHOT" */
    protected HostServer(String minecraftVersion) {
        this.minecraftVersion = minecraftVersion;
        this.logger = new Logger("Server", null) {
        };
        logger.setUseParentHandlers(false);
        logger.setLevel(Level.ALL);
        logger.addHandler(new OutputHandler());
        this.scheduler = new HostScheduler(logger);
        this.pluginManager = new HostPluginManager(this);
    }

    /** Runs a status ping from the client through this version's handshake and prints every packet sent back and the close. */
    public abstract void ping(InetSocketAddress client, String hostname, int protocol, long payload);

    /** Makes this version's player for someone joining. */
    public abstract Player newPlayer(String name, UUID id, InetSocketAddress address);

    /** Writes a line to the host's output. */
    public void print(String line) {
        output.accept(line);
    }

    /** The statistics of one player, kept by the server: key = statistic name, or name + ":" + material/entity name. */
    public Map<String, Integer> statistics(UUID player) {
        return statistics.computeIfAbsent(player, id -> new ConcurrentHashMap<String, Integer>());
    }

    void setOutput(Consumer<String> output) {
        this.output = output;
    }

    HostScheduler getHostScheduler() {
        return scheduler;
    }

    /** Loads the plugins of the folder (made when missing) and runs their onLoad. */
    void loadPlugins(File folder) {
        folder.mkdirs();
        for (Plugin plugin : pluginManager.loadPlugins(folder)) {
            try {
                plugin.getLogger().info("Loading " + plugin.getDescription().getFullName());
                plugin.onLoad();
            } catch (Throwable ex) {
                logger.log(Level.SEVERE, ex.getMessage() + " initializing " + plugin.getDescription().getFullName() + " (Is it up to date?)", ex);
            }
        }
    }

    /** Registers each plugin's commands, then enables it. */
    void enablePlugins() {
        for (Plugin plugin : pluginManager.getPlugins()) {
            if (!plugin.isEnabled()) {
                String prefix = plugin.getDescription().getName().toLowerCase(Locale.ENGLISH);
                for (Command command : PluginCommandYamlParser.parse(plugin)) {
                    String label = command.getName().toLowerCase(Locale.ENGLISH);
                    commands.putIfAbsent(label, (PluginCommand) command);
                    commands.put(prefix + ":" + label, (PluginCommand) command);
                }
                pluginManager.enablePlugin(plugin);
            }
        }
    }

    void addPlayer(Player player) {
        players.add(player);
    }

    @Override
    public String getName() {
        return "CraftBukkit";
    }

    @Override
    public String getVersion() {
        return "git-StandIn (MC: " + minecraftVersion + ")";
    }

    @Override
    public String getBukkitVersion() {
        return minecraftVersion + "-R0.1-SNAPSHOT";
    }

    @Override
    public int getMaxPlayers() {
        return 20;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return Collections.unmodifiableList(players);
    }

    @Override
    public String getMotd() {
        return "A Minecraft Server";
    }

    @Override
    public boolean getOnlineMode() {
        return true;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase(Locale.ENGLISH));
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    /** Runs the command whose label is the line's first word with the other words as arguments; false when none has it. */
    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        if (words.length == 0) {
            return false;
        }
        String label = words[0].toLowerCase(Locale.ENGLISH);
        PluginCommand command = commands.get(label);
        if (command == null) {
            return false;
        }
        String[] args = new String[words.length - 1];
        System.arraycopy(words, 1, args, 0, args.length);
        command.execute(sender, label, args);
        return true;
    }

    private final class ConsoleSender implements ConsoleCommandSender {
        @Override
        public void sendMessage(String message) {
            print("[console] " + message);
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }
    }

    private final class OutputHandler extends Handler {
        private final SimpleFormatter messages = new SimpleFormatter();

        OutputHandler() {
            setLevel(Level.INFO);
        }

        @Override
        public void publish(LogRecord record) {
            if (!isLoggable(record)) {
                return;
            }
            String line = "[" + record.getLoggerName() + "] " + record.getLevel().getName() + " " + messages.formatMessage(record);
            if (record.getThrown() != null) {
                StringWriter trace = new StringWriter();
                record.getThrown().printStackTrace(new PrintWriter(trace));
                line += System.lineSeparator() + trace.toString().stripTrailing();
            }
            print(line);
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    }
}
