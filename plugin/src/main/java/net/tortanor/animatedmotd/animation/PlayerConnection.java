/*
 * Tracks status pings from one network address and answers each with an animated MOTD. initialize
 * loads the player data and must run before handle, which would otherwise meet a null playerData.
 * Each ping records its client by socket address and sends the status at once. It then picks the
 * host's static animation for the first ping and its dynamic one after that, and schedules a
 * FramePlayer. The FramePlayer writes frames into the sink shared by every client of the address
 * and answers the ping once its ticks run out.
 */
package net.tortanor.animatedmotd.animation;

import com.pelvilia.animatedmotd.api.variables.PlayerData;

import java.awt.image.BufferedImage;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import net.tortanor.animatedmotd.output.MotdSink;
import net.tortanor.animatedmotd.schedule.TaskHandle;
import net.tortanor.animatedmotd.server.MotdManager;
import net.tortanor.animatedmotd.server.platform.StatusClient;
import net.tortanor.animatedmotd.source.FrameSource;

/**
 * State of the status pings coming from one address
 */
public class PlayerConnection {

    /**
     * A second ping from the same socket address replaces the earlier client entry.
     */
    private final Map<InetSocketAddress, StatusClient> clients = new ConcurrentHashMap<>();
    private final InetAddress address;
    private final MotdSink<?> sink;
    private PlayerData playerData;
    private volatile int pingCount = 0;

    public PlayerConnection(StatusClient client, InetAddress address, MotdSink<?> sink) {
        this.address = address;
        this.sink = sink;
    }

    /**
     * Loads the player of this address, then handles the first ping
     * @param client the pinging client
     */
    public void initialize(StatusClient client) {
        playerData = MotdManager.getInstance().getDataStore().load(this);
        handle(client);
    }

    /**
     * Answers a ping: sends the status response, then plays the animation of the address and ends with the pong
     * @param client the pinging client
     */
    public void handle(StatusClient client) {
        // Post-increment: only the ping that finds the count at zero is first, so only it gets the
        // static animation.
        boolean first = pingCount++ == 0;
        clients.put(client.getSocketAddress(), client);
        // The status goes out before any animation is scheduled, so the client has an answer even
        // when the host has no animation.
        client.sendStatus(client.applyVariables(sink, this));
        playerData.startAnimating();
        Animation animation = first ? Animation.getStaticForHost(address) : Animation.getDynamicForHost(address);
        // With no animation for the host, a FramePlayer with zero ticks runs once and only answers
        // the ping.
        if (animation == null) {
            MotdManager.getInstance().getScheduler().scheduleOnce(new FramePlayer(client, null));
            return;
        }
        FramePlayer player = new FramePlayer(client, animation);
        // The handle is set after scheduling and is volatile, so run can cancel the repeating task
        // once it sees it. Offset and interval are in milliseconds.
        player.handle = MotdManager.getInstance().getScheduler().schedule(player, animation.getOffset(), animation.getInterval(), TimeUnit.MILLISECONDS);
    }

    public int getPingCount() {
        return pingCount;
    }

    /**
     * Gets the client that pinged from the socket address
     * @param socketAddress address of the client
     * @return the client, null when there is none
     */
    public StatusClient getClient(InetSocketAddress socketAddress) {
        return clients.get(socketAddress);
    }

    public InetAddress getAddress() {
        return address;
    }

    public PlayerData getPlayerData() {
        return playerData;
    }

    public static MotdSink<?> getSink(PlayerConnection connection) {
        return connection.sink;
    }

    /**
     * Plays the frames of an animation to one client, one tick each run, then answers its ping and closes it
     */
    private class FramePlayer implements Runnable {

        private final StatusClient client;
        /**
         * Per-client copies of the animation's sources, so playing to one client does not move the
         * frames of another.
         */
        private final AnimationData data = new AnimationData();
        private final FrameListener listener;
        private final int ticks;
        private volatile TaskHandle handle;
        private int tick = 0;
        private boolean finished = false;

        FramePlayer(StatusClient client, Animation animation) {
            this.client = client;
            this.listener = new FrameListener(PlayerConnection.this, client);
            if (animation == null) {
                ticks = 0;
                return;
            }
            data.setFirstLine(load(animation.getFirstLine()));
            data.setSecondLine(load(animation.getSecondLine()));
            data.setThirdLine(load(animation.getThirdLine()));
            data.setFrames(animation.getFrames());
            data.renderFrames(PlayerConnection.this);
            data.setImage(load(animation.getImage()));
            int cycle = Math.max(data.getFirstLine().getFrameCount(), Math.max(data.getSecondLine().getFrameCount(), data.getThirdLine().getFrameCount()));
            cycle = Math.max(cycle, data.getImage().getFrameCount());
            for (FrameSource<String> frame : data.getFrames()) {
                cycle = Math.max(cycle, frame.getFrameCount());
            }
            // A static animation plays one frame, and a dynamic one plays the longest source cycle
            // times its repeat count, at least once. With lines of 4, 6 and 3 frames, an image of
            // 2 and repeat 2, cycle is 6 and ticks is 12; repeat 0 still gives 1.
            ticks = animation.getType() == AnimationType.STATIC ? 1 : Math.max(1, cycle * animation.getRepeat());
        }

        private <T> FrameSource<T> load(FrameSource<T> source) {
            // Cloning before refresh keeps the Animation's own source untouched while the copy is
            // filled in for this connection.
            FrameSource<T> copy = source.clone();
            copy.refresh(PlayerConnection.this);
            return copy;
        }

        @Override
        public void run() {
            // With ticks 12, runs one to twelve play frames 0 to 11, and the twelfth run also ends
            // the task below.
            if (tick < ticks) {
                frame(tick++);
            }
            if (tick >= ticks) {
                if (handle != null) {
                    handle.cancel();
                }
                // finished keeps the ping from being answered twice if the task runs again before
                // its cancel takes effect or while handle is still null.
                if (!finished) {
                    finished = true;
                    client.answerPing(PlayerConnection.this, false);
                }
            }
        }

        private void frame(int i) {
            if (data.getThirdLine().hasFrames()) {
                // The third line goes to the version text of the status, not to the MOTD lines.
                sink.setVersion(data.getThirdLine().getFrame(i, PlayerConnection.this), -1);
            }
            List<FrameSource<String>> frames = data.getFrames();
            if (!frames.isEmpty()) {
                String[] lines = new String[frames.size()];
                for (int index = 0; index < lines.length; index++) {
                    // Sources with no frames give an empty string, so each index still matches its
                    // source.
                    lines[index] = frames.get(index).hasFrames() ? frames.get(index).getFrame(i, PlayerConnection.this) : "";
                }
                sink.setLines(lines);
            }
            FrameSource<BufferedImage> image = data.getImage();
            if (image.hasFrames()) {
                sink.setImage(image.getFrame(i, PlayerConnection.this));
            }
            // The first two lines are joined by a newline and passed to the listener as one MOTD
            // text.
            listener.onResult(text(data.getFirstLine(), i) + "\n" + text(data.getSecondLine(), i));
        }

        private String text(FrameSource<String> source, int i) {
            return source.hasFrames() ? source.getFrame(i, PlayerConnection.this) : "";
        }
    }
}
