package net.tortanor.animatedmotd.database;

/**
 * Picks the player store for the configured type
 */
public class DataStoreFactory {

    /**
     * Creates the store of a type
     * @param type mysql or sqlite for the SQL store, anything else (null too) for no store
     * @return the store, not yet initialised
     */
    public static PlayerDataStore create(String type) {
        if ("mysql".equalsIgnoreCase(type) || "sqlite".equalsIgnoreCase(type)) {
            return new SqlDataStore();
        }
        return new NoOpDataStore();
    }
}
