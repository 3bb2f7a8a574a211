/*
 * Replaces the variable by looking up a Flags entry named by the parameter and formatting it. The
 * result depends on whether the entry is flagged. With Flags.flagValue false, a missing entry
 * cancels the parse. A flagged entry with player data is formatted with the keys[1] argument. A
 * flagged entry without player data cancels. An unflagged entry is formatted with the keys[0]
 * argument.
 */
package net.tortanor.animatedmotd.animators;

import com.pelvilia.animatedmotd.api.variables.PlayerData;
import com.pelvilia.animatedmotd.api.variables.ReplaceVariable;
import com.pelvilia.animatedmotd.api.variables.VariableBuilder;

import java.util.Map;

final class ConditionalReplacer extends ReplaceVariable.Replacer {

    private static final String[] keys;

    static {
        keys = new String[]{decode(""), decode("")};
    }

    // Reverses the XOR obfuscation applied to the key strings.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 124;
                    break;
                case 1:
                    key = 72;
                    break;
                case 2:
                    key = 42;
                    break;
                case 3:
                    key = 15;
                    break;
                default:
                    key = 74;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public String parse(String parameter, Map<String, String> parameters, PlayerData pd) throws VariableBuilder.CancelParseSignal {
        boolean flagStatus = Flags.flagValue;
        Flags flag = Flags.getFlags().get(parameter);
        if (!flagStatus) {
            if (flag == null) throw VariableBuilder.CancelParseSignal.INSTANCE;
        }
        boolean flagged = Flags.isFlagged(flag);
        if (!flagStatus) {
            if (flagged && pd != null) {
                return flag.parse(pd, parameters.get(keys[1]));
            }
            // Flagged is evaluated again here, so it only reaches the cancel below when a flagged
            // entry had no player data.
            flagged = Flags.isFlagged(flag);
        }
        if (flagged) throw VariableBuilder.CancelParseSignal.INSTANCE;
        return flag.parse(pd, parameters.get(keys[0]));
    }
}
