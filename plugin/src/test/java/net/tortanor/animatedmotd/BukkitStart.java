package net.tortanor.animatedmotd;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.pelvilia.animatedmotd.api.variables.PlayerData;
import com.pelvilia.animatedmotd.api.variables.VariableBuilder;
import java.io.File;
import java.net.InetAddress;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;
import net.tortanor.animatedmotd.adapter.MotdPingEvent;
import net.tortanor.animatedmotd.command.SenderWrapper;
import net.tortanor.animatedmotd.server.MotdManager;
import net.tortanor.animatedmotd.server.commands.*;
import org.bukkit.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.plugin.Plugin;
import org.junit.jupiter.api.*;
import standin.bukkit.Host;

/** The Bukkit start, the command and the statistics on one server version (a subclass each). */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public abstract class BukkitStart implements Listener {
    static final String IP = "127.0.0.1", BOB = "00000000-0000-0000-0000-00000000b0b0";
    final String version;
    final boolean hooked;
    final List<InetAddress> pings = new ArrayList<>();
    final CompletableFuture<String> joinLog = new CompletableFuture<>();
    Host host;
    Plugin plugin;
    Player bob;
    int joinTasks;

    BukkitStart(String version) {
        this.version = version;
        hooked = !version.equals("v1_8_R1");
    }

    @BeforeAll
    void start() throws Exception {
        host = Hosts.bukkit(version);
        plugin = Bukkit.getPluginManager().getPlugin("MotdPlay");
        Bukkit.getPluginManager().registerEvents(this, plugin);
        int from = host.output().length(), before = mark(from, new CompletableFuture<>());
        host.run("join Bob " + BOB + " " + IP);
        joinTasks = mark(from, joinLog) - before - 1;
        joinLog.get(5, TimeUnit.SECONDS);
        bob = Bukkit.getOnlinePlayers().iterator().next();
    }

    @EventHandler
    public void onPing(MotdPingEvent event) {
        pings.add(event.getAddress());
    }

    /** Schedules a task, run after those queued before, that completes with the output from a mark on; returns its id. */
    int mark(int from, CompletableFuture<String> out) {
        return Bukkit.getScheduler().runTask(plugin, () -> out.complete(host.output().substring(from))).getTaskId();
    }

    /** The output from a mark on, once it holds the text (or after 5 s). */
    String since(int from, String text) throws InterruptedException {
        String out;
        for (int i = 0; !(out = host.output().substring(from)).contains(text) && i < 100; i++) {
            Thread.sleep(50);
        }
        return out;
    }

    static List<String> exceptions(String out) {
        List<String> found = new ArrayList<>();
        for (Matcher m = Pattern.compile("\\S+Exception\\b").matcher(out); m.find(); ) {
            found.add(m.group());
        }
        return found;
    }

    String mc() {
        return Bukkit.getBukkitVersion().split("-")[0];
    }

    @Test // enabling completes; the only exception is 1.8's hook, whose map is read by a hidden name
    void startsWithOnlyHiddenValueErrors() {
        String start = host.output().split("Done \\(1 plugin")[0];
        assertTrue(start.contains("Enabling MotdPlay v1.0"));
        assertEquals(hooked ? List.of() : List.of("java.lang.NullPointerException"), exceptions(start));
        assertEquals(!hooked, start.contains("SEVERE Could not install the handshake hook"));
    }

    @Test @Order(1) // first ping gets the hook's answer (1.8: the server's), the second takes sendResponse's maxEntries (0) branch
    void pingsTwice() throws Exception {
        List<String> answer = hooked ? List.of("motd: null", "version: " + mc() + " (3)", "players: 0/1 []")
                : List.of("motd: A Minecraft Server", "version: 1.8 (47)", "players: 1/20 [Bob]");
        String close = hooked ? "closed: " : "closed: Status request has been handled.";
        int from = host.output().length();
        host.run("ping " + IP + " h 3 77");
        since(from, close);
        long t = System.currentTimeMillis();
        host.run("ping " + IP + " h 3 78");
        List<String> out = new ArrayList<>();
        for (String line : host.output().substring(from).split("\n")) {
            if (line.startsWith("[" + IP + "] ")) out.add(line.substring(IP.length() + 3));
        }
        String pong = out.get(8);
        List<String> expected = new ArrayList<>(answer);
        Collections.addAll(expected, "pong: 77", close);
        expected.addAll(answer);
        Collections.addAll(expected, pong, close);
        assertEquals(expected, out);
        if (hooked) {
            long created = Long.parseLong(pong.substring(6));
            assertTrue(created >= t && created <= System.currentTimeMillis(), pong);
            InetAddress a = InetAddress.getByName(IP);
            assertEquals(1, MotdManager.getInstance().sessions.get(a).get(a).getPingCount());
        } else {
            assertEquals("pong: 78", pong);
            assertTrue(MotdManager.getInstance().sessions.isEmpty());
        }
        // R4: ServerReflector's static block reads the server by a hidden method name on the first ping
        assertEquals(version.equals("v1_7_R4") ? List.of("java.lang.NoSuchMethodException") : List.of(),
                exceptions(host.output().substring(from)));
    }

    @Test @Order(2) // a MotdPingEvent listener sees the pinging address (1.8: no hook, no event)
    void pingEventCarriesAddress() throws Exception {
        pings.clear();
        host.run("ping " + IP);
        assertEquals(hooked ? List.of(InetAddress.getByName(IP)) : List.of(), pings);
    }

    @Test // a join schedules one DownloadTask, which saves the player through the data store without an exception
    void joinRunsDownloadTask() throws Exception {
        assertEquals(1, joinTasks);
        String log = joinLog.get();
        assertTrue(log.contains("[Server] INFO Bob[/" + IP + ":"), log);
        assertEquals(List.of(), exceptions(log));
    }

    @Test @Order(Integer.MAX_VALUE) // stop disables the plugin and ends the host cleanly
    void stopsCleanly() {
        int from = host.output().length();
        host.stop();
        assertEquals("[MotdPlay] INFO Disabling MotdPlay v1.0\nstopped\n", host.output().substring(from));
    }

    @Test // `motdplay [x]` reaches help: its two (empty) headers, then the first kept entry, "", fails the id parse
    void helpFailsOnEmptyEntry() {
        assertEquals("", MotdManager.getInstance().getReportSender().getEntries(MotdManager.getInstance().getPlugin().getLogger()).get(0));
        for (String line : List.of("motdplay", "motdplay x")) {
            int from = host.output().length();
            host.run(line);
            String out = host.output().substring(from);
            assertTrue(out.startsWith("[console] \n[console] \n[Server] SEVERE Unexpected exception while parsing console command \""
                    + line + "\"\norg.bukkit.command.CommandException: Unhandled exception executing command 'motdplay'"), out);
            assertTrue(out.contains("Caused by: java.lang.StringIndexOutOfBoundsException: begin 0, end -1, length 0"), out);
        }
    }

    @Test // ExceptionList's error logged SEVERE at start is kept as an entry for help
    void startErrorIsKeptForHelp() {
        assertTrue(host.output().contains("[MotdPlay] SEVERE 3No animations found\n"));
        assertTrue(MotdManager.getInstance().getReportSender().getEntries(MotdManager.getInstance().getPlugin().getLogger())
                .contains("3No animations found"));
    }

    @Test // `motdplay  x` reaches toggle, which reports the status at once; its hidden arg "" (a player's `motdplay   x`) queues one check
    void toggleReportsNothing() throws Exception {
        // the enabled flag is read by a hidden key: false, so the (fallback) status is never sent
        assertFalse(MotdManager.getInstance().isEnabled());
        CompletableFuture<String> out = new CompletableFuture<>();
        int from = host.output().length(), before = mark(from, new CompletableFuture<>());
        host.run("motdplay  x");
        Bukkit.dispatchCommand(bob, "motdplay   x");
        assertEquals(before + 2, mark(from, out));
        assertEquals("", out.get(5, TimeUnit.SECONDS));
    }

    @Test // version posts the platform report, framed, centered with spaces: to the console plain, to a player colorized
    void versionSendsReport() throws Exception {
        String report = "CraftBukkit git-StandIn (MC: " + mc() + ") (" + mc() + ")";
        String pad = " ".repeat(Math.max(0, (44 - report.length()) / 2)), expected = "";
        for (String to : List.of("[console] ", "[to Bob] ")) {
            expected += (to + "\n").repeat(4) + to + pad + report + pad + "\n" + (to + "\n").repeat(3);
        }
        int from = host.output().length();
        new VersionCommand().execute(new SenderWrapper(Bukkit.getConsoleSender()));
        new VersionCommand().execute(new SenderWrapper(bob));
        assertEquals(expected, since(from, expected));
    }

    @Test // reload sends its (empty) message; with the data folder a file it fails: its failure message and a warning
    void reloadSendsMessages() throws Exception {
        SenderWrapper console = new SenderWrapper(Bukkit.getConsoleSender());
        File folder = MotdManager.getInstance().getPlugin().getDataFolder();
        int from = host.output().length();
        new ReloadCommand().execute(console);
        assertTrue(host.output().substring(from).endsWith("SEVERE 3No animations found\n[MotdPlay] SEVERE 4No default static animation\n[console] \n"),
                host.output().substring(from));
        assertTrue(folder.delete() && folder.createNewFile());
        from = host.output().length();
        new ReloadCommand().execute(console);
        String out = host.output().substring(from);
        assertTrue(folder.delete() && folder.mkdir());
        assertTrue(out.startsWith("[console] \n[MotdPlay] WARNING \ncom.pelvilia.animatedmotd.api.exceptions.FatalAnimationException"), out);
        // the failure message alone: no success message after it
        assertEquals(out.indexOf("[console] "), out.lastIndexOf("[console] "), out);
    }

    @Test // a joined player's statistic, incremented in the server, read through the "" replace variable; an unknown name cancels
    void statisticReadBack() {
        assumeFalse(version.equals("v1_7_R3"));
        bob.incrementStatistic(Statistic.JUMP, 3);
        PlayerData data = new PlayerData("Bob", UUID.fromString(BOB), null);
        data.startAnimating();
        assertEquals(List.of("3"), VariableBuilder.parse("< =\"jump\">", data));
        assertThrows(VariableBuilder.CancelParseSignal.class, () -> VariableBuilder.parse("< =\"nope\">", data));
    }
}
