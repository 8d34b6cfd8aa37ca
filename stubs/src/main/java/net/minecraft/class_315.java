// Stand-in for Minecraft's GameOptions (intermediary class_315): the key bindings, with their keys read from
// and written to the key lines of options.txt.
package net.minecraft;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class class_315 {
	public final class_304 socialInteractionsKey =
		new class_304("key.socialInteractions", class_3675.class_307.field_1668, 'P', "key.categories.multiplayer");
	private final Path file;

	class_315(Path file) throws IOException {
		this.file = file;
		if (!Files.exists(file)) return;
		for (String line : Files.readAllLines(file)) {
			String[] kv = line.split(":", 2);
			class_304 binding = line.startsWith("key_") ? class_304.BY_ID.get(kv[0].substring(4)) : null;
			if (binding != null && kv.length == 2) binding.boundKey = class_3675.class_306.byName(kv[1]);
		}
		class_304.method_1426();
	}

	/**
	 * Only sets the key; Minecraft's GameOptions also writes options.txt at this point.
	 */
	public void method_1641(class_304 binding, class_3675.class_306 key) {
		binding.boundKey = key;
	}

	public void write() throws IOException {
		List<String> lines = new ArrayList<>();
		for (class_304 binding : class_304.BY_ID.values()) lines.add("key_" + binding.id + ":" + binding.boundKey.name());
		Files.write(file, lines);
	}
}
