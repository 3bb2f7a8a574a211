/*
 * Connects a server platform to the animated status-response system and keeps a single instance
 * reachable through getInstance. The constructor prepares the platform, registers the main
 * command, loads configuration with a ReloadTask as finalizer, starts an updater and schedules an
 * hourly InfoTask. reloadConfig rebuilds the template, date format, allow-list, animations,
 * favicon cache and data store, so those fields are only filled once it has run. sendResponse
 * keeps one PlayerConnection per client address in the sessions map, and pingHost later looks up
 * the same entries to forward ping payloads. Package-private static helpers let other classes in
 * the package reach the enabled flag, the status and two private methods.
 */
package net.tortanor.animatedmotd.server;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import net.tortanor.animatedmotd.animation.Animation;
import net.tortanor.animatedmotd.animation.PlayerConnection;
import net.tortanor.animatedmotd.animators.Countdown;
import net.tortanor.animatedmotd.animators.ScriptVariables;
import net.tortanor.animatedmotd.animators.Variable;
import net.tortanor.animatedmotd.download.ImageCache;
import net.tortanor.animatedmotd.database.DataStoreFactory;
import net.tortanor.animatedmotd.database.PlayerDataStore;
import net.tortanor.animatedmotd.server.hook.MainCommand;
import net.tortanor.animatedmotd.server.platform.ConfigSection;
import net.tortanor.animatedmotd.server.platform.Platform;
import net.tortanor.animatedmotd.server.platform.StatusClient;
import net.tortanor.animatedmotd.action.CommandRegistrar;
import net.tortanor.animatedmotd.output.MotdSink;
import net.tortanor.animatedmotd.schedule.TaskScheduler;
import net.tortanor.animatedmotd.render.ReportSender;
import net.tortanor.animatedmotd.server.update.Updater;

public final class MotdManager {

    /**
     * Two-level map: the outer key is client.getAddress() and the inner key is the InetAddress of
     * the client's socket address. Inner maps are synchronized HashMaps created by sendResponse.
     */
    public final ConcurrentHashMap<InetAddress, Map<InetAddress, PlayerConnection>> sessions = new ConcurrentHashMap<>(30, 0.75f, 8);
    public static boolean firstRun;
    /**
     * Assigned by the constructor; a second construction fails its first check.
     */
    private static MotdManager instance;
    private static final String[] strings;
    private final HashMap<String, ConfigSection> configs = new HashMap<>();
    private final TaskScheduler scheduler;
    private final Platform plugin;
    /**
     * Both defaults are replaced by configured values on every reloadConfig.
     */
    private String motdTemplate = strings[22];
    private DateFormat dateFormat = new SimpleDateFormat(strings[21]);
    private PlayerDataStore dataStore;
    private ReportSender reportSender;
    private boolean verbose;
    /**
     * Ping-count limit checked in sendResponse; reloadConfig falls back to 5.
     */
    private int maxEntries;
    /**
     * Volatile so that a value stored by applyStatus on another thread is seen by getStatus and
     * readStatus.
     */
    private volatile UpdateResult status = UpdateChecker.fallback;
    private boolean enabled = true;
    private volatile long startTime = -1;
    /**
     * Raw address bytes. A slot whose name failed to resolve stays null, and Arrays.equals never
     * matches null against a real address.
     */
    private byte[][] allowedAddresses;
    private ImageCache favicons;

    // Message table, each entry XOR-decoded with a five-character repeating key
    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int position = 0; position < chars.length; position++) {
                int key;
                switch (position % 5) {
                    case 0:
                        key = 98;
                        break;
                    case 1:
                        key = 115;
                        break;
                    case 2:
                        key = 30;
                        break;
                    case 3:
                        key = 20;
                        break;
                    default:
                        key = 33;
                        break;
                }
                chars[position] = (char) (chars[position] ^ key);
            }
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
    }

    public ImageCache getFavicons() {
        return favicons;
    }

    public static MotdManager getInstance() {
        return instance;
    }

    public long getStartTime() {
        return startTime;
    }

    private void loadAllowedAddresses() {
        // The allow-list lives in its own file in the plugin data folder and is stored in configs
        // next to the main configuration.
        ConfigSection section = plugin.loadConfig(strings[1], new File(plugin.getDataFolder(), strings[2]));
        configs.put(strings[0], section);
        List<String> allowed = section.getStringList(strings[3]);
        // A new array sized to the list replaces the old one on each reload, so removed entries
        // stop matching.
        allowedAddresses = new byte[allowed.size()][];
        for (int i = 0; i < allowed.size(); i++) {
            try {
                // getByName may perform a DNS lookup for host names. A failure is logged and the
                // loop moves on to the next entry.
                allowedAddresses[i] = InetAddress.getByName(allowed.get(i)).getAddress();
            } catch (UnknownHostException ex) {
                plugin.getLogger().log(Level.SEVERE, null, ex);
            }
        }
    }

    private void scheduleRefresh() {
        // With an initial delay of 0 the InfoTask runs right away and then once an hour.
        getScheduler().schedule(new InfoTask(this), 0, 1, TimeUnit.HOURS);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public UpdateResult getStatus() {
        return status;
    }

    public Platform getPlugin() {
        return plugin;
    }

    public ConfigSection getConfig() {
        // Returns null while nothing is stored under this key.
        return configs.get(strings[16]);
    }

    public ConfigSection getConfig(String name) {
        return configs.get(name);
    }

    public PlayerDataStore getDataStore() {
        return dataStore;
    }

    public String getMotdTemplate() {
        return motdTemplate;
    }

    public DateFormat getDateFormat() {
        return dateFormat;
    }

    /**
     * Registers the variable, countdown and script animators, then logs at info or severe level
     * depending on whether update checks are enabled. It is reached only through
     * callInitIntegrations.
     */
    private void initIntegrations() {
        Variable.register();
        Countdown.loadCountdowns();
        ScriptVariables.registerAll();
        if (plugin.isUpdateCheckEnabled()) {
            plugin.getLogger().info(strings[18]);
        } else {
            plugin.getLogger().severe(strings[17]);
        }
    }


    public MotdManager(Platform plugin, TaskScheduler scheduler, CommandRegistrar registrar) {
        // instance is assigned before the rest of setup runs, so if a later step throws, instance
        // stays set and any further construction fails here.
        if (instance != null) {
            throw new IllegalArgumentException(strings[29]);
        }
        if (startTime != -1) {
            throw new IllegalArgumentException(strings[24]);
        }
        instance = this;
        plugin.getLogger().info(strings[23]);
        // When the default charset's display name differs from the configured one, a system
        // property is set and a static field of Charset is cleared by reflection, followed by two
        // warnings.
        if (!strings[31].isEmpty() && !Charset.defaultCharset().displayName().equals(strings[25])) {
            System.setProperty(strings[31], strings[30]);
            ReflectionUtil.setStaticField(Charset.class, strings[26], null);
            plugin.getLogger().warning(strings[28]);
            plugin.getLogger().warning(strings[20]);
        }
        // The logging above uses the parameter because these fields are not assigned until this
        // point.
        this.plugin = plugin;
        this.scheduler = scheduler;

        plugin.extractResources();
        this.reportSender = new ReportSender();

        if (plugin.isEnabled()) {
            plugin.getLogger().info(strings[19]);
        } else {
            plugin.getLogger().severe(strings[27]);
        }

        registrar.registerCommand(new MainCommand());

        // The ReloadTask finalizer runs after the allow-list is loaded but before the animation
        // caches, favicons and data store are rebuilt.
        this.reloadConfig(new ReloadTask(this));
        // Any exception from the updater is swallowed so that the hourly refresh is still
        // scheduled.
        try {
            new Updater(plugin).start();
        } catch (Exception ex) {
            // a failing updater does not stop startup
        }

        scheduleRefresh();
        // Set last, so a value other than -1 means the constructor finished.
        startTime = System.currentTimeMillis();
    }

    public TaskScheduler getScheduler() {
        return scheduler;
    }

    public ReportSender getReportSender() {
        return reportSender;
    }

    public void clearCaches() {
        Animation.loadAll();
    }

    public void reload() {
        reloadConfig(null);
    }

    /**
     * Stores the main configuration first because every later getConfig call reads from it. The
     * finalizer runs in the middle of the reload. Missing keys default to verbose false,
     * maxEntries 5 and enabled true.
     */
    public void reloadConfig(final Runnable finalizer) {
        configs.put(strings[10], getPlugin().loadConfig(strings[7], getPlugin().getConfigFile()));
        motdTemplate = getConfig().getStringOrDefault(strings[11], strings[14]);
        dateFormat = new SimpleDateFormat(getConfig().getStringOrDefault(strings[5], strings[4]));
        loadAllowedAddresses();
        if (finalizer != null) {
            finalizer.run();
        }
        clearCaches();
        favicons = ImageCache.create(getConfig().getSection(strings[8]));
        // The previous store is closed before a new one is created from the configured type and
        // initialised with its section.
        if (dataStore != null) {
            dataStore.close();
        }
        ConfigSection dataStoreSection = getConfig().getSection(strings[15]);
        dataStore = DataStoreFactory.create(dataStoreSection.getString(strings[9]));
        dataStore.init(dataStoreSection);
        this.verbose = getConfig().getBooleanOrDefault(strings[13], false);
        this.maxEntries = getConfig().getIntOrDefault(strings[6], 5);
        this.enabled = getConfig().getBooleanOrDefault(strings[12], true);
    }

    public void sendResponse(StatusClient client, MotdSink<?> sink) {
        if (verbose)
            getPlugin().getLogger().log(Level.INFO, strings[32], client.getSocketAddress());
        PlayerConnection playerConnection;
        Map<InetAddress, PlayerConnection> playerAddressConnections;


        // intern returns one shared String for equal host texts, so requests from the same IP take
        // the same lock and are handled one at a time.
        synchronized (client.getSocketAddress().getAddress().getHostAddress().intern()) {
            playerAddressConnections = sessions.get(client.getAddress());

            if (playerAddressConnections == null) {
                playerAddressConnections = Collections.synchronizedMap(new HashMap<InetAddress, PlayerConnection>(5));
                // Different host strings can map to the same outer key under different locks.
                // putIfAbsent keeps whichever map was stored first, and the local variable
                // switches to that map.
                Map<InetAddress, PlayerConnection> existing = sessions.putIfAbsent(client.getAddress(), playerAddressConnections);
                playerAddressConnections = existing != null ? existing : playerAddressConnections;
            }
            playerConnection = playerAddressConnections.get(client.getSocketAddress().getAddress());
            if (playerConnection == null) {
                playerConnection = new PlayerConnection(client, client.getAddress(), sink);
                playerAddressConnections.put(client.getSocketAddress().getAddress(), playerConnection);
            } else if (playerConnection.getPingCount() >= maxEntries) {
                client.answerPing(playerConnection, true);
                return;
            } else {
                playerConnection.handle(client);
                return;
            }
        }
        // Only a newly created connection reaches this line. Initialisation runs outside the lock
        // so it does not hold up other requests from the same host.
        playerConnection.initialize(client);
    }

    public void pingHost(InetSocketAddress address, InetAddress client, long payload) {
        // Unknown clients or addresses are ignored without error, for example a ping that arrives
        // before any status request.
        Map<InetAddress, PlayerConnection> localSessions = sessions.get(client);
        if (localSessions != null) {
            PlayerConnection connectionState = localSessions.get(address.getAddress());
            if (connectionState != null) {
                connectionState.getPlayerData().ping(address, payload);
            }
        }
    }

    public boolean isAllowed(InetAddress address) {
        // Denies everything until loadAllowedAddresses has run.
        if (allowedAddresses == null) {
            return false;
        }
        byte[] raw = address.getAddress();
        for (byte[] allowedAddress : allowedAddresses) {
            // Compares raw bytes, so a 4-byte IPv4 address never equals a 16-byte IPv6 form of the
            // same host.
            if (Arrays.equals(raw, allowedAddress)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Always stores the result; the version text is logged only when present and only while the
     * plugin is enabled.
     */
    private void applyStatus(UpdateResult using) {
        status = using;
        if (using.getVersion().isPresent()) {
            if (this.isEnabled()) {
                this.getPlugin().getLogger().info(using.getVersion().get());
            }
        }
    }

    public void queueStatusUpdate(Callback<UpdateResult> callback) {
        // Schedules a single CallbackTask that receives this manager and the callback.
        getScheduler().scheduleOnce(new CallbackTask(this, callback));
    }

    /**
     * These static helpers give other classes in the package access to private members without
     * making those members public.
     */
    static void callInitIntegrations(MotdManager manager) {
        manager.initIntegrations();
    }

    static boolean readEnabled(MotdManager manager) {
        return manager.enabled;
    }

    static void callApplyStatus(MotdManager manager, UpdateResult using) {
        manager.applyStatus(using);
    }

    static UpdateResult readStatus(MotdManager manager) {
        return manager.status;
    }
}
