/*
 * Turns one text into a list of animation frames, each a fixed-width window that slides one
 * visible character further along the text, repeated end to end. parse prefixes keys[3], expands
 * variables for the player, and pads with spaces. It builds a repeated copy of the text long
 * enough for the last window, then cuts one window per visible character. Colour codes (a '§' plus
 * the next character) are kept out of the width. The most recent run of codes is put in front of
 * each frame so it keeps its colour.
 */
package net.tortanor.animatedmotd.animators;

import com.pelvilia.animatedmotd.api.variables.AnimationVariable;
import com.pelvilia.animatedmotd.api.variables.PlayerData;
import com.pelvilia.animatedmotd.api.variables.VariableBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class ColorSplitAnimator extends AnimationVariable.Animator {

    /**
     * Parameter names and fixed values used by parse, built once when the class loads; indexes 0,
     * 1 and 4 name the parameters, 3 is the prefix and 2 is the value that flips the order.
     */
    private static final String[] keys = new String[]{decode(""), decode(""), decode(""), decode(""), decode("")};

    // Reverses the XOR obfuscation applied to the key strings.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 120;
                    break;
                case 1:
                    key = 72;
                    break;
                case 2:
                    key = 122;
                    break;
                case 3:
                    key = 81;
                    break;
                default:
                    key = 72;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public List<String> parse(String parameter, Map<String, String> parameters, PlayerData pd) {
        // When Flags.flagValue is true, parse returns an empty list without splitting.
        boolean z = Flags.flagValue;
        List<String> animation = new ArrayList<>();
        parameter = keys[3] + VariableBuilder.parseString(parameter, pd);
        // Integer.parseInt throws NumberFormatException if either numeric parameter is missing or
        // not a number.
        int padding = Integer.parseInt(parameters.get(keys[0]));
        int length = Integer.parseInt(parameters.get(keys[1]));
        String reversed = parameters.get(keys[4]);
        if (z) {
            return animation;
        }
        // Colour codes take two characters that don't count towards the visible width.
        int colorCodeCount = 0;
        // The bound stops before the last character, so a '§' at the very end is not counted.
        for (int i = 0; i < parameter.length() - 1; i++) {
            if (parameter.charAt(i) == '\u00a7') {
                colorCodeCount += 2;
            }
        }
        for (int i = 0; i < padding; i++) {
            parameter += " ";
        }
        String extendedParam = parameter;
        // Repeating the text until it reaches this length leaves room for the last window.
        // Example: padded text "ab " with padding 1, length 2 and no codes needs 6 characters,
        // giving "ab ab ".
        while (extendedParam.length() < parameter.length() + padding + colorCodeCount + length) {
            extendedParam = extendedParam + parameter;
        }
        StringBuilder prefix = new StringBuilder();
        boolean colorCodeFlag = false;
        // Window end index, moved forward once per visible character. In the "ab " example it
        // starts at 2 and produces the frames "ab ", "b a" and " ab".
        int colorCount = length + colorCodeCount;
        char character;
        for (int i = 0; i < parameter.length(); i++) {
            character = extendedParam.charAt(i);
            if (character == '\u00a7') {
                // Consecutive codes accumulate; a new run of codes starts a fresh prefix.
                if (!colorCodeFlag) {
                    prefix.setLength(0);
                }
                prefix.append('\u00a7');
                prefix.append(extendedParam.charAt(i + 1));
                colorCodeFlag = true;
                // Skips the code character so it is not treated as visible text.
                i++;
                continue;
            }
            colorCodeFlag = false;
            colorCount++;
            // If the window would end on a '§', it grows by two so a colour code is never cut in
            // half.
            while (extendedParam.charAt(colorCount - 1) == '\u00a7') {
                colorCount += 2;
            }
            animation.add(prefix + extendedParam.substring(i, colorCount));
        }
        // If the fifth parameter matches keys[2], ignoring case, the frames play in reverse order.
        if (reversed.equalsIgnoreCase(keys[2])) {
            Collections.reverse(animation);
        }
        return animation;
    }

}
