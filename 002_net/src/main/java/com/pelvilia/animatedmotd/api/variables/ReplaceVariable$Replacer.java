package com.pelvilia.animatedmotd.api.variables;

import java.util.Map;

public abstract class ReplaceVariable$Replacer {

	public static boolean enabled = false;

	public abstract String parse(String parse, Map<String, String> variables, PlayerData player);
}
