/*
 * Resolves a statistic placeholder by looking the input up in StatisticVariable's map and
 * evaluating it, passing the argument named by strings[1].
 */
package net.tortanor.animatedmotd.bukkit.statistic;

import com.pelvilia.animatedmotd.api.variables.PlayerData;
import com.pelvilia.animatedmotd.api.variables.ReplaceVariable;
import com.pelvilia.animatedmotd.api.variables.VariableBuilder;

import java.util.Map;

final class StatisticValueAction
        extends ReplaceVariable.Replacer {

    @Override
    public String parse(String input, Map<String, String> arguments, PlayerData player) throws VariableBuilder.CancelParseSignal {
        StatisticVariable variable = StatisticVariable.getStatistics().get(input);
        // An unknown statistic name, or a ping with no player data, cancels the parse rather than
        // returning text.
        if (variable == null || player == null) {
            throw VariableBuilder.CancelParseSignal.INSTANCE;
        }
        return variable.evaluate(player, arguments.get(StatisticVariable.strings[1]));
    }
}
