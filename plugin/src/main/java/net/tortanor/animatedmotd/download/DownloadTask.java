/*
 * Records a joining player in the data store, starts their animation, then fetches each configured
 * image variable into a per-player file in the shared cache directory. For every
 * name-to-URL-template pair in the owner's map, it builds a file name with MessageFormat and skips
 * any file that resolves outside the cache directory. It downloads only when the file is missing
 * or older than a configured age, and saves the body only when the response's content type
 * matches. Construction increments the static ImageCache.activeDownloads counter while
 * MotdManager.firstRun is set.
 */
package net.tortanor.animatedmotd.download;

import com.google.common.io.ByteStreams;
import com.pelvilia.animatedmotd.api.variables.PlayerData;
import com.pelvilia.animatedmotd.api.variables.VariableBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.tortanor.animatedmotd.server.MotdManager;

class DownloadTask implements Runnable {
    /**
     * Filled once in the static block; run uses index 0 as a config key for the maximum age, 1 and
     * 2 as a request header value and name, 3 as the accepted content type and 4 as the file-name
     * pattern.
     */
    private static final String[] strings;
    final ImageCache owner;
    final String playerName;
    final UUID playerId;
    final InetAddress address;

    static {
        String[] encoded = {"", "", "", "", ""};
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            strings[i] = decode(encoded[i]);
        }
    }

    // Decodes the XOR-obfuscated string constants.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key repeats every five characters, and XOR undoes itself, so the same table
            // turns plain text into stored text and back.
            switch (i % 5) {
                case 0:
                    key = 38;
                    break;
                case 1:
                    key = 97;
                    break;
                case 2:
                    key = 96;
                    break;
                case 3:
                    key = 84;
                    break;
                default:
                    key = 125;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Comparing canonical paths resolves "..", "." and symlinks in the built name before the
     * prefix test. The appended separator stops a sibling directory whose name merely starts with
     * the cache directory's name from passing. An IOException while resolving also returns false,
     * so that file is skipped.
     */
    private static boolean isInsideCacheDir(File file) {
        try {
            String base = ImageCache.cacheDir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    DownloadTask(ImageCache owner, String playerName, UUID playerId, InetAddress address) {
        this.owner = owner;
        this.playerName = playerName;
        this.playerId = playerId;
        this.address = address;
        // The counter rises only while firstRun is set, and this class never lowers it.
        if (!MotdManager.firstRun)
            return;
        ImageCache.activeDownloads = ImageCache.activeDownloads + 1;
    }

    @Override
    public void run() {
        boolean junk = ImageCache.activeDownloads != 0;
        // The returned PlayerData is used both to start the animation and to fill the URL
        // templates and file names below.
        PlayerData player = MotdManager.getInstance().getDataStore().save(this.playerName, this.playerId, this.address);
        player.startAnimating();
        Iterator<Map.Entry<String, String>> iterator = ImageCache.getVariables(this.owner).entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            // The player name and the variable key are passed as MessageFormat arguments 0 and 1.
            String name = MessageFormat.format(strings[4], player.getName(), entry.getKey());
            File file = new File(ImageCache.cacheDir, name);
            boolean exists = file.exists();
            boolean inside = isInsideCacheDir(file);
            // download when the cached file is missing or older than the configured age
            if (inside && (junk || !exists || (System.currentTimeMillis() - file.lastModified()) > MotdManager.getInstance().getConfig().getLong(strings[0]))) {
                // The stale copy is removed first, so if the request fails or the type doesn't
                // match, no file remains and the next run retries.
                if (!junk && file.exists()) {
                    file.delete();
                }

                HttpURLConnection connection = null;
                OutputStream out = null;
                try {
                    // openConnection sends nothing yet, so the header set next still goes out; the
                    // request happens at getContentType.
                    connection = (HttpURLConnection) new URL(VariableBuilder.parseString(entry.getValue(), player)).openConnection();
                    connection.setRequestProperty(strings[2], strings[1]);
                    // The content type is compared ignoring case, and a mismatch leaves no file
                    // written.
                    if ((junk || connection.getContentType() != null) && connection.getContentType().equalsIgnoreCase(strings[3])) {
                        out = new FileOutputStream(file);
                        ByteStreams.copy(connection.getInputStream(), out);
                        out.close();
                    }
                } catch (IOException e) {
                    // The error is printed and the loop moves on to the next variable.
                    e.printStackTrace();
                } finally {
                    // The finally block disconnects and closes the stream even after an exception;
                    // closing an already-closed FileOutputStream has no effect.
                    if (!junk) {
                        if (connection != null)
                            connection.disconnect();
                    } else
                        connection.disconnect();
                    try {
                        if (!junk) {
                            if (out != null)
                                out.close();
                        } else
                            out.close();
                    } catch (IOException ignored) {
                        // failures while closing are ignored
                    }
                }
            }
            if (!junk)
                continue;
            MotdManager.firstRun = !MotdManager.firstRun;
        }
    }
}
