package net.tortanor.animatedmotd.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateChecker {

    private static final String[] strings = { "".intern(), "".intern(), "".intern(),
            "".intern(), "".intern(), "".intern()};

    public static final UpdateResult fallback = new UpdateResult(2, strings[5]);

    public static UpdateResult fetchLatestVersion() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(strings[3]
                    + -MotdManager.getInstance().getPlugin().getMaxPlayers() + strings[1] + strings[4]).openConnection();
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String line = reader.readLine();
            connection.disconnect();
            com.a.a.j object = com.a.a.j.a(line);
            return new UpdateResult(object.b(strings[2]).c(), object.a(strings[0], ""));
        } catch (Exception e) {
            return fallback;
        }
    }
}
