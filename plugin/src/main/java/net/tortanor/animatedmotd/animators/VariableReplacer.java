/*
 * Resolves a named variable to text for one player by looking it up in the Variable registry and
 * calling its parse with the player data; the arguments map is not used.
 */
package net.tortanor.animatedmotd.animators;

import com.pelvilia.animatedmotd.api.variables.PlayerData;
import com.pelvilia.animatedmotd.api.variables.ReplaceVariable;
import com.pelvilia.animatedmotd.api.variables.VariableBuilder;

import java.util.Map;

final class VariableReplacer extends ReplaceVariable.Replacer {
    @Override
    public String parse(String name, Map<String, String> arguments, PlayerData data) {
        Variable variable = Variable.registry().get(name);
        // An unknown name or absent player data throws the shared cancel signal instead of
        // returning text, so the caller's parse is cancelled.
        if (variable == null || data == null) {
            throw VariableBuilder.CancelParseSignal.INSTANCE;
        }
        return variable.parse(data);
    }
}
