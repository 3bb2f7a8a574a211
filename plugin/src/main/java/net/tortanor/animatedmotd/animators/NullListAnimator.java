/*
 * Produces a list of null frames whose count is the parameter read as an integer, so "3" gives
 * three nulls. Zero or a negative count gives an empty list, and so does Flags.flagValue being
 * true.
 */
package net.tortanor.animatedmotd.animators;

import com.pelvilia.animatedmotd.api.variables.AnimationVariable;
import com.pelvilia.animatedmotd.api.variables.PlayerData;
import com.pelvilia.animatedmotd.api.variables.VariableBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class NullListAnimator extends AnimationVariable.Animator {

    @Override
    public List<String> parse(String parameter, Map<String, String> parameters, PlayerData pd) throws VariableBuilder.CancelParseSignal {
        boolean z = Flags.flagValue;
        List<String> toReturn = new ArrayList<>();
        // The parameter is parsed on every pass; text that is not a number throws
        // NumberFormatException.
        for (int i = 0; i < Integer.parseInt(parameter); i++) {
            if (z) {
                break;
            }
            toReturn.add(null);
        }
        return toReturn;
    }
}
