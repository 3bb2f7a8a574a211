/*
 * Checks VariableBuilder end to end with a test player. Tags are written as <name ="value"
 * key="value">. The replacements, parsers and animations are registered once for the whole class.
 * Each test compares the results of parse, which gives a list of lines, or of parseString, which
 * gives a single line.
 */
package com.pelvilia.animatedmotd.api.variables;

import static org.junit.jupiter.api.Assertions.*;

import com.pelvilia.animatedmotd.api.variables.VariableBuilder.CancelParseSignal;
import java.util.*;
import net.tortanor.animatedmotd.Hosts;
import org.junit.jupiter.api.*;

/** The parser's rules, with variables and a parser registered as another plugin would. */
class VariableBuilderTest {
    /**
     * Started in start so its tags get replaced; a player that is never started and has no id, as
     * in unknownVariablesAndIdlePlayersLeaveTheTag, keeps its tag.
     */
    static final PlayerData P = new PlayerData("Steve", new UUID(0, 1), null);

    @BeforeAll
    static void start() throws Exception {
        // Brings up a server host at this version before anything is registered.
        Hosts.bukkit("v1_7_R4");
        P.startAnimating();
        // echo returns its value, a bar and k, using def when k is absent; the value stop cancels
        // the whole parse.
        VariableBuilder.replace("echo").withAction(new ReplaceVariable.Replacer() {
            public String parse(String input, Map<String, String> args, PlayerData p) {
                if (input.equals("stop")) throw CancelParseSignal.INSTANCE;
                return input + "|" + args.get("k");
            }
        }).withArgument("k", "def");
        VariableBuilder.replace("one").withAction(new ReplaceVariable.Replacer() {
            public String parse(String input, Map<String, String> args, PlayerData p) {
                return "N" + input;
            }
        }).withArgument("x");
        VariableBuilder.animation("frames").withAction(new AnimationVariable.Animator() {
            public List<String> parse(String input, Map<String, String> args, PlayerData p) {
                return List.of(input.split(","));
            }
        });
        // The parser rewrites %me% into an echo tag, and nestedTagsAndParsers shows that the tag
        // it writes is then replaced.
        VariableBuilder.registerParser("me", new VariableParser() {
            public String parse(String line, PlayerData p) {
                return line.replace("%me%", "<echo =\"me\">");
            }
        });
    }

    static List<String> parse(String line) {
        return VariableBuilder.parse(line, P);
    }

    @Test
    void quotedEscapedAndDefaultArguments() {
        // &a becomes the section-sign color code §a, and a quoted value may hold a space.
        assertEquals(List.of("§ain|x y!"), parse("&a<echo =\"in\" k=\"x y\">!"));
        assertEquals(List.of("in|def"), parse("<echo =\"in\">"));
        // escaped quotes and brackets stay in the tag; the escape pattern is hidden (empty), so the backslashes stay too
        assertEquals(List.of("a\\\"b|c\\>d"), parse("<echo =\"a\\\"b\" k=\"c\\>d\">"));
        assertEquals(List.of("\\<echo =\"a\">"), parse("\\<echo =\"a\">"));
    }

    @Test
    void nestedTagsAndParsers() {
        // The inner tag is resolved first, so the outer echo sees in|def as its value and adds z.
        assertEquals(List.of("in|def|z"), parse("<echo =\"<echo =\"in\">\" k=\"z\">"));
        assertEquals(List.of("hi me|def"), parse("hi %me%"));
        // tags are replaced in the order they stand in the line, each at its shifted place
        assertEquals(List.of("b|def-a|def-c|def"), parse("<echo =\"b\">-<echo =\"a\">-<echo =\"c\">"));
        assertEquals("b|def-a|def-c|def", VariableBuilder.parseString("<echo =\"b\">-<echo =\"a\">-<echo =\"c\">", P));
        // a tag written twice is replaced at both places
        assertEquals(List.of("a|def-b|def-a|def"), parse("<echo =\"a\">-<echo =\"b\">-<echo =\"a\">"));
        assertEquals("a|def-a|def", VariableBuilder.parseString("<echo =\"a\">-<echo =\"a\">", P));
    }

    @Test
    void cancelledParsePropagates() {
        assertSame(CancelParseSignal.INSTANCE, assertThrows(CancelParseSignal.class, () -> parse("a <echo =\"stop\">")));
        // one argument only, to a variable that declares positional ones
        assertThrows(CancelParseSignal.class, () -> parse("<one =\"a\">"));
        // Given a second argument besides the main value, one parses and prefixes N.
        assertEquals(List.of("Na"), parse("<one =\"a\" y=\"b\">"));
    }

    @Test
    void unknownVariablesAndIdlePlayersLeaveTheTag() {
        assertEquals(List.of("<nosuch =\"x\"> a|def <b>"), parse("<nosuch =\"x\"> <echo =\"a\"> <b>"));
        assertEquals(List.of("<echo =\"a\">"), VariableBuilder.parse("<echo =\"a\">", new PlayerData("Steve", null, null)));
    }

    @Test
    void animationGivesOneLinePerFrame() {
        // Gives three lines for the three-frame animation, while the two-frame one wraps around:
        // the third line takes index 2, and 2 mod 2 gives frame a.
        assertEquals(List.of("1 a", "2 b", "3 a"), parse("<frames =\"1,2,3\"> <frames =\"a,b\">"));
        // parseString replaces plain tags but leaves animation tags as written.
        assertEquals("a|def <frames =\"1,2\">", VariableBuilder.parseString("<echo =\"a\"> <frames =\"1,2\">", P));
    }
}
