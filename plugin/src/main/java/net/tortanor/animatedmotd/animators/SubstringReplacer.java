/*
 * Replaces the variable with part of its parameter, from the start index up to but not including
 * the end index, both read from the parameters map. For example, "Hello" with start 1 and end 3
 * gives "el". Indexes that do not fit cancel the parse rather than throwing.
 */
package net.tortanor.animatedmotd.animators;

import com.pelvilia.animatedmotd.api.variables.PlayerData;
import com.pelvilia.animatedmotd.api.variables.ReplaceVariable;
import com.pelvilia.animatedmotd.api.variables.VariableBuilder;

import java.util.Map;

final class SubstringReplacer extends ReplaceVariable.Replacer {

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
                    key = 69;
                    break;
                case 1:
                    key = 59;
                    break;
                case 2:
                    key = 82;
                    break;
                case 3:
                    key = 112;
                    break;
                default:
                    key = 83;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public String parse(String parameter, Map<String, String> parameters, PlayerData pd) throws VariableBuilder.CancelParseSignal {
        // A missing or non-numeric index makes parseInt throw NumberFormatException, which is not
        // turned into a cancel.
        int start = Integer.parseInt(parameters.get(keys[1]));
        int end = Integer.parseInt(parameters.get(keys[0]));
        // Bound is the index checked against the text length. It is normally the end, so "Hello"
        // with end 6 cancels.
        int bound = end;
        if (Flags.flagValue) {
            // With Flags.flagValue true, only the start is checked against the length, and a
            // negative start is not rejected here.
            bound = start;
        } else if (start < 0) {
            throw VariableBuilder.CancelParseSignal.INSTANCE;
        }
        if (bound > parameter.length() || start > end) throw VariableBuilder.CancelParseSignal.INSTANCE;
        return parameter.substring(start, end);
    }
}
