/*
 * Keeps a map from names to Bukkit statistics for placeholders, filled by registerAll and read by
 * StatisticValueAction through getVariables. Each key is the lower-case enum name, and each value
 * is a MaterialStatisticVariable for block and item types, an UntypedStatisticVariable or an
 * EntityStatisticVariable. registerAll always clears the map first. It refills the map and
 * registers the replace variable only while VariableLoader.flowState is zero. While
 * MotdManager.firstRun is set, each call raises that state by one.
 */
package net.tortanor.animatedmotd.bukkit.nms.statistics;

import com.pelvilia.animatedmotd.api.variables.PlayerData;
import com.pelvilia.animatedmotd.api.variables.VariableBuilder;

import java.util.HashMap;

import net.tortanor.animatedmotd.server.MotdManager;

import org.bukkit.Statistic;

abstract class StatisticVariable
{

    private static final HashMap<String, StatisticVariable> variables = new HashMap<>();
    /**
     * Both entries are worked out once at class load: index 1 is the variable name given to
     * VariableBuilder, and index 0 is the argument name StatisticValueAction reads.
     */
    static final String[] strings = { decode(""), decode("") };

    // XOR with a repeating five-value key
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 61;
                    break;
                case 1:
                    key = 33;
                    break;
                case 2:
                    key = 17;
                    break;
                case 3:
                    key = 118;
                    break;
                default:
                    key = 90;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    abstract public String evaluate(PlayerData playerData, String tag);

    public static void registerAll()
    {
        int flowState = VariableLoader.flowState;
        // Clearing happens whatever the state, so a call with a non-zero state leaves the map
        // empty and every lookup then cancels the parse.
        variables.clear();
        // nothing is registered once the flow state is set
        if (flowState == 0) {
            for (Statistic statistic : Statistic.values()) {
                if (statistic.getType() == Statistic.Type.BLOCK) {
                    // Keys are the enum name in lower case, so MINE_BLOCK is stored as
                    // "mine_block".
                    variables.put(statistic.name().toLowerCase(), new MaterialStatisticVariable(statistic));
                } else if (statistic.getType() == Statistic.Type.ITEM) {
                    variables.put(statistic.name().toLowerCase(), new MaterialStatisticVariable(statistic));
                } else if (statistic.getType() == Statistic.Type.UNTYPED) {
                    variables.put(statistic.name().toLowerCase(), new UntypedStatisticVariable(statistic));
                } else if (statistic.getType() == Statistic.Type.ENTITY) {
                    variables.put(statistic.name().toLowerCase(), new EntityStatisticVariable(statistic));
                }
            }
            VariableBuilder.replace(strings[1]).withAction(new StatisticValueAction()).withArgument(strings[0], null);
        }
        if (MotdManager.firstRun) {
            // The increment starts from the value read at the top, so a first call with firstRun
            // set registers everything and leaves the state at 1, and later calls register
            // nothing.
            flowState++;
            VariableLoader.flowState = flowState;
        }
    }

    static HashMap<String, StatisticVariable> getVariables()
    {
        return variables;
    }

}
