/*
 * Rebinds handshake packet id 0 to HandshakeInterceptor by rewriting the HANDSHAKING protocol's
 * packet map through reflection, and on a first run raises StatusListener.state.
 */
package net.tortanor.animatedmotd.platform.bukkit.statistic.protocol;

import net.tortanor.animatedmotd.server.MotdManager;
import net.tortanor.animatedmotd.server.ReflectionUtil;
import net.minecraft.server.v1_7_R2.EnumProtocol;
import net.minecraft.util.com.google.common.collect.BiMap;

public class ProtocolRegistrar {

    public static void register() {
        int state = StatusListener.state;
        //Load packet map
        BiMap map = ReflectionUtil.getFieldValue(EnumProtocol.HANDSHAKING, ReflectionUtil.findField(EnumProtocol.HANDSHAKING.getClass(), true, 0, BiMap.class), BiMap.class);
        //Clear loaded classes
        map.clear();

        //Set set protocol packet
        map.put(0, HandshakeInterceptor.class);

        if (MotdManager.firstRun) {
            // Built from the value read at entry: 0 becomes 1, which turns off
            // HandshakeInterceptor's early return.
            StatusListener.state = state + 1;
        }
    }

}
