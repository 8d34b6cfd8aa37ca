// Stand-in for Minecraft's KeyBinding (intermediary class_304): bindings by id, and filed by their bound key.
package net.minecraft;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_304 {
	static final Map<String, class_304> BY_ID = new LinkedHashMap<>();
	private static final Map<class_3675.class_306, class_304> BY_KEY = new HashMap<>();

	final String id;
	public class_3675.class_306 boundKey;
	private boolean pressed;

	public class_304(String id, class_3675.class_307 type, int code, String category) {
		this.id = id;
		this.boundKey = new class_3675.class_306(type, code);
		BY_ID.put(id, this);
		BY_KEY.put(boundKey, this);
	}

	public boolean method_1434() {
		return pressed;
	}

	public static void method_1426() {
		BY_KEY.clear();
		for (class_304 binding : BY_ID.values()) BY_KEY.put(binding.boundKey, binding);
	}

	/** A key press or release goes to the binding bound to that key. */
	static void setKeyPressed(class_3675.class_306 key, boolean pressed) {
		class_304 binding = BY_KEY.get(key);
		if (binding != null) binding.pressed = pressed;
	}
}
