package com.pelvilia.animatedmotd.api.variables;

import java.util.List;
import java.util.Map;

public abstract class AnimationVariable$Animator {
   public abstract List<String> parse(String input, Map<String, String> arguments, PlayerData player) throws VariableBuilder$CancelParseSignal;
}
