package com.pelvilia.animatedmotd.api.variables;

import java.util.Map;

public class ReplaceVariable extends AbstractVariable {

	private static final String lookupKey = "";

	private ReplaceVariable$Replacer replacer;

	@Override
	public ReplaceVariable withArgument(String argument) {
		arguments.add(argument);
		return this;
	}

	@Override
	public ReplaceVariable withArgument(String name, String value) {
		namedArguments.put(name, value);
		return this;
	}

	@Override
	public ReplaceVariable withArgument(String name, int value) {
		namedArguments.put(name, String.valueOf(value));
		return this;
	}

	/**
	 * Sets the replacer used by {@link #parse(Map, PlayerData)}.
	 *
	 * @param replacer
	 *            The replacer to use.
	 * @return Itself.
	 */
	public ReplaceVariable withAction(ReplaceVariable$Replacer replacer) {
		this.replacer = replacer;
		return this;
	}

	public String parse(Map<String, String> variables, PlayerData player) {
		// Cancel when exactly one variable is given but positional arguments are set
		if (variables.size() == 1 && arguments.size() != 0) {
			throw sneakyThrow(VariableBuilder$CancelParseSignal.INSTANCE);
		}

		// Fill in the named arguments that are missing from the variables
		for (Map.Entry<String, String> entry : namedArguments.entrySet()) {
			if (!variables.containsKey(entry.getKey())) {
				variables.put(entry.getKey(), entry.getValue());
			}
		}

		return replacer.parse(variables.get(lookupKey), variables, player);
	}

	// Throws the given throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
