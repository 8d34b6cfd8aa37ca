// Stand-in for Minecraft's LivingEntity (intermediary class_1309).
package net.minecraft;

import java.util.UUID;

public class class_1309 extends class_1297 {
	public class_1309(String name, UUID uuid, class_243 pos, float eyeHeight) {
		super(name, uuid, pos, eyeHeight);
	}
}
