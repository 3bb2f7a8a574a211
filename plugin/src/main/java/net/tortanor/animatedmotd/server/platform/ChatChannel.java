package net.tortanor.animatedmotd.server.platform;

/**
 * Where the messages of a command go: a player or the console
 */
public interface ChatChannel {

    /**
     * Sends a message
     * @param message the message
     */
    void sendMessage(String message);

    /**
     * Checks if the messages go to a player
     * @return true for a player
     */
    boolean isPlayer();

    /**
     * Checks if a permission is held
     * @return true if the permission is held
     */
    boolean hasPermission(String permission);

}
