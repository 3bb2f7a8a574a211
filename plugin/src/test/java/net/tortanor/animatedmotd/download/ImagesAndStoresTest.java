/*
 * Starts one Bukkit host for all the tests and checks where the plugin's image loading, image
 * cache and player data stores lead. The checks cover image readers on PNG and GIF files, a frame
 * source whose reload finds nothing, a download against a local HTTP server, and the no-op and SQL
 * stores.
 */
package net.tortanor.animatedmotd.download;

import static org.junit.jupiter.api.Assertions.*;

import com.pelvilia.animatedmotd.api.variables.PlayerData;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.*;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;
import javax.imageio.ImageIO;
import net.tortanor.animatedmotd.Hosts;
import net.tortanor.animatedmotd.animation.PlayerConnection;
import net.tortanor.animatedmotd.database.*;
import net.tortanor.animatedmotd.server.MotdManager;
import net.tortanor.animatedmotd.source.FrameSource;
import net.tortanor.animatedmotd.source.ImageSource;
import org.junit.jupiter.api.*;
import standin.bukkit.Host;

/** Images, the image download and the player stores, where their hidden names and keys (empty) lead. */
class ImagesAndStoresTest {
    /**
     * These are set once in start and shared by every test, so all the tests run against one host
     * and one data folder.
     */
    static Host host;
    static MotdManager m;
    static File dir;

    @BeforeAll
    static void start() throws Exception {
        // The host must be up before the manager instance and the plugin's data folder below are
        // read.
        host = Hosts.bukkit("v1_7_R4");
        m = MotdManager.getInstance();
        dir = m.getPlugin().getDataFolder();
    }

    @Test
    void pngAndGifFindNoReaderForTheHiddenFormat() throws Exception {
        for (String type : new String[] {"png", "gif"}) {
            File file = new File(dir, "a." + type);
            // The file is written into the data folder and left there; the a.png written here is
            // read again further down.
            ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_ARGB), type, file);
            assertThrows(NoSuchElementException.class, () -> ImageSource.readComposedFrames(file));
        }
        // an image section's location is its path (""): the data folder, read with no reader for the hidden suffix
        assertEquals(List.of(), new ImageSource(m.getConfig()).loadFrames(null));
        // the loader of separate images finds no reader for the hidden suffix either, and lets go of the file
        File png = new File(dir, "a.png").getCanonicalFile();
        // readImages is a private static method, hence the reflection and the null receiver passed
        // to invoke.
        Method readImages = ImageSource.class.getDeclaredMethod("readImages", File.class);
        readImages.setAccessible(true);
        assertEquals(List.of(), readImages.invoke(null, png));
        // Each entry of /proc/self/fd is a symbolic link to something this JVM has open. No link
        // may point at the PNG, which shows the reader let go of the file. This only works where
        // /proc exists, as on Linux.
        try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
            assertFalse(fds.anyMatch(fd -> png.toPath().equals(target(fd))));
        }
    }

    /**
     * Resolves one descriptor link. A descriptor closed between listing and reading, or one that
     * is not a link, gives null, which never equals the PNG path.
     */
    static Path target(Path fd) {
        try {
            return Files.readSymbolicLink(fd);
        } catch (IOException e) {
            return null;
        }
    }

    @Test
    void reloadFindingNoFramesKeepsTheFrameOnShow() {
        // The source is seeded with one frame through the inherited frames list, and its
        // loadFrames always returns an empty list.
        FrameSource<String> source = new FrameSource<String>(1) {
            { frames.add("shown"); }

            @Override
            public List<String> loadFrames(PlayerData data) {
                return new ArrayList<>();
            }
        };
        assertEquals("shown", source.getFrame(0, new PlayerConnection(null, null, null)));
        assertFalse(source.hasFrames());
    }

    @Test
    void downloadIsSkippedAsTheCacheFileIsTheCacheFolder() throws Exception {
        // Counts requests that reach the server; it must stay zero.
        AtomicInteger hits = new AtomicInteger();
        // Port 0 lets the system choose a free port, which is read back through getAddress to
        // build the URL.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", x -> {
            hits.incrementAndGet();
            x.getResponseHeaders().add("Content-Type", "image/png");
            // A length of -1 means no response body is sent.
            x.sendResponseHeaders(200, -1);
            x.close();
        });
        http.start();
        File yml = Files.createTempFile("images", ".yml").toFile();
        Files.writeString(yml.toPath(), "head: http://127.0.0.1:" + http.getAddress().getPort() + "/head.png\n");
        ImageCache cache = ImageCache.create(m.getPlugin().loadConfig("images", yml));
        assertEquals(dir, ImageCache.cacheDir);
        List<String> before = List.of(dir.list());
        cache.download("Steve", new UUID(0, 1), InetAddress.getLoopbackAddress());
        CountDownLatch done = new CountDownLatch(1);
        // Waits, for at most five seconds, until a task scheduled after the download has run, so
        // work queued by the download has had its turn.
        m.getScheduler().scheduleOnce(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        http.stop(0);
        // No request arrived and the folder listing is unchanged, so nothing was fetched or
        // written.
        assertEquals(0, hits.get());
        assertEquals(before, List.of(dir.list()));
    }

    @Test
    void stores() {
        // the store type's key is hidden: the plugin runs on the no-op store
        assertInstanceOf(NoOpDataStore.class, m.getDataStore());
        PlayerDataStore none = DataStoreFactory.create("none");
        // Saving with a null third argument still gives a complete record, while loading null
        // gives an incomplete one.
        PlayerData saved = none.save("Steve", new UUID(0, 1), null);
        assertTrue(saved.isComplete());
        assertEquals("Steve", saved.getName());
        assertFalse(none.load(null).isComplete());
        assertEquals("", none.getTag("Steve"));
        // the SQL store's driver name is hidden: its lookup fails and is logged, and the store answers as if empty
        PlayerDataStore sql = DataStoreFactory.create("SQLite");
        assertInstanceOf(SqlDataStore.class, sql);
        sql.init(m.getConfig());
        // The host's output accumulates from startup, so the exception only has to appear
        // somewhere in it.
        assertTrue(host.output().contains("ClassNotFoundException"), host.output());
        assertFalse(sql.load(null).isComplete());
        assertEquals("", sql.getTag("Steve"));
        assertTrue(sql.save("Steve", new UUID(0, 1), null).isComplete());
    }
}
