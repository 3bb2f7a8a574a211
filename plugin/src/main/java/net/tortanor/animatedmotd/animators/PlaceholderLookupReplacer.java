/*
 * Replaces the variable by looking up a Countdown by the parameter and formatting it for the
 * player. The format argument is the parameter value stored under paramName. When Flags.flagValue
 * is false, an unknown name cancels the parse through CancelParseSignal, so the variable is left
 * unresolved.
 */
package net.tortanor.animatedmotd.animators;

import com.pelvilia.animatedmotd.api.variables.PlayerData;
import com.pelvilia.animatedmotd.api.variables.ReplaceVariable;
import com.pelvilia.animatedmotd.api.variables.VariableBuilder;

import java.util.Map;

final class PlaceholderLookupReplacer extends ReplaceVariable.Replacer {

    /**
     * Name of the parameter holding the format argument, set once in the static initializer.
     */
    private static final String paramName;

    static {
        paramName = decode("");
    }

    // Reverses the XOR obfuscation applied to the key string.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 38;
                    break;
                case 1:
                    key = 106;
                    break;
                case 2:
                    key = 1;
                    break;
                case 3:
                    key = 105;
                    break;
                default:
                    key = 90;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public String parse(String parameter, Map<String, String> parameters, PlayerData pd) throws VariableBuilder.CancelParseSignal {
        Countdown countdown = Countdown.getCountdowns().get(parameter);
        if (!Flags.flagValue) {
            if (countdown == null) throw VariableBuilder.CancelParseSignal.INSTANCE;
            countdown = Countdown.getCountdowns().get(parameter);
        }
        // If paramName is absent from the map, the null from get is passed to format unchanged.
        return countdown.format(pd, parameters.get(paramName));
    }
}
