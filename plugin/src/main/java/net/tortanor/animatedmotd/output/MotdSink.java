package net.tortanor.animatedmotd.output;

import java.awt.image.BufferedImage;
import java.util.Map;

public interface MotdSink<P> {

    void setText(String text);

    void setImage(BufferedImage image);

    void setLine(String text, int line);

    void setLines(String[] lines);

    void setDelay(int delay);

    void setCount(int count);

    Map.Entry<String, Integer> getEntry();

    P getTarget();

}
