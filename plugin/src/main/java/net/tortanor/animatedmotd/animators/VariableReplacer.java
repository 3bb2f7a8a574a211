package net.tortanor.animatedmotd.animators;

import com.pelvilia.animatedmotd.api.variables.PlayerData;
import com.pelvilia.animatedmotd.api.variables.ReplaceVariable;
import com.pelvilia.animatedmotd.api.variables.VariableBuilder;

import java.util.Map;

final class VariableReplacer extends ReplaceVariable.Replacer {
    @Override
    public String parse(String str, Map<String, String> serverSettings, PlayerData data) {
        Variable replacer = Variable.registry().get(str);
        // An unknown variable name, or no player data, cancels the whole parse instead of
        // returning text.
        if (replacer == null || data == null) {
            throw VariableBuilder.CancelParseSignal.INSTANCE;
        }
        return replacer.parse(data);
    }
}
