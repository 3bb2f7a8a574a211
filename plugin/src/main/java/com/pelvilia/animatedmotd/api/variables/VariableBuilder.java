/*
 * Expands tags of the form <name key="value" ...> in a line of text, using variables and parsers
 * registered by name in static maps. parse first runs the registered parsers over the line, then
 * finds its tags and asks each tag's variable for its values. It splices those values back in to
 * build one colorized line per animation frame. parseString builds a single line and expands only
 * replace variables. Argument values go through parseString, so tags can nest inside arguments.
 * Tag positions and argument maps are cached by their exact text, so repeated text is scanned
 * once.
 */
package com.pelvilia.animatedmotd.api.variables;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import net.tortanor.animatedmotd.server.MotdManager;

public class VariableBuilder {

    /**
     * Every match of this pattern is replaced by decodedStrings[0] in unescapeString.
     */
    private static final Pattern escapePattern = Pattern.compile(decode(""));
    /**
     * Variables by tag name; animation and replace each put a new entry, replacing any earlier one
     * with the same name.
     */
    private static final HashMap<String, AbstractVariable> variables = new HashMap<String, AbstractVariable>();
    /**
     * Keyed by the full line after parsers ran; each value maps a tag's start index to its data in
     * ascending index order, and entries are never removed in this class.
     */
    private static final HashMap<String, Map<Integer, TagData>> tagCache = new HashMap<String, Map<Integer, TagData>>();
    /**
     * Keyed by a tag's raw argument text; each value maps argument names to unescaped argument
     * values.
     */
    private static final HashMap<String, Map<String, String>> argCache = new HashMap<String, Map<String, String>>();
    /**
     * Parsers run in this map's iteration order, which a HashMap does not tie to registration
     * order.
     */
    private static final HashMap<String, VariableParser> parsers = new HashMap<String, VariableParser>();

    /**
     * Returns one colorized line per frame, or a single line when parsing is disabled or no named
     * tag is found.
     */
    public static List<String> parse(String s, PlayerData data) {
        List<String> list = Lists.newArrayList();
        boolean variable = possibleVariable(s);
        if(!variable) {
            list.add(color(s));
            return list;
        }

        // Parsers rewrite the line before tags are scanned, so cached tag positions refer to their
        // output.
        for (VariableParser parser : parsers.values()) {
            s = parser.parse(s, data);
        }

        Map<Integer, TagData> tags = tagCache.get(s);
        if(tags == null) {
            tags = loadTagCache(s);
            tagCache.put(s, tags);
        }
        if(tags.isEmpty()) {
            list.add(color(s));
            return list;
        }
        Map<Integer, List<String>> tagFinal = new LinkedHashMap<Integer, List<String>>();
        int maxFrames = 0;
        for (Map.Entry<Integer, TagData> entry : tags.entrySet()) {
            tagFinal.put(entry.getKey(), parseSingleTag(entry.getValue(), data));
        }
        Map<Integer, Integer> lastIndex = new HashMap<Integer, Integer>();
        for (Map.Entry<Integer, List<String>> entry : tagFinal.entrySet()) {
            lastIndex.put(entry.getKey(), 0);
            // The frame count is the longest value list; a tag with fewer values starts over from
            // its first value.
            maxFrames = Math.max(maxFrames, entry.getValue().size());
        }

        // Example: with tag A yielding three values and tag B two, the frames are A0+B0, A1+B1,
        // A2+B0, because B's index wraps back to 0.
        for(int frame = 0; frame < maxFrames; frame++) {
            String str = s;
            int len = str.length();
            // The first tag is not moved in effect: either its position becomes checkValue or
            // posAddition is still 0. Each later tag lies past checkValue and is moved left by
            // posAddition.
            int checkValue = 5000;
            int posAddition = 0;
            for(Map.Entry<Integer, List<String>> entry : tagFinal.entrySet()) {
                int index = lastIndex.get(entry.getKey());
                int expectedLoc = tags.get(entry.getKey()).position;
                // Tag positions refer to the unmodified string; shift them by the length change of earlier replacements
                if(expectedLoc > checkValue) {
                    expectedLoc -= posAddition;
                } else {
                    checkValue = expectedLoc;
                }
                str = str.substring(0, expectedLoc) + entry.getValue().get(index) + str.substring(expectedLoc + tags.get(entry.getKey()).raw.length(), str.length());
                // posAddition grows by how much this replacement shortened the line: a 9-character
                // tag replaced by "hi" adds 7, so a tag found at index 20 is cut at 13. It shrinks
                // when a value is longer than its tag.
                posAddition += len - str.length();
                len = str.length();
                index++;
                if(index == entry.getValue().size()) {
                    index = 0;
                }
                lastIndex.put(entry.getKey(), index);
            }
            list.add(color(str));
        }
        return list;
    }

    /**
     * Returns one value for a replace variable while data.isAnimating() is true, and all frames
     * for an animation variable. Otherwise it returns the raw tag text, so the tag shows
     * unchanged.
     */
    private static List<String> parseSingleTag(TagData tag, PlayerData data) {
        AbstractVariable variable = variables.get(tag.name);
        if(variable != null) {
            Map<String, String> args = argCache.get(tag.args);
            if(args == null) {
                args = loadArgCache(tag.args);
                argCache.put(tag.args, args);
            }
            // Argument values are expanded with parseString, so a tag inside an argument is
            // resolved before the variable sees it.
            Map<String, String> result = new HashMap<String, String>(args.size());
            List<String> list = new ArrayList<String>();
            for (Map.Entry<String, String> entry : args.entrySet()) {
                result.put(entry.getKey(), parseString(entry.getValue(), data));
            }
            if(variable instanceof ReplaceVariable && data.isAnimating()) {
                list.add(((ReplaceVariable) variable).parse(result, data));
                return list;
            }
            if(variable instanceof AnimationVariable) {
                list.addAll(((AnimationVariable) variable).parse(result, data));
                return list;
            }
            list.add(tag.raw);
            return list;
        } else {
            // An unknown name keeps the tag as written, in a fixed-size list.
            return Arrays.asList(tag.raw);
        }
    }

    /**
     * Produces one colorized line; parsers are not applied here, and animation or unknown tags
     * stay as their raw text.
     */
    public static String parseString(String s, PlayerData data) {
        boolean variable = possibleVariable(s);
        if(!variable) {
            return color(s);
        }

        Map<Integer, TagData> tags = tagCache.get(s);
        if(tags == null) {
            tags = loadTagCache(s);
            tagCache.put(s, tags);
        }

        int len = s.length();
        int posAddition = 0;
        int checkValue = 5000;
        // Tags are visited in ascending position, so the shift rule matches the one in parse.
        for (Map.Entry<Integer, TagData> entry : tags.entrySet()) {
            String value = parseSingleStringTag(entry.getValue(), data);
            int expectedLoc = tags.get(entry.getKey()).position;
            // Tag positions refer to the unmodified string; shift them by the length change of earlier replacements
            if(expectedLoc > checkValue) {
                expectedLoc -= posAddition;
            } else {
                checkValue = expectedLoc;
            }
            s = s.substring(0, expectedLoc) + value + s.substring(expectedLoc + entry.getValue().raw.length(), s.length());
            posAddition += len - s.length();
            len = s.length();
        }
        return color(s);
    }

    /**
     * Single-value form of parseSingleTag. A variable that is not a replace variable, or any call
     * while data.isAnimating() is false, yields the raw tag.
     */
    private static String parseSingleStringTag(TagData tag, PlayerData data) {
        AbstractVariable variable = variables.get(tag.name);
        if(variable != null) {
            Map<String, String> args = argCache.get(tag.args);
            if(args == null) {
                args = loadArgCache(tag.args);
                argCache.put(tag.args, args);
            }
            Map<String, String> result = new HashMap<String, String>(args.size());
            for (Map.Entry<String, String> entry : args.entrySet()) {
                if(possibleVariable(entry.getValue())) {
                    result.put(entry.getKey(), parseString(entry.getValue(), data));
                } else {
                    result.put(entry.getKey(), entry.getValue());
                }
            }
            if(variable instanceof ReplaceVariable && data.isAnimating()) {
                return ((ReplaceVariable) variable).parse(result, data);
            }
        }
        return tag.raw;
    }

    /**
     * The argument is not inspected; the result depends only on whether the current status
     * disables parsing.
     */
    private static boolean possibleVariable(String s) {
        return !MotdManager.getInstance().getStatus().isParsingDisabled();
    }

    /**
     * Logs the name, registers a new animation variable under it, and returns it for the caller to
     * configure.
     */
    public static AnimationVariable animation(String name) {
        MotdManager.getInstance().getPlugin().getLogger().info(decodedStrings[3] + name);
        AnimationVariable var = new AnimationVariable();
        variables.put(name, var);
        return var;
    }

    /**
     * Logs the name, registers a new replace variable under it, and returns it for the caller to
     * configure.
     */
    public static ReplaceVariable replace(String name) {
        MotdManager.getInstance().getPlugin().getLogger().info(decodedStrings[2] + name);
        ReplaceVariable var = new ReplaceVariable();
        variables.put(name, var);
        return var;
    }

    public static boolean isVariableRegistered(String name) {
        return variables.containsKey(name);
    }

    /**
     * Registering under an existing name replaces the earlier parser.
     */
    public static void registerParser(String name, VariableParser parser) {
        MotdManager.getInstance().getPlugin().getLogger().info(decodedStrings[1] + name);
        parsers.put(name, parser);
    }

    public static boolean isParserRegistered(String name) {
        return parsers.containsKey(name);
    }

    private static String color(String s) {
        return MotdManager.getInstance().getPlugin().colorize(s);
    }

    /**
     * A '<', '>' or quote preceded by a backslash is ignored. A '>' ends a tag only when brackets
     * balance and an even number of quotes was seen, so brackets inside quoted arguments do not
     * end it. Example: in Hi <rainbow text="x"> the tag starts at 3, its name is rainbow and its
     * args are text="x".
     */
    private static Map<Integer, TagData> loadTagCache(String motd) {
        Map<Integer, TagData> map = new LinkedHashMap<Integer, TagData>();
        String currDefault = null;
        boolean started = false;
        int opened = 0;
        int closed = 0;
        int start = 0;
        int numArgs = 0;
        for (int index = 0; index < motd.length(); index++) {
            char ch = motd.charAt(index);
            char prev = ' ';
            if (index != 0)
                prev = motd.charAt(index - 1);
            if (ch == '<' && prev != '\\') {
                opened++;
                if (!started) {
                    started = true;
                    start = index;
                }
            } else if (ch == ' ' && opened == 1 && currDefault == null) {
                // The name is the text between the first '<' and the first space at bracket depth
                // one.
                currDefault = motd.substring(start + 1, index);
            } else if (ch == '"' && prev != '\\') {
                numArgs++;
            } else if (ch == '>' && prev != '\\') {
                closed++;
                // A tag ends once all brackets are closed outside of quotes
                if (opened == closed && numArgs % 2 == 0) {
                    // A tag with no space, such as <b>, has no name and is dropped, though the
                    // scan state is still reset.
                    if (currDefault != null) {
                        String s = motd.substring(start, index + 1);
                        map.put(start, new TagData(s, currDefault, s.substring(s.indexOf(' ') + 1, s.length() - 1), start));
                    }
                    opened = 0;
                    closed = 0;
                    start = 0;
                    numArgs = 0;
                    currDefault = null;
                    started = false;
                }
            }
        }
        return map;
    }

    /**
     * Splits argument text into key="value" pairs: '=' outside quotes marks the key end and the
     * opening quote. Example: for a="1" b="<x>" the first pair gives key a and value 1, start
     * moves to 6, and the second gives key b and value <x>. A repeated key keeps its last value.
     */
    private static Map<String, String> loadArgCache(String args) {
        Map<String, String> map = new HashMap<String, String>();
        int start = 0;
        int mid = 0;
        int end = 0;
        int opened = 0;
        int closed = 0;
        int quotes = 0;
        for (int ind = 0; ind < args.length(); ind++) {
            char ch = args.charAt(ind);
            char prev = ' ';
            if (ind != 0)
                prev = args.charAt(ind - 1);
            if (ch == '=' && quotes == 0 && prev != '\\') {
                mid = ind - 1;
                end = ind + 1;
            } else if (ch == '<' && prev != '\\') {
                opened++;
            } else if (ch == '>' && prev != '\\') {
                closed++;
            } else if (ch == '"' && prev != '\\') {
                quotes++;
                // The value ends at a closing quote that is followed by a space or the end of the string
                if (quotes % 2 == 0 && opened == closed
                        && (ind + 1 == args.length() || args.charAt(ind + 1) == ' ')) {
                    map.put(unescapeString(args.substring(start, mid + 1)), unescapeString(args.substring(end + 1, ind)));
                    // Skips the closing quote and the separating space.
                    start = ind + 2;
                    mid = 0;
                    end = 0;
                    opened = 0;
                    closed = 0;
                    quotes = 0;
                }
            }
        }
        return map;
    }

    public static String unescapeString(String s) {
        return escapePattern.matcher(s).replaceAll(decodedStrings[0]);
    }

    /**
     * Index 0 is the replacement used by unescapeString; indexes 1 to 3 are the text logged before
     * a registered name.
     */
    private static final String[] decodedStrings = {
            decode(""), decode(""), decode(""), decode("")
    };

    /**
     * XORs each character with one of five fixed keys chosen by its index modulo 5 and interns the
     * result; applying it twice returns the input.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 29;
                    break;
                case 1:
                    key = 118;
                    break;
                case 2:
                    key = 81;
                    break;
                case 3:
                    key = 43;
                    break;
                default:
                    key = 100;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Thrown by a variable to cancel the parse of the whole line.
     */
    public static class CancelParseSignal extends RuntimeException {
        /**
         * One shared instance is thrown; no new object is created per cancel.
         */
        public static final CancelParseSignal INSTANCE = new CancelParseSignal();

        private CancelParseSignal() {
            // With suppression and the writable stack trace disabled, throwing it records no stack
            // trace.
            super(null, null, false, false);
        }
    }

    /**
     * One tag of a line: its raw text, the variable name, the argument text and its position in the line.
     */
    private static class TagData {
        final String raw;
        final String name;
        final String args;
        /**
         * Index of the tag's '<' in the line after parsers ran; parse and parseString shift it by
         * earlier length changes.
         */
        final int position;

        TagData(String raw, String name, String args, int position) {
            this.raw = raw;
            this.name = name;
            this.args = args;
            this.position = position;
        }
    }
}
