// Stand-in for the Bukkit API's org.bukkit.command.Command: a named command with its usage text.
package org.bukkit.command;

public abstract class Command {
    private final String name;
    protected String usageMessage = "";

    protected Command(String name) {
        this.name = name;
    }

    public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);

    public String getName() {
        return name;
    }

    public String getUsage() {
        return usageMessage;
    }

    public Command setUsage(String usage) {
        this.usageMessage = usage == null ? "" : usage;
        return this;
    }
}
