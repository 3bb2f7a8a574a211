// Stand-in for a CraftBukkit server's start and console: loads the plugin jars of a folder, then runs typed console lines. One main loop thread processes the lines and, every 50 ms tick, the due scheduler tasks, sync and async alike, in order (a stand-in simplification: nothing runs on other threads).
package standin.bukkit;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.logging.Level;

import standin.Output;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;

/**
 * Console lines:
 * {@code ping <address> [hostname] [protocol] [payload]} runs a status ping from the address (an ephemeral port);
 * {@code join <name> <uuid> <address>} adds a player and calls a PlayerJoinEvent;
 * {@code stop} disables the plugins, prints "stopped" and ends the host;
 * any other line runs as a console command (its first word the label), or prints "Unknown command".
 * As CraftBukkit, the host takes over System.out and System.err while it runs: their lines print as
 * {@code [STDOUT] <line>} and {@code [STDERR] <line>} (so printStackTrace() shows in the output).
 * One host per JVM (Bukkit holds one server).
 */
public class Host {
    private static final List<String> VERSIONS = Arrays.asList("v1_7_R2", "v1_7_R3", "v1_7_R4", "v1_8_R1");
    private static final int[] PROTOCOLS = {4, 5, 5, 47};
    private static final long TICK_NANOS = TimeUnit.MILLISECONDS.toNanos(50);
    private static final int FIRST_PORT = 49152;

    private final Output output;
    private final HostServer server;
    private final int defaultProtocol;
    private final BlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();
    private final Thread mainThread;
    private volatile boolean stopped;
    private int nextPort = FIRST_PORT;
    private final PrintStream systemOut = System.out;
    private final PrintStream systemErr = System.err;
    private final LineOutput outLines = new LineOutput("[STDOUT] ");
    private final LineOutput errLines = new LineOutput("[STDERR] ");
    private final PrintStream capturedOut = new PrintStream(outLines, true, StandardCharsets.UTF_8);
    private final PrintStream capturedErr = new PrintStream(errLines, true, StandardCharsets.UTF_8);

    /**
     * Makes the version's CraftServer, loads and enables the plugins of the folder and starts the main loop;
     * returns once the plugins are enabled.
     * @param version one of v1_7_R2, v1_7_R3, v1_7_R4, v1_8_R1
     * @param out takes everything the host prints
     */
    public Host(String version, File pluginsFolder, PrintStream out) {
        int index = VERSIONS.indexOf(version);
        if (index < 0) {
            throw new IllegalArgumentException("Unknown server version " + version + ", expected one of " + VERSIONS);
        }
        this.output = new Output(out);
        this.defaultProtocol = PROTOCOLS[index];
        try {
            this.server = Class.forName("org.bukkit.craftbukkit." + version + ".CraftServer")
                    .asSubclass(HostServer.class).getConstructor().newInstance();
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException("Cannot make the CraftServer of " + version, ex);
        }
        server.setOutput(this::print);
        System.setOut(capturedOut);
        System.setErr(capturedErr);
        Bukkit.setServer(server);
        this.mainThread = new Thread(this::loop, "Server thread");
        mainThread.start();
        call(() -> {
            server.loadPlugins(pluginsFolder);
            server.enablePlugins();
            server.getLogger().info("Done (" + server.getPluginManager().getPlugins().length + " plugin(s))");
        });
    }

    public HostServer getServer() {
        return server;
    }

    /** Runs one console line on the main loop and returns once it is processed (at once after stop). */
    public void run(String line) {
        call(() -> handle(line));
    }

    /** Waits until the output holds the text; false when it does not within millis. */
    public boolean waitFor(String text, long millis) {
        return output.waitFor(text, millis);
    }

    /** Everything printed so far, one line each. */
    public String output() {
        return output.text();
    }

    /** Disables the plugins and ends the main loop (as the line stop does). */
    public void stop() {
        run("stop");
        try {
            mainThread.join();
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        }
    }

    private void print(String line) {
        output.print(line);
    }

    /** Queues a line without waiting (the console reader). */
    private void queue(String line) {
        queue.add(() -> handle(line));
    }

    /** Runs the job on the main loop and waits for it; returns at once when the host has stopped. */
    private void call(Runnable job) {
        FutureTask<Void> task = new FutureTask<Void>(job, null);
        if (stopped) {
            return;
        }
        queue.add(task);
        while (true) {
            try {
                task.get(100, TimeUnit.MILLISECONDS);
                return;
            } catch (TimeoutException ex) {
                if (stopped && !mainThread.isAlive()) {
                    task.cancel(false);
                    return;
                }
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
                return;
            } catch (CancellationException ex) {
                return;
            } catch (ExecutionException ex) {
                throw new IllegalStateException(ex.getCause());
            }
        }
    }

    /** The main loop: queued lines as they come, and a scheduler heartbeat every 50 ms. */
    private void loop() {
        long nextTick = System.nanoTime() + TICK_NANOS;
        while (!stopped) {
            long wait = nextTick - System.nanoTime();
            Runnable job;
            try {
                job = wait > 0 ? queue.poll(wait, TimeUnit.NANOSECONDS) : queue.poll();
            } catch (InterruptedException ex) {
                break;
            }
            if (job != null) {
                job.run();
            }
            if (!stopped && System.nanoTime() - nextTick >= 0) {
                server.getHostScheduler().heartbeat();
                nextTick = Math.max(nextTick + TICK_NANOS, System.nanoTime());
            }
        }
        for (Runnable job; (job = queue.poll()) != null; ) {
            if (job instanceof FutureTask) {
                ((FutureTask<?>) job).cancel(false);
            }
        }
        capturedOut.flush();
        capturedErr.flush();
        outLines.end();
        errLines.end();
        if (System.out == capturedOut) {
            System.setOut(systemOut);
        }
        if (System.err == capturedErr) {
            System.setErr(systemErr);
        }
    }

    private void handle(String line) {
        String command = line.trim();
        if (command.isEmpty() || stopped) {
            return;
        }
        String[] words = command.split("\\s+");
        try {
            switch (words[0]) {
                case "ping":
                    ping(words);
                    break;
                case "join":
                    join(words);
                    break;
                case "stop":
                    shutdown();
                    break;
                default:
                    if (!server.dispatchCommand(server.getConsoleSender(), command)) {
                        print("Unknown command");
                    }
            }
        } catch (Throwable ex) {
            server.getLogger().log(Level.SEVERE, "Unexpected exception while parsing console command \"" + command + "\"", ex);
        }
    }

    private InetSocketAddress clientAddress(String address) throws IOException {
        int port = nextPort;
        nextPort = nextPort == 65535 ? FIRST_PORT : nextPort + 1;
        return new InetSocketAddress(InetAddress.getByName(address), port);
    }

    private void ping(String[] words) throws IOException {
        if (words.length < 2 || words.length > 5) {
            print("Usage: ping <address> [hostname] [protocol] [payload]");
            return;
        }
        String hostname = words.length > 2 ? words[2] : "localhost";
        int protocol;
        long payload;
        try {
            protocol = words.length > 3 ? Integer.parseInt(words[3]) : defaultProtocol;
            payload = words.length > 4 ? Long.parseLong(words[4]) : System.currentTimeMillis();
        } catch (NumberFormatException ex) {
            print("Usage: ping <address> [hostname] [protocol] [payload]");
            return;
        }
        server.ping(clientAddress(words[1]), hostname, protocol, payload);
    }

    private void join(String[] words) throws IOException {
        UUID id;
        try {
            id = words.length == 4 ? UUID.fromString(words[2]) : null;
        } catch (IllegalArgumentException ex) {
            id = null;
        }
        if (id == null) {
            print("Usage: join <name> <uuid> <address>");
            return;
        }
        InetSocketAddress address = clientAddress(words[3]);
        Player player = server.newPlayer(words[1], id, address);
        server.addPlayer(player);
        server.getLogger().info(player.getName() + "[" + address + "] logged in");
        server.getPluginManager().callEvent(new PlayerJoinEvent(player));
    }

    private void shutdown() {
        server.getPluginManager().disablePlugins();
        print("stopped");
        stopped = true;
    }

    /** Prints what is written to it line by line, after a prefix. */
    private final class LineOutput extends OutputStream {
        private final String prefix;
        private final ByteArrayOutputStream line = new ByteArrayOutputStream();

        LineOutput(String prefix) {
            this.prefix = prefix;
        }

        @Override
        public synchronized void write(int b) {
            if (b == '\n') {
                print(prefix + line.toString(StandardCharsets.UTF_8).replace("\r", ""));
                line.reset();
            } else {
                line.write(b);
            }
        }

        /** Prints a last line that has no line break. */
        synchronized void end() {
            if (line.size() > 0) {
                write('\n');
            }
        }
    }

    /** {@code <version> <pluginsFolder>}: runs the lines of standard input until stop or its end. */
    public static void main(String[] args) throws InterruptedException {
        if (args.length != 2 || !VERSIONS.contains(args[0])) {
            System.err.println("Usage: standin.bukkit.Host <" + String.join("|", VERSIONS) + "> <pluginsFolder>");
            System.exit(2);
        }
        Host host = new Host(args[0], new File(args[1]), System.out);
        Thread reader = new Thread(() -> {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            try {
                for (String line; (line = in.readLine()) != null; ) {
                    host.queue(line);
                }
            } catch (IOException ex) {
                host.server.getLogger().log(Level.SEVERE, "Cannot read the console", ex);
            }
            host.queue("stop");
        }, "Console reader");
        reader.setDaemon(true);
        reader.start();
        host.mainThread.join();
        System.exit(0);
    }
}
