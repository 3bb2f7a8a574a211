/*
 * Builds one table of name strings and one script engine once, when the class is initialized, then
 * uses them in registerAll to register seven variables through VariableBuilder: four animations
 * and three replacements, each bound to its own animator or replacer object. Because the static
 * initializer runs before any static method, the strings table is filled before the first register
 * call reads it.
 */
package net.tortanor.animatedmotd.animators;

import com.pelvilia.animatedmotd.api.variables.VariableBuilder;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

public class ScriptVariables {
	
	private static final ScriptEngineManager scriptManager;
	private static final ScriptEngine scriptEngine;
	private static final String[] strings;
	
	/**
	 * Registers all built-in variables
	 */
	public static void registerAll() {
		registerRangeAnimation();
		registerLengthReplace();
		registerSubstringReplace();
		registerScrollAnimation();
		registerColorSplitAnimation();
		registerScriptEvalReplace();
		registerNullListAnimation();
	}

	private static void registerRangeAnimation() {
		// Each withArgument call adds one argument name from the table, and the two-argument form
		// also passes a second value.
		VariableBuilder.animation(strings[1])
				.withAction(new RangeAnimator())
				.withArgument(strings[0])
				.withArgument(strings[4])
				.withArgument(strings[2])
				.withArgument(strings[3], strings[5]);
	}
	
	private static void registerLengthReplace() {
		VariableBuilder.replace(strings[23])
				.withAction(new LengthReplacer());
	}
	
	private static void registerSubstringReplace() {
		VariableBuilder.replace(strings[12])
				.withAction(new SubstringReplacer())
				.withArgument(strings[14])
				.withArgument(strings[13]);
	}

	private static void registerScrollAnimation() {
		VariableBuilder.animation(strings[18])
				.withAction(new ScrollAnimator())
				.withArgument(strings[20], 20)
				.withArgument(strings[21], strings[16])
				.withArgument(strings[22], 4)
				.withArgument(strings[19], strings[17]);
	}

	private static void registerColorSplitAnimation() {
		VariableBuilder.animation(strings[6])
				.withAction(new ColorSplitAnimator())
				.withArgument(strings[9], 20)
				.withArgument(strings[10], 50)
				.withArgument(strings[7], strings[8]);
	}
	
	private static void registerScriptEvalReplace() {
		VariableBuilder.replace(strings[15])
				.withAction(new ScriptEvalReplacer());
	}

	private static void registerNullListAnimation() {
		VariableBuilder.animation(strings[11])
				.withAction(new NullListAnimator());
	}

	/**
	 * Package-private, so only code in this package reaches the shared engine;
	 * ScriptEngineManager.getEngineByName returns null when no engine matches the name.
	 */
	static ScriptEngine getScriptEngine() {
		return scriptEngine;
	}

	/**
	 * Decodes an XOR-encoded string constant.
	 */
	private static String decrypt(String encrypted) {
		char[] chars = encrypted.toCharArray();
		// Each character is XORed with a key picked by its index mod 5, so the five keys repeat in
		// a cycle; XOR undoes itself, so applying the same cycle twice gives back the input.
		for (int index = 0; index < chars.length; ++index) {
			int key;
			switch (index % 5) {
			case 0:
				key = 116;
				break;
			case 1:
				key = 90;
				break;
			case 2:
				key = 27;
				break;
			case 3:
				key = 23;
				break;
			default:
				key = 52;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	static {
		// The size 24 matches indices 0 to 23 read by the register methods; any higher index would
		// throw.
		String[] strs = new String[24];
		strs[0] = decrypt("");
		strs[1] = decrypt("");
		strs[2] = decrypt("");
		strs[3] = decrypt("");
		strs[4] = decrypt("");
		strs[5] = decrypt("");
		strs[6] = decrypt("");
		strs[7] = decrypt("");
		strs[8] = decrypt("");
		strs[9] = decrypt("");
		strs[10] = decrypt("");
		strs[11] = decrypt("");
		strs[12] = decrypt("");
		strs[13] = decrypt("");
		strs[14] = decrypt("");
		strs[15] = decrypt("");
		strs[16] = decrypt("");
		strs[17] = decrypt("");
		strs[18] = decrypt("");
		strs[19] = decrypt("");
		strs[20] = decrypt("");
		strs[21] = decrypt("");
		strs[22] = decrypt("");
		strs[23] = decrypt("");
		strings = strs;
		// The engine lookup runs after the table is filled.
		scriptManager = new ScriptEngineManager();
		scriptEngine = scriptManager.getEngineByName(decrypt(""));
	}

}
