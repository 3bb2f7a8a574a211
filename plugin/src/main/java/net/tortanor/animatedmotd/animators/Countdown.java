/*
 * Keeps the countdowns defined in the plugin config in a static map keyed by config key and
 * exposes them through a replace variable. loadCountdowns rebuilds the map on each call. For each
 * entry it reads the type, then either a target timestamp or an interval in seconds with a repeat
 * count. It then registers the variable with PlaceholderLookupReplacer. Config keys and messages
 * come from a table of encoded strings decoded once when the class loads, and subclasses supply
 * format.
 */
package net.tortanor.animatedmotd.animators;

import com.pelvilia.animatedmotd.api.ExceptionList;
import com.pelvilia.animatedmotd.api.variables.PlayerData;
import com.pelvilia.animatedmotd.api.variables.VariableBuilder;
import net.tortanor.animatedmotd.server.MotdManager;
import net.tortanor.animatedmotd.server.platform.ConfigSection;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.logging.Level;

public abstract class Countdown {
	
	/** All loaded countdowns. */
	private static final HashMap<String, Countdown> countdowns;
	/**
	 * Fixed table of decoded constants read by index; the indices used below must stay within its
	 * nine entries.
	 */
	private static final String[] strings;

	/**
	 * Formats the countdown string.
	 *
	 * @param data the player data
	 * @param id the variable id
	 * @return the formatted string
	 */
	public abstract String format(PlayerData data, String id);
	
	
	/**
	 * Loads all countdown configs
	 */
	public static void loadCountdowns() {
		// Clearing first means a countdown removed from the config is gone after a reload.
		countdowns.clear();
		
		// Without the section no countdowns load, yet the variable is still registered below.
		ConfigSection section = MotdManager.getInstance().getConfig().getSection(strings[3]);
		if (section != null) {
			for (String key : section.getKeys(false)) {
				try {
					// get ignores case and gives null for a missing or unknown type.
					CountdownType type = CountdownType.get(section.getString(key + strings[0]));
					if (type == null) {
						// doThrow only logs for this error, so the loop reaches continue and goes
						// on to the next key.
						ExceptionList.UNKNOWN_COUNTDOWN_TYPE.doThrow(section.getString(key + strings[6]));
						continue;
					}
					switch (type) {
					case TARGET:
						// Timestamp.valueOf needs the yyyy-mm-dd hh:mm:ss form and throws
						// IllegalArgumentException otherwise, which the catch below turns into a
						// warning for this key.
						Timestamp target = Timestamp.valueOf(section.getString(key + strings[5]));
						countdowns.put(key, new CountdownVariable(type, target));
						break;
					case REPEATING:
						int repeatCount = section.getInt(key + strings[7]);
						long intervalSeconds = section.getLong(key + strings[4]);
						countdowns.put(key, new CountdownVariable(type, intervalSeconds, repeatCount));
						break;
					}
				} catch (IllegalArgumentException ex) {
					// The key is the single log parameter, so one bad entry is reported without
					// stopping the others.
					MotdManager.getInstance().getPlugin().getLogger().log(Level.WARNING, strings[8], key);
				}
			}
		}
		
		// Registers the replace variable backed by the loaded countdowns
		com.pelvilia.animatedmotd.api.variables.VariableBuilder.replace(strings[1])
			.withAction(new PlaceholderLookupReplacer())
			.withArgument(strings[2], null);
	}
	
	static HashMap<String, Countdown> getCountdowns() {
		return countdowns;
	}
	
	/**
	 * Decodes an XOR-encoded string constant.
	 */
	private static String decrypt(String encrypted) {
		// Each character is xored with a key that cycles every five positions; applying the same
		// keys again restores the input.
		char[] chars = encrypted.toCharArray();
		for (int index = 0; index < chars.length; ++index) {
			int key;
			switch (index % 5) {
			case 0:
				key = 113;
				break;
			case 1:
				key = 117;
				break;
			case 2:
				key = 74;
				break;
			case 3:
				key = 122;
				break;
			default:
				key = 97;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}
	
	static {
		String[] strs = new String[9];
		strs[0] = decrypt("");
		strs[1] = decrypt("");
		strs[2] = decrypt("");
		strs[3] = decrypt("");
		strs[4] = decrypt("");
		strs[5] = decrypt("");
		strs[6] = decrypt("");
		strs[7] = decrypt("");
		strs[8] = decrypt("");
		strings = strs;
		countdowns = new HashMap<String, Countdown>();
	}
	
}
