package net.tortanor.animatedmotd.animators;

import static net.tortanor.animatedmotd.animators.CountdownType.REPEATING;
import static net.tortanor.animatedmotd.animators.CountdownType.TARGET;
import static org.junit.jupiter.api.Assertions.*;

import com.pelvilia.animatedmotd.api.variables.PlayerData;
import com.pelvilia.animatedmotd.api.variables.VariableBuilder;
import com.pelvilia.animatedmotd.api.variables.VariableBuilder.CancelParseSignal;
import java.lang.reflect.Field;
import java.sql.Timestamp;
import java.util.*;
import net.tortanor.animatedmotd.Hosts;
import net.tortanor.animatedmotd.server.MotdManager;
import org.junit.jupiter.api.*;

/** The built-in variables, called as their tags would call them: their names and argument keys are hidden (empty). */
class BuiltInVariablesTest {
    static final PlayerData P = new PlayerData("Steve", new UUID(0, 1), null);

    @BeforeAll
    static void start() throws Exception {
        Hosts.bukkit("v1_7_R4");
        P.startAnimating();
    }

    static Map<String, String> args(String... pairs) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put(pairs[i], pairs[i + 1]);
        return map;
    }

    static void set(Object o, String field, Object value) throws Exception {
        Field f = o.getClass().getDeclaredField(field);
        f.setAccessible(true);
        f.set(o, value);
    }

    /** The template's config key is hidden, so it is empty; it is set here by reflection to check the arithmetic. */
    static String format(Countdown c) throws Exception {
        set(MotdManager.getInstance(), "motdTemplate", "{0}d {1}h {2}m {3}s");
        try {
            return c.format(P, null);
        } finally {
            set(MotdManager.getInstance(), "motdTemplate", "");
        }
    }

    @Test
    void rangeReadsItsOwnKeysNotTheHiddenDefaults() {
        assertEquals(List.of("5", "3", "1"), new RangeAnimator().parse(null, args("from", "5", "to", "1", "step", "-2"), P));
        assertThrows(CancelParseSignal.class, () -> new RangeAnimator().parse(null, args("", ""), P));
    }

    @Test
    void lengthAndSubstring() {
        assertEquals("5", new LengthReplacer().parse("hello", args(), P));
        // start and end share the hidden key: always empty, cancelled past the end
        assertEquals("", new SubstringReplacer().parse("hello", args("", "2"), P));
        assertThrows(CancelParseSignal.class, () -> new SubstringReplacer().parse("hello", args("", "9"), P));
    }

    @Test
    void scrollAndColourSplit() {
        assertEquals(List.of("ab", "bc", "c ", " a"), new ScrollAnimator().parse("abc", args("width", "2", "gap", "1"), P));
        assertEquals(7, new ScrollAnimator().parse("abc", args("", ""), P).size());
        // padding, length and reverse share the hidden key: a number, so never reversed
        assertEquals(List.of("a", "b", "c"), new ColorSplitAnimator().parse("abc", args("", "0"), P));
        // each frame starts with the colour code in force
        assertEquals(List.of("§aab", "§ab ", "§a §aa"), new ColorSplitAnimator().parse("&aab", args("", "1"), P));
        assertThrows(NumberFormatException.class, () -> new ColorSplitAnimator().parse("abc", args("", ""), P));
    }

    @Test
    void scriptEvalHasNoEngineAndNullListHasNulls() {
        assertNull(ScriptVariables.getScriptEngine());
        assertThrows(CancelParseSignal.class, () -> new ScriptEvalReplacer().parse("1+1", args(), P));
        assertEquals(Arrays.asList(null, null), new NullListAnimator().parse("2", args(), P));
    }

    @Test
    void playerVariables() {
        assertEquals(List.of("Steve 00000000-0000-0000-0000-000000000001"), VariableBuilder.parse("<player =\"name\"> <player =\"uuid\">", P));
        assertThrows(CancelParseSignal.class, () -> VariableBuilder.parse("<player =\"x\">", P));
        assertThrows(CancelParseSignal.class, () -> new VariableReplacer().parse("name", args(), null));
    }

    @Test
    void targetCountdown() throws Exception {
        Timestamp t = new Timestamp(System.currentTimeMillis() + 90061500L);
        assertEquals("", new CountdownVariable(TARGET, t).format(P, null));
        assertEquals("1d 1h 1m 1s", format(new CountdownVariable(TARGET, t)));
        assertEquals("1d 1h 1m 1s", format(new net.tortanor.animatedmotd.countdown.Countdown(TARGET, t)));
        assertEquals("0d 0h 0m 0s", format(new CountdownVariable(TARGET, new Timestamp(0))));
        // no countdown loads (hidden keys), so the registered lookup cancels until one is there
        assertThrows(CancelParseSignal.class, () -> new PlaceholderLookupReplacer().parse("x", args(), P));
        Countdown.getCountdowns().put("x", new CountdownVariable(TARGET, t));
        assertEquals("", new PlaceholderLookupReplacer().parse("x", args(), P));
    }

    @Test
    void repeatingCountdownRollsOverOnceThenStops() throws Exception {
        Countdown[] all = {new CountdownVariable(REPEATING, 3661, 1), new net.tortanor.animatedmotd.countdown.Countdown(REPEATING, 3661, 1)};
        String[] due = {"nextTriggerMillis", "deadline"};
        // the due time is put half a second in the past by reflection
        for (int i = 0; i < 2; i++) {
            long past = System.currentTimeMillis() - 500;
            set(all[i], due[i], past);
            assertEquals("0d 1h 1m 0s", format(all[i]));
            set(all[i], due[i], past);
            assertEquals("0d 0h 0m 0s", format(all[i]));
        }
    }
}
