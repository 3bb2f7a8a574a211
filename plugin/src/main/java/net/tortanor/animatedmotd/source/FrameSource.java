package net.tortanor.animatedmotd.source;

import com.pelvilia.animatedmotd.api.variables.PlayerData;

import java.util.ArrayList;
import java.util.List;

import net.tortanor.animatedmotd.server.MotdManager;
import net.tortanor.animatedmotd.animation.PlayerConnection;

public class FrameSource<T> {

    public static int counter;

    private static final String[] strings = {
            decode(""),
            decode("")
    };

    protected List<T> frames = new ArrayList<>();
    protected final int interval;

    public FrameSource(final int interval) {
        this.interval = interval;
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
                    key = 124;
                    break;
                case 1:
                    key = 47;
                    break;
                case 2:
                    key = 62;
                    break;
                case 3:
                    key = 54;
                    break;
                default:
                    key = 92;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Gets the frame shown at the given tick, reloading the frames whenever the first one comes round.
     * @return Frame for the given tick
     */
    public T getFrame(final int i, final PlayerConnection playerConnection) {
        final int size = this.frames.size();
        final int index = (int) Math.floor(i / this.interval) % size;
        final List<T> shown = this.frames;

        if (index == 0) {
            this.refresh(playerConnection);
            //first frame has ticked
        }

        // a reload that finds no frames leaves the frame on show for this tick
        final T frame = (this.frames.isEmpty() ? shown : this.frames).get(index);

        if (MotdManager.firstRun) {
            counter++;
        }

        return frame;
    }

    /**
     * Sets frames.
     * @param frames New frames.
     */
    private void setFrames(List<T> frames) {
        this.frames = frames;
    }

    /**
     * Refresh source frames.
     * @param conn The connection
     */
    public void refresh(PlayerConnection conn) {
        this.setFrames(this.loadFrames(conn.getPlayerData()));
    }

    /**
     * Does the source contain any frames?
     * @return Returns {@code true} if {@code this.frames} field is not empty while {@code counter} is zero,
     * otherwise whether the number of frames is odd.
     */
    public boolean hasFrames(){
        boolean hasFrames = !this.frames.isEmpty();

        if(counter != 0){
            hasFrames = (this.frames.size() & 1) != 0;
        }

        return hasFrames;
    }

    /**
     * @return Number of frames associated with {@code this.frames} field
     */
    public int getFrameCount(){
        return this.frames.size();
    }

    /**
     * Loads list of frames.
     * @return List of frames.
     */
    public List<T> loadFrames(PlayerData data) {
        throw new UnsupportedOperationException(strings[1]);
    }

    @Override
    public FrameSource<T> clone(){
        throw new UnsupportedOperationException(strings[0]);
    }
}
