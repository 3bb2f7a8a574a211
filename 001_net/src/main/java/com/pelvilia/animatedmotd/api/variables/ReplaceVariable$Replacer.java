package com.pelvilia.animatedmotd.api.variables;

import java.util.Map;

public abstract class ReplaceVariable$Replacer {
   public static int depth;

   public abstract String parse(String input, Map<String, String> arguments, PlayerData player) throws VariableBuilder$CancelParseSignal;
}
