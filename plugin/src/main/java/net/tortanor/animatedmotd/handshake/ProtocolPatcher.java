/*
 * Rewires the handshaking protocol's packet registry so that packet id 0 maps to HandshakeHandler.
 * It also locates a HandshakeListener field by name. The name is built once, in the static
 * initializer, by XORing each char against a key chosen by index mod 5.
 */
package net.tortanor.animatedmotd.handshake;

import java.lang.reflect.Field;

import net.minecraft.server.v1_7_R4.EnumProtocol;
import net.minecraft.server.v1_7_R4.HandshakeListener;
import net.minecraft.server.v1_7_R4.Packet;
import net.minecraft.util.com.google.common.collect.BiMap;

public class ProtocolPatcher {


	private static final String strings;

	static {

		String string = "".intern();

		// XOR-decoded with a repeating five-value key
		char[] chars = string.toCharArray();
		for(int i = 0, len = chars.length; len > i; i++){

			// The key cycles by position, so index 0 uses 36, index 1 uses 88, and index 5 uses 36
			// again.
			chars[i] ^= (i % 5) == 0 ? 36 : (i % 5) == 1 ? 88 : (i % 5) == 2 ? 37 : (i % 5) == 3 ? 96 : 110;

		}
		string = new String(chars).intern();

		strings = string;
	}

	/**
	 * Replaces the handshake packet with id 0 by {@link HandshakeHandler}.
	 */
	@SuppressWarnings("unchecked")
	public static void registerHandshake(){
		for(Field f : EnumProtocol.class.getDeclaredFields()){
			try{
				if(f.getType() == BiMap.class){
					f.setAccessible(true);
					// Reads this BiMap field's value for the HANDSHAKING constant; each
					// BiMap-typed field is handled the same way.
					BiMap<Integer, Class<? extends Packet>> cast = BiMap.class.cast(f.get(EnumProtocol.HANDSHAKING));
					// Empty maps are left unchanged.
					if(cast.size() > 0){
						cast.remove(0x00);
						cast.put(0x00,HandshakeHandler.class);
					}
				}
			}catch(Exception ex){
				// A failure on one field is printed, and the loop goes on to the remaining fields.
				ex.printStackTrace();
			}
		}
	}

	public static Field findListenerField(){
		Field found = null;
		for(Field f : HandshakeListener.class.getDeclaredFields()){
			// Later matches overwrite earlier ones, so the last matching declared field is
			// returned.
			if(f.getName().equals(strings)||f.getName().equals("")){
				found = f;
			}
		}
		// If no field matched, found is null and this throws NullPointerException.
		found.setAccessible(true);
		return found;
	}

}
