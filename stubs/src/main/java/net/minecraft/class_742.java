// Stand-in for Minecraft's AbstractClientPlayerEntity (intermediary class_742): a player the client sees.
package net.minecraft;

public class class_742 extends class_1657 {
	public class_742(String name, class_243 pos) {
		super(name, pos);
	}
}
