package net.tortanor.animatedmotd.animators;

import com.pelvilia.animatedmotd.api.variables.PlayerData;
import net.tortanor.animatedmotd.server.MotdManager;

import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;

public class CountdownVariable extends Countdown {
	
	public static final NumberFormat FORMATTER;
	private static final String strings;
	
	private CountdownType type;
	
	/** countdown target */
	private Timestamp target;
	
	/** repeating variables */
	private long nextTriggerMillis;
	private int repeatCount;
	private long repeatsDone;
	private long intervalSeconds;
	
	/**
	 * Creates a new repeating countdown variable
	 *
	 * @param type the countdown type
	 * @param intervalSeconds the interval in seconds
	 * @param repeatCount how many times the countdown repeats
	 */
	public CountdownVariable(CountdownType type, long intervalSeconds, int repeatCount) {
		this.type = type;
		this.intervalSeconds = intervalSeconds;
		this.repeatCount = repeatCount;
		this.nextTriggerMillis = System.currentTimeMillis() + intervalSeconds * 1000;
		this.repeatsDone = 0;
	}

	/**
	 * Creates a new target countdown variable
	 *
	 * @param type the countdown type
	 * @param target the target timestamp
	 */
	public CountdownVariable(CountdownType type, Timestamp target) {
		this.type = type;
		this.target = target;
	}


	@Override
	public String format(PlayerData data, String key) {
		long totalSeconds = remainingMillis() / 1000;
		long totalDays = totalSeconds / 86400;
		long hours = (totalSeconds % 86400) / 3600;
		long minutes = (totalSeconds % 86400 / 60) % 60;
		long seconds = (totalSeconds % 86400) % 60;
		return MessageFormat.format(MotdManager.getInstance().getMotdTemplate(),
				FORMATTER.format(totalDays),
				FORMATTER.format(hours),
				FORMATTER.format(minutes),
				FORMATTER.format(seconds));
	}
	
	/**
	 * Calculates the remaining millis
	 *
	 * @return remaining milliseconds
	 */
	private long remainingMillis() {
		switch (type) {
		case TARGET:
			long timeRemaining = target.getTime() - System.currentTimeMillis();
			if (timeRemaining < 0) {
				return 0;
			}
			return timeRemaining;
		case REPEATING:
			timeRemaining = nextTriggerMillis - System.currentTimeMillis();
			if (timeRemaining < 0) {
				if (repeatsDone < repeatCount) {
					nextTriggerMillis += intervalSeconds * 1000;
					repeatsDone++;
					return remainingMillis();
				}
				return 0;
			}
			return timeRemaining;
		}
		return 0;
	}
	
	/**
	 * Decodes an XOR-encoded string constant.
	 */
	private static String decrypt(String encrypted) {
		char[] chars = encrypted.toCharArray();
		for (int index = 0; index < chars.length; ++index) {
			int key;
			switch (index % 5) {
			case 0:
				key = 8;
				break;
			case 1:
				key = 124;
				break;
			case 2:
				key = 17;
				break;
			case 3:
				key = 35;
				break;
			default:
				key = 117;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}
	
	static {
		strings = decrypt("");
		FORMATTER = new DecimalFormat(strings);
	}
}
