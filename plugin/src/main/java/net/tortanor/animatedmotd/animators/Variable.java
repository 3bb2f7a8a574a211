/*
 * Player fields that a ping's player data can show, each reading one value from PlayerData;
 * register wires them to the player replace variable.
 */
package net.tortanor.animatedmotd.animators;

import com.pelvilia.animatedmotd.api.variables.PlayerData;
import com.pelvilia.animatedmotd.api.variables.VariableBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * The player variables, read from the player data of a ping
 */
public enum Variable {
	NAME {
		@Override
		String parse(PlayerData data) {
			return data.getName();
		}
	},
	UUID {
		@Override
		String parse(PlayerData data) {
			// String.valueOf turns a null UUID into the text null instead of failing.
			return String.valueOf(data.getUUID());
		}
	},
	PING {
		@Override
		String parse(PlayerData data) {
			return String.valueOf(data.getPing());
		}
	},
	ADDRESS {
		@Override
		String parse(PlayerData data) {
			return data.getAddress().getHostAddress();
		}
	};

	private static final Map<String, Variable> registry = new HashMap<String, Variable>();

	static {
		for (Variable variable : values()) {
			// Keys are the lowercase constant names, so NAME is found under name.
			registry.put(variable.name().toLowerCase(), variable);
		}
	}

	/**
	 * Registers the replace variable of the player variables
	 */
	public static void register() {
		VariableBuilder.replace("player").withAction(new VariableReplacer());
	}

	static Map<String, Variable> registry() {
		return registry;
	}

	abstract String parse(PlayerData data);
}
