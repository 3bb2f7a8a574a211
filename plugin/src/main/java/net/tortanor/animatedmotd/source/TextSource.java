/*
 * Supplies text frames for the animation. Each configured line is expanded by
 * VariableBuilder.parse against the player's data, and the results are appended in config order,
 * so one line may add several frames. The base class calls loadFrames again whenever the wrapped
 * frame index is 0.
 */
package net.tortanor.animatedmotd.source;

import com.pelvilia.animatedmotd.api.variables.PlayerData;
import com.pelvilia.animatedmotd.api.variables.VariableBuilder;

import java.util.ArrayList;
import java.util.List;

import net.tortanor.animatedmotd.server.platform.ConfigSection;

public class TextSource extends FrameSource<String> {

    private static final String[] strings = {
            decode(""),
            decode(""),
            decode("")
    };

    private final ConfigSection config;

    public TextSource(ConfigSection config)  {
        // The interval defaults to 1 tick per frame when the config omits it.
        super(config.getIntOrDefault(strings[0], 1));
        this.config = config;
    }

    /**
     * XOR-decodes an entry of the string table.
     */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 104;
                    break;
                case 1:
                    key = 103;
                    break;
                case 2:
                    key = 87;
                    break;
                case 3:
                    key = 37;
                    break;
                default:
                    key = 97;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public List<String> loadFrames(PlayerData data) {
        final List<String> temporaryFrames = new ArrayList<>();

        // The enable flag defaults to true; when it is false, an empty list is returned.
        if(this.config.getBooleanOrDefault(strings[2], true)){
            for (String e : this.config.getStringList(strings[1])) {
                temporaryFrames.addAll(VariableBuilder.parse(e, data));
            }
        }

        return temporaryFrames;
    }

    @Override
    public FrameSource<String> clone(){
        // The copy shares the config and gets its own copy of the current frame list.
        FrameSource fs = new TextSource(this.config);
        fs.frames = new ArrayList<>(this.frames);
        return fs;
    }
}
