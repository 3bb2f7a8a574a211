/*
 * Sends a request to a remote endpoint, parses the first response line as JSON and wraps its
 * status and version in an UpdateResult; any exception returns the shared fallback instead.
 */
package net.tortanor.animatedmotd.server;

import com.eclipsesource.json.JsonObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateChecker {

    private static final String[] strings = { "".intern(), "".intern(), "".intern(),
            "".intern(), "".intern(), "".intern()};

    /**
     * Status 2 makes isUpToDate false in both branches, since 2 & 1 is 0 and 2 is not 3, and
     * isParsingDisabled false, since 2 & 2 is 2.
     */
    public static final UpdateResult fallback = new UpdateResult(2, strings[5]);

    public static UpdateResult fetchLatestVersion() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(strings[3]
                    + -MotdManager.getInstance().getPlugin().getMaxPlayers() + strings[1] + strings[4]).openConnection();
            String line;
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                // Only the first line is read, so the whole JSON object must be on one line.
                line = reader.readLine();
            } finally {
                connection.disconnect();
            }
            JsonObject object = JsonObject.readFrom(line);
            // A missing status key makes get return null and asInt throw, which ends in the
            // fallback; a missing version key gives an empty string.
            return new UpdateResult(object.get(strings[2]).asInt(), object.getString(strings[0], ""));
        } catch (Exception e) {
            return fallback;
        }
    }
}
