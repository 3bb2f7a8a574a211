package net.tortanor.animatedmotd.animators;

public enum CountdownType {
	TARGET,
	REPEATING;

	/**
	 * Gets the type by its name, ignoring case
	 *
	 * @param name name of the type
	 * @return the type, null when there is none of that name
	 */
	public static CountdownType get(String name) {
		for (CountdownType type : values()) {
			if (type.name().equalsIgnoreCase(name)) {
				return type;
			}
		}
		return null;
	}
}
