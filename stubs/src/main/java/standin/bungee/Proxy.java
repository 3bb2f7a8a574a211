// Stand-in for the BungeeCord proxy's start and console: loads the plugin jars of a folder through bungeecord-api's PluginManager and runs typed console lines; one main loop thread runs the lines and every due scheduler task in order (a stand-in simplification).
package standin.bungee;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.logging.Level;

import standin.Output;

import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.plugin.PluginManager;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

/**
 * Console lines: {@code join <name>} and {@code quit <name>} add and drop a player, {@code stop} disables the
 * plugins and ends the proxy, any other line is dispatched as a command of the console.
 * One proxy per JVM (ProxyServer holds one instance).
 */
public class Proxy {

    /** Main class of the RedisBungee plugin jar: defined by the plugin class loader, extends the host's RedisBungee. */
    private static final String REDIS_MAIN = "standin/bungee/redisplugin/RedisBungeePlugin";

    private final Output output;
    private final StandInProxy proxy;
    private final Thread mainThread;
    private volatile boolean stopped;

    /**
     * Starts the proxy: loads and enables the plugins of the folder (with RedisBungee's stand-in as a plugin too when
     * redis is set) and returns once they are enabled.
     * @param out takes everything the proxy prints
     */
    public Proxy(File pluginsFolder, boolean redis, PrintStream out) {
        this.output = new Output(out);
        this.proxy = new StandInProxy(pluginsFolder, this::print);
        this.mainThread = new Thread(proxy.getScheduler()::loop, "Proxy main loop");
        mainThread.start();
        File redisFolder = redis ? writeRedisPlugin() : null;
        call(() -> {
            PluginManager plugins = proxy.getPluginManager();
            plugins.detectPlugins(pluginsFolder);
            if (redisFolder != null) {
                plugins.detectPlugins(redisFolder);
            }
            plugins.loadPlugins();
            plugins.enablePlugins();
            proxy.getLogger().info("Started with " + plugins.getPlugins().size() + " plugin(s)");
        });
    }

    public StandInProxy getProxy() {
        return proxy;
    }

    /** Runs one console line on the main loop and returns once it is processed (at once after stop). */
    public void run(String line) {
        call(() -> process(line));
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

    private void process(String line) {
        String[] words = line.split(" ", 2);
        if (line.equals("stop")) {
            for (Plugin plugin : proxy.getPluginManager().getPlugins()) {
                try {
                    plugin.onDisable();
                } catch (Throwable t) {
                    proxy.getLogger().log(Level.WARNING, "Exception disabling plugin " + plugin.getDescription().getName(), t);
                }
                proxy.getScheduler().cancel(plugin);
                proxy.getPluginManager().unregisterCommands(plugin);
                proxy.getPluginManager().unregisterListeners(plugin);
                proxy.getLogger().info("Disabled plugin " + plugin.getDescription().getName());
            }
            proxy.getLogger().info("Stopped");
            stopped = true;
            proxy.getScheduler().shutdown();
        } else if (words[0].equals("join") && words.length == 2) {
            proxy.getLogger().info(proxy.addPlayer(words[1]) != null
                    ? words[1] + " joined (" + proxy.getOnlineCount() + " online)" : words[1] + " is online already");
        } else if (words[0].equals("quit") && words.length == 2) {
            proxy.getLogger().info(proxy.removePlayer(words[1]) != null
                    ? words[1] + " quit (" + proxy.getOnlineCount() + " online)" : words[1] + " is not online");
        } else if (!line.isEmpty() && !proxy.getPluginManager().dispatchCommand(proxy.getConsole(), line)) {
            print("Unknown command: " + line);
        }
    }

    private void call(Runnable job) {
        FutureTask<Void> task = new FutureTask<>(() -> {
            try {
                job.run();
            } catch (Throwable t) {
                proxy.getLogger().log(Level.SEVERE, "Error in the main loop", t);
            }
        }, null);
        if (proxy.getScheduler().submit(task)) {
            try {
                task.get();
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
            } catch (ExecutionException ex) {
                throw new IllegalStateException(ex);
            } catch (CancellationException ex) {
                // submitted while the proxy stopped
            }
        }
    }

    private void print(String line) {
        output.print(line);
    }

    /**
     * Writes, in a folder of its own, the RedisBungee plugin jar: its bungee.yml and a main class extending
     * RedisBungee. The main class has to be in the jar: bungeecord-api's Plugin only accepts a class defined by
     * the plugin class loader, which asks the host's class path first, where RedisBungee itself lives.
     */
    private static File writeRedisPlugin() {
        File folder;
        try {
            folder = Files.createTempDirectory("redisbungee").toFile();
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
        File jar = new File(folder, "RedisBungee.jar");
        folder.deleteOnExit();
        jar.deleteOnExit();
        ClassWriter main = new ClassWriter(0);
        main.visit(Opcodes.V17, Opcodes.ACC_PUBLIC | Opcodes.ACC_SUPER, REDIS_MAIN, null,
                "com/imaginarycode/minecraft/redisbungee/RedisBungee", null);
        MethodVisitor constructor = main.visitMethod(Opcodes.ACC_PUBLIC, "<init>", "()V", null, null);
        constructor.visitCode();
        constructor.visitVarInsn(Opcodes.ALOAD, 0);
        constructor.visitMethodInsn(Opcodes.INVOKESPECIAL, "com/imaginarycode/minecraft/redisbungee/RedisBungee", "<init>", "()V", false);
        constructor.visitInsn(Opcodes.RETURN);
        constructor.visitMaxs(1, 1);
        constructor.visitEnd();
        main.visitEnd();
        try (JarOutputStream stream = new JarOutputStream(new FileOutputStream(jar))) {
            stream.putNextEntry(new JarEntry("bungee.yml"));
            stream.write(("name: RedisBungee\nmain: " + REDIS_MAIN.replace('/', '.') + "\nversion: '1.0'\n").getBytes(StandardCharsets.UTF_8));
            stream.putNextEntry(new JarEntry(REDIS_MAIN + ".class"));
            stream.write(main.toByteArray());
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
        return folder;
    }

    /** {@code <pluginsFolder> [--redis]}: runs the lines of standard input until stop or its end. */
    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("Usage: standin.bungee.Proxy <pluginsFolder> [--redis]");
            System.exit(2);
        }
        File folder = new File(args[0]);
        folder.mkdirs();
        Proxy proxy = new Proxy(folder, args.length > 1 && args[1].equals("--redis"), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (!proxy.stopped && (line = in.readLine()) != null) {
            proxy.run(line);
        }
        proxy.stop();
        System.exit(0);
    }
}
