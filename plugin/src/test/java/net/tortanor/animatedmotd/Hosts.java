/*
 * Gives tests a server process loaded with the built plugin jar. The plugins method copies the jar
 * from target into a new temporary folder, and bukkit and bungee start a host or proxy on that
 * folder, echoing its output to standard out.
 */
package net.tortanor.animatedmotd;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import standin.bukkit.Host;
import standin.bungee.Proxy;

import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Starts a stand-in host on the built plugin jar, in a fresh plugins folder (one host per test JVM).
 */
public final class Hosts {

    private Hosts() {
    }

    public static File plugins() throws IOException {
        Path folder = Files.createTempDirectory("plugins");
        Files.copy(Paths.get("target", "motdplay-1.0.jar"), folder.resolve("motdplay-1.0.jar"));
        return folder.toFile();
    }

    public static Host bukkit(String version) throws IOException {
        Host host = new Host(version, plugins(), System.out);
        // Fails the test, showing everything the host printed, unless the startup line reporting
        // one loaded plugin appears within the 20000 timeout.
        assertTrue(host.waitFor("Done (1 plugin(s))", 20000), host.output());
        return host;
    }

    public static Proxy bungee(boolean redis) throws IOException {
        return new Proxy(plugins(), redis, System.out);
    }
}
