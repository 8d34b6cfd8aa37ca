// Stand-in for Minecraft's BlockHitResult (intermediary class_3965): a ray's hit on a block cell, or its miss.
package net.minecraft;

public class class_3965 extends class_239 {
	private final class_2338 cell;

	public class_3965(class_243 pos, class_240 type, class_2338 cell) {
		super(pos, type);
		this.cell = cell;
	}

	public class_2338 method_17777() {
		return cell;
	}
}
