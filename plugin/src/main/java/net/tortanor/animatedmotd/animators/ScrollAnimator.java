/*
 * Animation variable that parses its text for nested variables, then slides a window of the given
 * width along the text plus a gap of spaces, wrapping around.
 */
package net.tortanor.animatedmotd.animators;

import com.pelvilia.animatedmotd.api.variables.AnimationVariable;
import com.pelvilia.animatedmotd.api.variables.PlayerData;
import com.pelvilia.animatedmotd.api.variables.VariableBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Scrolls the text through a window of the given width, one frame a character.
 */
final class ScrollAnimator extends AnimationVariable.Animator {

    @Override
    public List<String> parse(String parameter, Map<String, String> parameters, PlayerData pd) throws VariableBuilder.CancelParseSignal {
        List<String> frames = new ArrayList<>();
        String text = VariableBuilder.parseString(parameter, pd);
        int width;
        int gap;
        try {
            width = Integer.parseInt(parameters.getOrDefault("width", "20"));
            gap = Integer.parseInt(parameters.getOrDefault("gap", "4"));
        } catch (NumberFormatException e) {
            throw VariableBuilder.CancelParseSignal.INSTANCE;
        }
        // Empty text would give no frames and a width below one no window, so both cancel the tag.
        if (text.isEmpty() || width < 1 || gap < 0) {
            throw VariableBuilder.CancelParseSignal.INSTANCE;
        }
        StringBuilder loop = new StringBuilder(text);
        for (int i = 0; i < gap; i++) {
            loop.append(' ');
        }
        int length = loop.length();
        // The loop is extended with its own start until one window past the end fits; text abc,
        // gap 1, width 5 gives abc abc a.
        while (loop.length() < length + width) {
            loop.append(loop, 0, Math.min(length, length + width - loop.length()));
        }
        // One frame per loop position. For the example above these are abc a, bc ab, c abc, and a
        // space then abc then a space.
        for (int i = 0; i < length; i++) {
            frames.add(loop.substring(i, i + width));
        }
        return frames;
    }
}
