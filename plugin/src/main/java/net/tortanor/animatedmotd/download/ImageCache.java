/*
 * Holds the name-to-URL-template map for image variables and hands per-player download jobs to the
 * plugin scheduler. create fills an instance from a config section after making sure the cache
 * directory exists, and download wraps the instance in a DownloadTask that is scheduled once. The
 * cache directory and the download counter are static, so every instance and task shares them.
 */
package net.tortanor.animatedmotd.download;

import java.io.File;
import java.net.InetAddress;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.tortanor.animatedmotd.server.platform.ConfigSection;
import net.tortanor.animatedmotd.server.MotdManager;

public class ImageCache {

    private static final String strings;
    /**
     * Incremented only in DownloadTask's constructor and read by create and DownloadTask.run.
     */
    public static int activeDownloads;
    /**
     * Resolved at class load, so MotdManager and its plugin must be available before this class is
     * first touched.
     */
    public static final File cacheDir;
    private ConcurrentHashMap<String, String> variables = new ConcurrentHashMap<>();

    static {
        strings = decode("");
        cacheDir = new File(MotdManager.getInstance().getPlugin().getDataFolder(), strings);
    }

    // Decodes the XOR-obfuscated string constant.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 21;
                    break;
                case 1:
                    key = 7;
                    break;
                case 2:
                    key = 75;
                    break;
                case 3:
                    key = 67;
                    break;
                default:
                    key = 62;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Instances come only from create.
     */
    private ImageCache() {

    }

    public static ImageCache create(ConfigSection section) {
        boolean junk = activeDownloads != 0;
        // The result of mkdirs is ignored; a failure shows up later when files can't be written.
        if (!junk && !cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        ImageCache imageCache = new ImageCache();
        // A missing section yields a cache with no variables, so downloads do nothing.
        if (!junk && section == null) {
            return imageCache;
        }
        // getKeys(false) returns only the section's direct keys, not nested ones.
        for (String s : section.getKeys(false)) {
            if (junk) {
                return imageCache;
            }
            // ConcurrentHashMap rejects null values, so a key without a string value makes put
            // throw NullPointerException.
            imageCache.variables.put(s, section.getString(s));
            if (junk) {
                break;
            }
        }
        return imageCache;
    }

    public void download(String playerName, UUID playerId, InetAddress address) {
        // The DownloadTask constructor runs here on the calling thread, so the counter changes at
        // scheduling time, not when the task runs.
        MotdManager.getInstance().getScheduler().scheduleOnce(new DownloadTask(this, playerName, playerId, address));
    }

    /**
     * Package-level access that lets DownloadTask read the map without a public getter.
     */
    static ConcurrentHashMap getVariables(ImageCache cache) {
        return cache.variables;
    }
}
