package net.tortanor.animatedmotd.bungee;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.md_5.bungee.api.plugin.Plugin;
import net.tortanor.animatedmotd.Hosts;
import net.tortanor.animatedmotd.server.MotdManager;
import net.tortanor.animatedmotd.server.commands.ReloadCommand;
import net.tortanor.animatedmotd.server.commands.VersionCommand;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import standin.bungee.Proxy;
import standin.bungee.StandInScheduler;

import static org.junit.jupiter.api.Assertions.*;

/** The proxy's start and the plugin's command on it; a subclass starts the proxy, with or without RedisBungee. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
abstract class BungeeCase {

    static final String N = System.lineSeparator(), EMPTY = "[console] " + N;
    static Proxy proxy;
    static String start;

    static void start(boolean redis) throws IOException {
        proxy = Hosts.bungee(redis);
        start = proxy.output();
    }

    static Plugin plugin(String name) {
        return proxy.getProxy().getPluginManager().getPlugin(name);
    }

    /** What the proxy prints while the job runs. */
    static String run(Runnable job) {
        int from = proxy.output().length();
        job.run();
        return proxy.output().substring(from);
    }

    static BungeeCommandSender console() {
        return new BungeeCommandSender(proxy.getProxy().getConsole());
    }

    // enabling ends with no exception but the hidden file names' two config reads (no config.yml written)
    @Test
    void enable() {
        File dir = plugin("MotdPlay").getDataFolder();
        assertEquals(List.of("Could not load " + new File(dir, "config.yml"), "Could not load " + dir,
                "3No animations found", "4No default static animation"),
                start.lines().filter(l -> l.startsWith("[MotdPlay] SEVERE ")).map(l -> l.substring(18)).toList());
        assertEquals(List.of(true, true), start.lines().filter(l -> l.contains("Exception"))
                .map(l -> l.startsWith("java.io.FileNotFoundException: ")).toList());
        assertTrue(start.contains("[proxy] INFO Enabled plugin MotdPlay"), start);
        assertFalse(new File(dir, "config.yml").exists());
    }

    // "motdplay" and "motdplay x" reach HelpCommand: two header lines, then parseInt fails on the entry "[MotdPlay] "
    @Test
    void help() {
        for (String line : new String[]{"motdplay", "motdplay x"}) {
            String out = run(() -> proxy.run(line));
            assertTrue(out.startsWith(EMPTY + EMPTY + "[console] §cAn internal error occurred"), out);
            assertTrue(out.contains("NumberFormatException: For input string: \"[MotdPlay]\""), out);
        }
    }

    // "motdplay " reaches ToggleCommand, whose report returns early: the hidden enable key reads false
    @Test
    void toggle() {
        assertEquals("", run(() -> proxy.run("motdplay ")));
        assertFalse(MotdManager.getInstance().isEnabled());
    }

    // ReloadCommand reads the config again, then sends its one (empty) message
    @Test
    void reload() {
        String out = run(() -> new ReloadCommand().execute(console()));
        assertTrue(out.contains("SEVERE Could not load " + new File(plugin("MotdPlay").getDataFolder(), "config.yml")), out);
        assertTrue(out.endsWith(N + EMPTY) && !out.contains("WARNING"), out);
    }

    // VersionCommand's report runs on the scheduler; the console gets it plain, centered with spaces
    @Test
    void version() {
        String report = EMPTY.repeat(4) + "[console]        StandInProxy 1.21-R0.4 (1.21)       " + N + EMPTY.repeat(3);
        assertEquals(report, run(() -> {
            new VersionCommand().execute(console());
            proxy.waitFor(report, 5000);
        }));
    }

    // the hourly InfoTask is on the proxy's scheduler, owned by the plugin
    @Test
    void infoTask() {
        assertTrue(proxy.getProxy().getScheduler().getTasks().stream().anyMatch(t -> t.getOwner() == plugin("MotdPlay")
                && t.getTask().getClass().getSimpleName().equals("InfoTask") && StandInScheduler.getPeriod(t, TimeUnit.HOURS) == 1));
    }

    // the platform's online count follows join and quit
    @Test
    void count() {
        proxy.run("join Alice");
        proxy.run("join Bob");
        assertEquals(2, MotdManager.getInstance().getPlugin().getOnlinePlayers());
        proxy.run("quit Alice");
        assertEquals(1, MotdManager.getInstance().getPlugin().getOnlinePlayers());
        proxy.run("quit Bob");
    }

    // stop disables the plugins and ends the proxy with no exception
    @Test
    @Order(Integer.MAX_VALUE)
    void stop() {
        String out = run(proxy::stop);
        assertTrue(out.contains("[proxy] INFO Disabled plugin MotdPlay" + N) && out.endsWith("[proxy] INFO Stopped" + N), out);
        assertFalse(out.contains("Exception"), out);
    }
}
