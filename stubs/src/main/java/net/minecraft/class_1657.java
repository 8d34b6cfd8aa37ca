// Stand-in for Minecraft's PlayerEntity (intermediary class_1657): its UUID follows the offline-mode rule.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class class_1657 extends class_1309 {
	public class_1657(String name, class_243 pos) {
		super(name, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), pos, 1.62F);
	}
}
