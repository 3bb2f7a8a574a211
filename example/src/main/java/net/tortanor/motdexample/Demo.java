/*
 * Shows how another plugin extends the MOTD variables. It registers a replace variable, an
 * animation variable and a whole-line parser with VariableBuilder. It then parses three sample
 * lines for a made-up player and logs each line's frame count and every frame. The registrations
 * come before the parse calls because the sample lines use the new tags.
 */
package net.tortanor.motdexample;

import com.pelvilia.animatedmotd.api.variables.AnimationVariable;
import com.pelvilia.animatedmotd.api.variables.PlayerData;
import com.pelvilia.animatedmotd.api.variables.ReplaceVariable;
import com.pelvilia.animatedmotd.api.variables.VariableBuilder;
import com.pelvilia.animatedmotd.api.variables.VariableParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.Bukkit;

/**
 * Registers a replace variable, an animation variable and a parser, then parses a few lines for a player.
 */
final class Demo implements Runnable {
    private final Logger logger;

    Demo(Logger logger) {
        this.logger = logger;
    }

    @Override
    public void run() {
        // <greet ="who" style="loud">: the input is the argument with the empty key; style defaults to plain
        VariableBuilder.replace("greet").withAction(new ReplaceVariable.Replacer() {
            @Override
            public String parse(String input, Map<String, String> arguments, PlayerData player) {
                String text = "Hello, " + input;
                // The plain default is filled in by the variable for any tag without style, so get
                // finds a value here. For <greet ="world" style="loud"> the text Hello, world
                // becomes HELLO, WORLD!.
                return arguments.get("style").equals("loud") ? text.toUpperCase() + "!" : text;
            }
        }).withArgument("style", "plain");
        // <dots ="3">: one frame per dot count
        VariableBuilder.animation("dots").withAction(new AnimationVariable.Animator() {
            @Override
            public List<String> parse(String input, Map<String, String> arguments, PlayerData player) {
                List<String> frames = new ArrayList<String>();
                // The input is parsed again on each check of the loop. Input 3 yields the frames
                // ., .. and ..., while a non-numeric input throws NumberFormatException.
                for (int i = 1; i <= Integer.parseInt(input); i++) {
                    frames.add(".".repeat(i));
                }
                return frames;
            }
        });
        // %online%: runs over the whole line before its tags
        VariableBuilder.registerParser("online", new VariableParser() {
            @Override
            public String parse(String line, PlayerData player) {
                return line.replace("%online%", String.valueOf(Bukkit.getOnlinePlayers().size()));
            }
        });

        PlayerData player = new PlayerData("Steve", UUID.fromString("8667ba71-b85a-4004-af54-457a9734eed7"), null);
        // Animation state is started before parsing, the same order PlayerConnection.handle uses
        // before it plays frames.
        player.startAnimating();
        String[] lines = {
                "<greet =\"<player =\"name\">\">",
                "<greet =\"world\" style=\"loud\">",
                "&a%online% online, loading<dots =\"3\">"
        };
        for (String line : lines) {
            // A line with an animation variable can turn into several frames, so the result is a
            // list even for plain lines.
            List<String> frames = VariableBuilder.parse(line, player);
            logger.info(line + " -> " + frames.size() + " frame(s)");
            for (String frame : frames) {
                logger.info("  " + frame);
            }
        }
    }
}
