/*
 * Replaces the variable with the character count of its parameter, counting both characters of
 * each colour code, so "§aHi" gives 4.
 */
package net.tortanor.animatedmotd.animators;

import com.pelvilia.animatedmotd.api.variables.PlayerData;
import com.pelvilia.animatedmotd.api.variables.ReplaceVariable;

import java.util.Map;

final class LengthReplacer extends ReplaceVariable.Replacer {

    @Override
    public String parse(String parameter, Map<String, String> parameters, PlayerData pd) {
        return String.valueOf(parameter.length());
    }
}
