/*
 * Holds the frame sources of one animation: three line sources, an ordered list of text frames and
 * an image source. Animation fills it through the setters while reading a config section.
 * setFrames replaces the list with clones of the given frames, and renderFrames refreshes every
 * frame for a player connection in list order.
 */
package net.tortanor.animatedmotd.animation;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import net.tortanor.animatedmotd.source.FrameSource;

public class AnimationData{


    private FrameSource<String> firstLine;
    private FrameSource<String> secondLine;
    private FrameSource<String> thirdLine;

    /**
     * Order follows addFrame calls; getFrames returns this live list, so changes made by callers
     * affect this object.
     */
    private List<FrameSource<String>> frames = new ArrayList<>();

    private FrameSource<BufferedImage> image;

    public void setFirstLine(FrameSource<String> firstLine) {
        this.firstLine = firstLine;
    }

    public void setSecondLine(FrameSource<String> secondLine) {
        this.secondLine = secondLine;
    }

    public void setThirdLine(FrameSource<String> thirdLine) {
        this.thirdLine = thirdLine;
    }

    public void addFrame(FrameSource<String> frame) {
        this.frames.add(frame);
    }

    public void setImage(FrameSource<BufferedImage> image) {
        this.image =  image;
    }

    public FrameSource<String> getFirstLine() {
        return firstLine;
    }

    public FrameSource<String> getSecondLine() {
        return secondLine;
    }

    public FrameSource<String> getThirdLine() {
        return thirdLine;
    }

    public List<FrameSource<String>> getFrames() {
        return frames;
    }

    public void setFrames(List<FrameSource<String>> list) {
        // Clearing first means repeated calls replace the frames instead of adding to them.
        frames.clear();
        for(FrameSource<String> frame : list)
        {
            // Each frame is cloned so this object does not share frame sources with the caller's
            // list.
            this.frames.add(frame.clone());
        }
    }

    public void renderFrames(PlayerConnection connection)
    {
        for(FrameSource<String> frame : frames)
        {
            frame.refresh(connection);
        }
    }

    public FrameSource<BufferedImage> getImage() {
        return image;
    }

}
