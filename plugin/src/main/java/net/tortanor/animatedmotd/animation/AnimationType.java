package net.tortanor.animatedmotd.animation;

public enum AnimationType {
    STATIC,
    DYNAMIC;

    /**
     * Gets the type by its name, ignoring case
     * @param name name of the type
     * @return the type, null when there is none of that name
     */
    public static AnimationType get(String name) {
        for (AnimationType type : values()) {
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return null;
    }
}
