/*
 * Dispatches the motdplay command. The constructor fills a map using each of four actions' own
 * names, and execute picks one action by the first argument.
 */
package net.tortanor.animatedmotd.server.hook;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.tortanor.animatedmotd.action.Action;
import net.tortanor.animatedmotd.server.commands.HelpCommand;
import net.tortanor.animatedmotd.server.commands.ReloadCommand;
import net.tortanor.animatedmotd.server.commands.ToggleCommand;
import net.tortanor.animatedmotd.server.commands.VersionCommand;
import net.tortanor.animatedmotd.server.platform.ChatChannel;

/**
 * The plugin's command: runs the subcommand named by the first argument, help when none matches
 */
public class MainCommand extends Action {

    private final Action help = new HelpCommand();
    private final Map<String, Action> subcommands = new HashMap<>();

    public MainCommand() {
        super("motdplay");
        // The map is keyed by getName, so a later action with the same name replaces an earlier
        // one.
        for (Action action : new Action[]{help, new ReloadCommand(), new VersionCommand(), new ToggleCommand()}) {
            subcommands.put(action.getName(), action);
        }
    }

    @Override
    public void execute(ChatChannel sender, String... args) {
        Action action = args.length > 0 ? subcommands.get(args[0]) : null;
        if (action == null) {
            help.execute(sender);
            return;
        }
        // Drops the subcommand word: for "reload x", reload gets just x; for "reload" alone, it
        // gets an empty array.
        action.execute(sender, Arrays.copyOfRange(args, 1, args.length));
    }
}
