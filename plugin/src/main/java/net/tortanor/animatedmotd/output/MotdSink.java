/*
 * Output target for a status response that collects text, image, version, lines and player counts,
 * and exposes the wrapped target of type P.
 */
package net.tortanor.animatedmotd.output;

import java.awt.image.BufferedImage;
import java.util.Map;

public interface MotdSink<P> {

    void setText(String text);

    void setImage(BufferedImage image);

    void setVersion(String name, int protocol);

    void setLines(String[] lines);

    void setOnlinePlayers(int online);

    void setMaxPlayers(int max);

    Map.Entry<String, Integer> getVersion();

    P getTarget();

}
