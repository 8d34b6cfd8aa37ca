// Stand-in for Minecraft's ClientWorld (intermediary class_638): the entities and the blocks the client knows.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_638 {
	private static final class_2680 AIR = new class_2680(null);

	final List<class_1297> entities = new ArrayList<>();
	private final Map<class_2338, class_2680> blocks = new HashMap<>();

	public List<class_742> method_18456() {
		List<class_742> players = new ArrayList<>();
		for (class_1297 e : entities) if (e instanceof class_742 p) players.add(p);
		return players;
	}

	public class_2680 method_8320(class_2338 cell) {
		return blocks.getOrDefault(cell, AIR);
	}

	void setBlock(class_2338 cell, class_2248 block) {
		if (block == null) blocks.remove(cell);
		else blocks.put(cell, new class_2680(block));
	}

	/** Walks the cells the ray crosses, in order, and stops at the first that holds a block. */
	public class_3965 method_17742(class_3959 ray) {
		double[] start = { ray.start.x, ray.start.y, ray.start.z };
		class_243 dir = ray.end.method_1020(ray.start);
		double[] step = { dir.x, dir.y, dir.z };
		int[] cell = new int[3];
		for (int i = 0; i < 3; i++) cell[i] = (int) Math.floor(start[i]);
		double t = 0;
		while (t <= 1) {
			class_2338 at = new class_2338(cell[0], cell[1], cell[2]);
			if (blocks.containsKey(at)) return new class_3965(ray.start.method_1019(dir.method_1021(t)), class_239.class_240.field_1332, at);
			// The next cell is across the nearest face the ray reaches.
			int axis = -1;
			double next = Double.MAX_VALUE;
			for (int i = 0; i < 3; i++) {
				if (step[i] == 0) continue;
				double ti = ((step[i] > 0 ? cell[i] + 1 : cell[i]) - start[i]) / step[i];
				if (ti < next) {
					next = ti;
					axis = i;
				}
			}
			if (axis < 0) break;
			t = next;
			cell[axis] += step[axis] > 0 ? 1 : -1;
		}
		return new class_3965(ray.end, class_239.class_240.field_1333, null);
	}
}
