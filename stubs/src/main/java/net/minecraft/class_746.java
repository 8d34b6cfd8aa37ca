// Stand-in for Minecraft's ClientPlayerEntity (intermediary class_746): the local player, whose chat is printed.
package net.minecraft;

public class class_746 extends class_742 {
	public class_746(String name, class_243 pos) {
		super(name, pos);
	}

	public void method_7353(class_2561 message, boolean overlay) {
		System.out.println("[CHAT] " + message.getString());
	}
}
