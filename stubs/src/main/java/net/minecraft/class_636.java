// Stand-in for Minecraft's ClientPlayerInteractionManager (intermediary class_636): with no server to tell,
// a right-click on an entity passes.
package net.minecraft;

public class class_636 {
	public class_1269 method_2905(class_1657 player, class_1297 entity, class_1268 hand) {
		return class_1269.PASS;
	}
}
