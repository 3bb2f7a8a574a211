/*
 * Acts as the action of the statistic replace variable. The input is looked up in the statistic
 * registry, and the argument named by strings[1] is passed to that variable's evaluate as its
 * modifiers.
 */
package net.tortanor.animatedmotd.statistics;

import com.pelvilia.animatedmotd.api.variables.PlayerData;
import com.pelvilia.animatedmotd.api.variables.ReplaceVariable;
import com.pelvilia.animatedmotd.api.variables.VariableBuilder;

import java.util.Map;

/**
 * Looks a statistic up by its name and evaluates it for the player.
 */
final class StatisticValueAction extends ReplaceVariable.Replacer {

    @Override
    public String parse(String input, Map<String, String> arguments, PlayerData player) throws VariableBuilder.CancelParseSignal {
        StatisticVariable variable = StatisticVariable.getRegistry().get(input);
        // Registry keys are lower-case, so an upper-case name also cancels the parse.
        if (variable == null || player == null) {
            throw VariableBuilder.CancelParseSignal.INSTANCE;
        }
        return variable.evaluate(player, arguments.get(StatisticVariable.strings[1]));
    }
}
