/*
 * Binds packet id 0 of the handshaking protocol to HandshakeHook, so that class handles each
 * incoming handshake. On MotdManager's first run it then inverts StatusListenerHook.toggle.
 */
package net.tortanor.animatedmotd.bukkit.nms.protocol.hook;

import net.tortanor.animatedmotd.server.MotdManager;
import net.tortanor.animatedmotd.server.ReflectionUtil;
import net.minecraft.server.v1_7_R3.EnumProtocol;
import net.minecraft.util.com.google.common.collect.BiMap;

public class ProtocolPatcher
{
    public static void registerHandshake()
    {
        // Read before the early return, so the last line inverts the value seen here.
        final boolean toggle = StatusListenerHook.toggle;
        // the handshaking protocol's packet id lookup; id 0 is rebound to HandshakeHook
        BiMap classLookupMap = ReflectionUtil.getFieldValue(EnumProtocol.HANDSHAKING, ReflectionUtil.findField(EnumProtocol.HANDSHAKING.getClass(), true, 0, BiMap.class), BiMap.class);
        // Clearing first drops every existing handshake binding, leaving id 0 as the only entry.
        classLookupMap.clear();
        classLookupMap.put(0, HandshakeHook.class);
        if(!MotdManager.firstRun)
        {
            return;
        }
        StatusListenerHook.toggle = !toggle;
    }
}
