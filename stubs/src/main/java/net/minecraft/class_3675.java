// Stand-in for Minecraft's InputUtil (intermediary class_3675): keyboard keys, named as in options.txt.
package net.minecraft;

public class class_3675 {
	public enum class_307 {
		field_1668
	}

	/** A key by its type and GLFW code; letters have their upper-case character codes. */
	public record class_306(class_307 type, int code) {
		public class_307 method_1442() {
			return type;
		}

		public int method_1444() {
			return code;
		}

		String name() {
			return "key.keyboard." + (code < 0 ? "unknown" : String.valueOf((char) Character.toLowerCase(code)));
		}

		static class_306 byName(String name) {
			String key = name.substring(name.lastIndexOf('.') + 1);
			return key.length() == 1 ? letter(key) : field_16237;
		}

		static class_306 letter(String letter) {
			return new class_306(class_307.field_1668, Character.toUpperCase(letter.charAt(0)));
		}
	}

	public static final class_306 field_16237 = new class_306(class_307.field_1668, -1);
}
