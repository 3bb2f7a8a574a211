/*
 * Animation variable that yields each number from the from argument to the to argument, counting
 * up or down by step.
 */
package net.tortanor.animatedmotd.animators;

import com.pelvilia.animatedmotd.api.variables.AnimationVariable;
import com.pelvilia.animatedmotd.api.variables.PlayerData;
import com.pelvilia.animatedmotd.api.variables.VariableBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Counts from one bound to the other, one frame a number.
 */
final class RangeAnimator extends AnimationVariable.Animator {

    @Override
    public List<String> parse(String parameter, Map<String, String> parameters, PlayerData pd) throws VariableBuilder.CancelParseSignal {
        List<String> frames = new ArrayList<>();
        try {
            // A missing bound gives parseInt a null, which throws NumberFormatException and
            // cancels the tag like any other bad number.
            int from = Integer.parseInt(parameters.get("from"));
            int to = Integer.parseInt(parameters.get("to"));
            int step = Math.abs(Integer.parseInt(parameters.getOrDefault("step", "1")));
            // Step zero would never reach the bound, so the tag is cancelled.
            if (step == 0) {
                throw VariableBuilder.CancelParseSignal.INSTANCE;
            }
            // Direction follows the bounds: from 10 to 0 with step 3 gives 10, 7, 4, 1. The last
            // frame is the bound only when the step lands on it.
            for (int i = from; from <= to ? i <= to : i >= to; i += from <= to ? step : -step) {
                frames.add(String.valueOf(i));
            }
        } catch (NumberFormatException e) {
            throw VariableBuilder.CancelParseSignal.INSTANCE;
        }
        return frames;
    }
}
