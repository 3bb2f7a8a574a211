/*
 * A JDBC-backed player data store that links a client's IP address to a stored name and UUID, and
 * looks up tag text by tag name. init must run first: it opens the one shared Connection and
 * creates the table. load, getTag and save then use that connection, and close releases it. SQL,
 * setting keys, driver names and log messages come from a static string table filled by XORing
 * characters with a five-value key. A failed connect leaves the connection null, after which each
 * method returns a fallback instead of querying.
 */
package net.tortanor.animatedmotd.database;

import com.pelvilia.animatedmotd.api.variables.PlayerData;

import java.io.File;
import java.net.InetAddress;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.UUID;
import java.util.logging.Level;

import net.tortanor.animatedmotd.server.MotdManager;
import net.tortanor.animatedmotd.server.platform.ConfigSection;
import net.tortanor.animatedmotd.animation.PlayerConnection;

public class SqlDataStore implements PlayerDataStore {

    /**
     * Null until init connects successfully; load, getTag, save and close check for null before
     * use, and createTables skips work in that case.
     */
    private Connection connection;

    SqlDataStore() {
    }

    /**
     * Picks one of two setups by comparing the configured type, ignoring case, with a table entry.
     * The match loads one driver class and builds the URL with String.format from two string
     * settings and one int setting, passing two more settings as user and password. Any other type
     * loads a second driver and appends the path of a file in the plugin's data folder to a URL
     * prefix. Driver or SQL errors are logged and leave the connection null, and createTables
     * still runs because it handles that case.
     */
    @Override
    public void init(ConfigSection section) {
        String databaseType = section.getString(strings[3]);
        try {
            if (databaseType.equalsIgnoreCase(strings[1])) {
                Class.forName(strings[14]);
                connection = DriverManager.getConnection(String.format(strings[9], section.getString(strings[13]), section.getInt(strings[5]), section.getString(strings[12])), section.getString(strings[10]), section.getString(strings[11]));
            } else {
                Class.forName(strings[4]);
                File f = new File(MotdManager.getInstance().getPlugin().getDataFolder(), section.getString(strings[8]));
                connection = DriverManager.getConnection(strings[2] + f.getPath());
            }
        } catch (ClassNotFoundException e) {
            MotdManager.getInstance().getPlugin().getLogger().log(Level.SEVERE, strings[7], e);
        } catch (SQLException e) {
            MotdManager.getInstance().getPlugin().getLogger().log(Level.SEVERE, strings[6], e);
        }
        createTables();
    }

    /**
     * Runs one update statement from the string table over the open connection; an SQLException is
     * logged and not rethrown, so init finishes either way.
     */
    private void createTables() {
        if (connection == null) return;
        try (Statement statement = connection.createStatement()) {
            statement.executeUpdate(strings[15]);
        } catch (SQLException t) {
            MotdManager.getInstance().getPlugin().getLogger().log(Level.SEVERE, strings[16], t);
        }
    }

    /**
     * The parameter shadows the field, so the JDBC connection is reached through this.connection.
     * The query is keyed by the client's host address string. Only the first row is read, giving
     * name and UUID. No row, an SQLException or a null connection each give PlayerData with null
     * name and UUID but the passed connection.
     */
    @Override
    public PlayerData load(PlayerConnection connection) {
        if (this.connection == null) return new PlayerData(null, null, connection);
        // Closing the statement at the end of the try block also closes its ResultSet under JDBC
        // rules, so the result set needs no separate close.
        try (PreparedStatement statement = this.connection.prepareStatement(strings[18])) {
            statement.setString(1, connection.getAddress().getHostAddress());
            ResultSet resultSet = statement.executeQuery();
            if (resultSet.next()) {
                return new PlayerData(resultSet.getString(strings[20]), UUID.fromString(resultSet.getString(strings[19])), connection);
            }
        } catch (SQLException e) {
            MotdManager.getInstance().getPlugin().getLogger().log(Level.SEVERE, strings[17], e);
        }
        return new PlayerData(null, null, connection);
    }

    /**
     * Returns the stored text for the tag name from the first matching row. A null connection, no
     * match, or an SQLException (swallowed without logging) all give the same fallback entry from
     * the string table.
     */
    @Override
    public String getTag(String tagname) {
        if (connection == null) return strings[22];
        try (PreparedStatement statement = connection.prepareStatement(strings[23])) {
            statement.setString(1, tagname);
            ResultSet set = statement.executeQuery();
            if (set.next()) {
                return set.getString(strings[21]);
            }
        } catch (SQLException ignored) {
        }
        return strings[22];
    }

    /**
     * Binds host address, UUID string and name to parameters 1, 2 and 3 in that order, so the SQL
     * in the table must use the same order. A write failure is only logged. The returned
     * PlayerData carries the given name and UUID and no connection, whether or not the row was
     * written.
     */
    @Override
    public PlayerData save(String name, UUID uuid, InetAddress address) {
        if (this.connection == null) return new PlayerData(name, uuid, null);
        try (PreparedStatement statement = this.connection.prepareStatement(strings[25])) {
            statement.setString(1, address.getHostAddress());
            statement.setString(2, uuid.toString());
            statement.setString(3, name);
            statement.executeUpdate();
        } catch (SQLException e) {
            MotdManager.getInstance().getPlugin().getLogger().log(Level.SEVERE, strings[24], e);
        }
        return new PlayerData(name, uuid, null);
    }

    /**
     * Returns early if the store was never connected or is already closed; an SQLException from
     * isClosed or close is logged, not thrown.
     */
    @Override
    public void close() {
        try {
            if (connection == null || connection.isClosed()) return;
            this.connection.close();
        } catch (SQLException e) {
            MotdManager.getInstance().getPlugin().getLogger().log(Level.SEVERE, strings[0], e);
        }
    }

    /**
     * Filled once during class initialisation, before any instance method can read it, with 26
     * entries indexed by position.
     */
    private static final String[] strings;

    // Decodes the obfuscated string table
    static {
        final String[] array = new String[26];
        String s = "";
        int n = -1;
        int n2 = 0;
        decode:
        while (true) {
            final char[] charArray = s.toCharArray();
            for (int i = 0; i < charArray.length; ++i) {
                charArray[i] ^= (char) (xorKey(i % 5));
            }
            array[n2] = new String(charArray).intern();
            switch (n) {
                case 0: {
                    n2 = 2;
                    s = "";
                    n = 1;
                    continue;
                }
                case 1: {
                    n2 = 3;
                    s = "";
                    n = 2;
                    continue;
                }
                case 2: {
                    n2 = 4;
                    s = "";
                    n = 3;
                    continue;
                }
                case 3: {
                    n2 = 5;
                    s = "";
                    n = 4;
                    continue;
                }
                case 4: {
                    n2 = 6;
                    s = "";
                    n = 5;
                    continue;
                }
                case 5: {
                    n2 = 7;
                    s = "";
                    n = 6;
                    continue;
                }
                case 6: {
                    n2 = 8;
                    s = "";
                    n = 7;
                    continue;
                }
                case 7: {
                    n2 = 9;
                    s = "";
                    n = 8;
                    continue;
                }
                case 8: {
                    n2 = 10;
                    s = "";
                    n = 9;
                    continue;
                }
                case 9: {
                    n2 = 11;
                    s = "";
                    n = 10;
                    continue;
                }
                case 10: {
                    n2 = 12;
                    s = "";
                    n = 11;
                    continue;
                }
                case 11: {
                    n2 = 13;
                    s = "";
                    n = 12;
                    continue;
                }
                case 12: {
                    n2 = 14;
                    s = "";
                    n = 13;
                    continue;
                }
                case 13: {
                    n2 = 15;
                    s = "";
                    n = 14;
                    continue;
                }
                case 14: {
                    n2 = 16;
                    s = "";
                    n = 15;
                    continue;
                }
                case 15: {
                    n2 = 17;
                    s = "";
                    n = 16;
                    continue;
                }
                case 16: {
                    n2 = 18;
                    s = "";
                    n = 17;
                    continue;
                }
                case 17: {
                    n2 = 19;
                    s = "";
                    n = 18;
                    continue;
                }
                case 18: {
                    n2 = 20;
                    s = "";
                    n = 19;
                    continue;
                }
                case 19: {
                    n2 = 21;
                    s = "";
                    n = 20;
                    continue;
                }
                case 20: {
                    n2 = 22;
                    s = "";
                    n = 21;
                    continue;
                }
                case 21: {
                    n2 = 23;
                    s = "";
                    n = 22;
                    continue;
                }
                case 22: {
                    n2 = 24;
                    s = "";
                    n = 23;
                    continue;
                }
                case 23: {
                    n2 = 25;
                    s = "";
                    n = 24;
                    continue;
                }
                case 24: {
                    break decode;
                }
                default: {
                    n2 = 1;
                    s = "";
                    n = 0;
                    continue;
                }
            }
        }
        strings = array;
    }

    /**
     * Key values for the five positions of the cycle; position 4 and any other input take the
     * default, so character index 9 (9 % 5 = 4) is XORed with 62.
     */
    private static int xorKey(final int n) {
        switch (n) {
            case 0: {
                return 6;
            }
            case 1: {
                return 62;
            }
            case 2: {
                return 86;
            }
            case 3: {
                return 37;
            }
            default: {
                return 62;
            }
        }
    }
}
