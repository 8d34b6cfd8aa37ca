// Stand-in for Minecraft's Entity (intermediary class_1297): a name, a UUID, a position and an eye height.
package net.minecraft;

import java.util.UUID;

public class class_1297 {
	private final class_2561 name;
	private final UUID uuid;
	final class_243 pos;
	private final float eyeHeight;

	public class_1297(String name, UUID uuid, class_243 pos, float eyeHeight) {
		this.name = class_2561.method_43470(name);
		this.uuid = uuid;
		this.pos = pos;
		this.eyeHeight = eyeHeight;
	}

	public UUID method_5667() {
		return uuid;
	}

	public class_2561 method_5477() {
		return name;
	}

	public double method_5858(class_1297 other) {
		return pos.method_1020(other.pos).method_1027();
	}

	/**
	 * Ignores the tick delta; Minecraft interpolates the eye point between the last and the
	 * current tick.
	 */
	public class_243 method_5836(float tickDelta) {
		return new class_243(pos.x, pos.y + eyeHeight, pos.z);
	}

	public double method_23317() {
		return pos.x;
	}

	public double method_23318() {
		return pos.y;
	}

	public double method_23321() {
		return pos.z;
	}

	public float method_5751() {
		return eyeHeight;
	}
}
