// Stand-in for Minecraft's LivingEntityRenderer (intermediary class_922): its name label check.
package net.minecraft;

public class class_922<T extends class_1309> {
	/** The older check: hands on to the later one with the squared distance from the camera (the local player's eyes). */
	protected boolean method_4055(T entity) {
		class_243 camera = class_310.method_1551().field_1724.method_5836(1.0F);
		return method_4055(entity, camera.method_1020(entity.pos).method_1027());
	}

	/** Vanilla: every label but the local player's. */
	protected boolean method_4055(T entity, double squaredDistanceToCamera) {
		return entity != class_310.method_1551().field_1724;
	}
}
