package net.tortanor.animatedmotd.statistics;

import com.pelvilia.animatedmotd.api.variables.PlayerData;
import com.pelvilia.animatedmotd.api.variables.VariableBuilder;

import java.util.HashMap;

import org.bukkit.Statistic;

/**
 * Handler which was registered as a statistic variable.
 */
abstract class StatisticVariable {

    public abstract String evaluate(PlayerData playerData, String modifiers);

    static final String[] strings;
    /**
     * Registry of variables.
     */
    private static final HashMap<String, StatisticVariable> registry = new HashMap<String, StatisticVariable>();

    static {
        String[] decoded = new String[2];
        decoded[0] = decode("");
        decoded[1] = decode("");
        strings = decoded;
    }

    /**
     * Decodes a string stored XOR-ed with a five-character key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 111;
                    break;
                case 1:
                    key = 117;
                    break;
                case 2:
                    key = 5;
                    break;
                case 3:
                    key = 52;
                    break;
                default:
                    key = 115;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Creates a {@link StatisticVariable} for each existent {@link Statistic} value and registers the statistic
     * variable with a {@link VariableBuilder}.
     */
    public static void registerAll() {
        int state = Initializer.state;
        registry.clear();

        // register all individual sub-variables and when they are called, pass in their statistic to a specific handler based on handle type
        for (Statistic statistic : Statistic.values()) {
            if (state != 0) {
                return;
            }
            if (statistic.getType() == Statistic.Type.BLOCK || statistic.getType() == Statistic.Type.ITEM) {
                registry.put(statistic.name().toLowerCase(), new MaterialStatisticVariable(statistic));
            } else if (statistic.getType() == Statistic.Type.UNTYPED) {
                registry.put(statistic.name().toLowerCase(), new UntypedStatisticVariable(statistic));
            } else if (statistic.getType() == Statistic.Type.ENTITY) {
                registry.put(statistic.name().toLowerCase(), new EntityStatisticVariable(statistic));
            }
        }

        // register statistic value variable
        VariableBuilder.replace(strings[0]).withAction(new StatisticValueAction()).withArgument(strings[1], null);
    }

    static HashMap<String, StatisticVariable> getRegistry() {
        return registry;
    }
}
