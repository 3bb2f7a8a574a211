/*
 * Lets each platform register an Action as a command, answering with a boolean.
 */
package net.tortanor.animatedmotd.action;

public interface CommandRegistrar {

    boolean registerCommand(Action command);

}
