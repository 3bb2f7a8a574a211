package net.tortanor.animatedmotd.server.platform;

/**
 * Interface of an appliable object
 */
public interface Store {

    /**
     * Loads the object
     * @param name name of the object
     */
    void load(String name);

    /**
     * Checks if object was loaded
     * @return true if object was loaded
     */
    boolean isLoaded();

    /**
     * Checks if object exists
     * @return true if object exists
     */
    boolean contains(String name);

}
