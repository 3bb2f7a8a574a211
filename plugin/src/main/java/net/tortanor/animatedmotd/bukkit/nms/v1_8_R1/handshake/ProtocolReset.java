/*
 * Clears a map held by the handshaking protocol through reflection, then calls a method on that
 * protocol with the serverbound direction and StatusHandshakeHandler.
 */
package net.tortanor.animatedmotd.bukkit.nms.v1_8_R1.handshake;

import java.util.Map;

import net.tortanor.animatedmotd.server.MotdManager;
import net.tortanor.animatedmotd.server.ReflectionUtil;
import net.minecraft.server.v1_8_R1.EnumProtocol;
import net.minecraft.server.v1_8_R1.EnumProtocolDirection;

public class ProtocolReset {

    public static void resetHandshake() {
        Map<?, ?> map = ReflectionUtil.getFieldValue(EnumProtocol.HANDSHAKING, "", Map.class);
        map.clear(); //remove all classes created beforehand
        ReflectionUtil.invokeMethod(EnumProtocol.HANDSHAKING, "", null, EnumProtocolDirection.SERVERBOUND, StatusHandshakeHandler.class);
        // When StatusListener.depth is zero the shared firstRun flag stays as it is; otherwise
        // each call toggles it.
        if (StatusListener.depth == 0) {
            return;
        }
        MotdManager.firstRun = !MotdManager.firstRun;
    }
}
