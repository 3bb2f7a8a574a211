/*
 * Contract for turning an input string into text for a given player.
 */
package com.pelvilia.animatedmotd.api.variables;

public abstract class VariableParser {
   public abstract String parse(String input, PlayerData player);
}
