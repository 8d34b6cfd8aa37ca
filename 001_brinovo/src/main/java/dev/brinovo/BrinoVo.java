/*
 * Keeps a client-side, persisted set of marked players, keyed by lowercased name or by UUID, and
 * registers the key (default P) that the interaction hook checks before marking. On client start
 * it loads the JSON config from the Fabric config directory and registers the binding. If the
 * options field whose name contains "social" is bound to keyboard P, it rebinds that field to
 * class_3675.field_16237 and saves the options. Every mark call rewrites the whole file. Both sets
 * are synchronized and are copied under their own lock before serialization.
 */
package dev.brinovo;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

public class BrinoVo implements ClientModInitializer {
	public static final String MOD_ID = "nearby_client_nametags";
	public static final double MAX_DISTANCE = 24.0;

	/**
	 * Every path that adds a name lowercases it, and isMarked lowercases its query, so "Alex" and
	 * "ALEX" match the same entry.
	 */
	private static final Set<String> MARKED_NAMES = Collections.synchronizedSet(new HashSet<>());
	private static final Set<UUID> MARKED_UUIDS = Collections.synchronizedSet(new HashSet<>());

	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	private static final Path CONFIG_PATH = FabricLoader.getInstance()
		.getConfigDir()
		.resolve("nearby-client-nametags.json");

	/**
	 * Stays null until registerKeyBindings runs.
	 */
	private static class_304 markPlayerKey;

	@Override
	public void onInitializeClient() {
		loadConfig();
		registerKeyBindings();
		unbindSocialInteractionsIfUsingP();

		System.out.println("[PlayerNametags] Loaded. Marked entries: names=" + MARKED_NAMES.size()
			+ ", uuids=" + MARKED_UUIDS.size());
	}

	private static void registerKeyBindings() {
		markPlayerKey = KeyBindingHelper.registerKeyBinding(new class_304(
			"key.nearby_client_nametags.mark_player",
			class_3675.class_307.field_1668,
			GLFW.GLFW_KEY_P,
			"category.nearby_client_nametags.general"
		));
	}

	/**
	 * Returns false rather than throwing if called before the binding is registered.
	 */
	public static boolean isMarkKeyPressed() {
		return markPlayerKey != null && markPlayerKey.method_1434();
	}

	private static void unbindSocialInteractionsIfUsingP() {
		class_310 client = mc();
		// The client or its options can be absent this early; in that case the method silently
		// does nothing.
		if (client == null || client.field_1690 == null) return;

		class_304 socialKey = findSocialInteractionsKey(client.field_1690);
		if (socialKey == null) return;

		class_3675.class_306 boundKey = KeyBindingHelper.getBoundKeyOf(socialKey);
		if (boundKey == null) return;

		// Only a binding of the same input type as the mark key's default and on P is changed; any
		// other binding is left alone.
		if (boundKey.method_1442() != class_3675.class_307.field_1668) return;
		if (boundKey.method_1444() != GLFW.GLFW_KEY_P) return;

		try {
			client.field_1690.method_1641(socialKey, class_3675.field_16237);
			class_304.method_1426();

			saveOptions(client.field_1690);

			System.out.println("[PlayerNametags] Unbound Social Interactions because it was using P.");
		} catch (Throwable t) {
			System.out.println("[PlayerNametags] Failed to unbind Social Interactions: " + t.getMessage());
		}
	}

	/**
	 * Finds the field by reflection, matching on a "social" name substring, and returns the first
	 * declared class_304-typed match or null. getDeclaredFields guarantees no order, so with
	 * several matches the choice is unspecified.
	 */
	private static class_304 findSocialInteractionsKey(Object options) {
		for (Field f : options.getClass().getDeclaredFields()) {
			if (!class_304.class.isAssignableFrom(f.getType())) continue;

			if (!f.getName().toLowerCase().contains("social")) continue;

			try {
				f.setAccessible(true);
				if (f.get(options) instanceof class_304 key) {
					return key;
				}
			} catch (IllegalAccessException ignored) {
			}
		}
		return null;
	}

	private static void saveOptions(Object options) {
		// Tries each public no-arg method name in turn and stops at the first that invokes without
		// throwing. If none succeeds, the rebind lives only in memory.
		String[] candidates = { "write", "writeFile", "save" };
		for (String n : candidates) {
			try {
				Method m = options.getClass().getMethod(n);
				m.setAccessible(true);
				m.invoke(options);
				return;
			} catch (Throwable ignored) {
			}
		}
	}

	/**
	 * Null or blank names are ignored; a duplicate is absorbed by the set but still triggers a
	 * save.
	 */
	public static void markByName(String name) {
		if (name == null || name.trim().isEmpty()) return;
		MARKED_NAMES.add(name.toLowerCase());
		saveConfig();
	}

	public static void markByUuid(UUID uuid) {
		if (uuid == null) return;
		MARKED_UUIDS.add(uuid);
		saveConfig();
	}

	/**
	 * A UUID match is checked first; a null UUID falls back to the name check.
	 */
	public static boolean isMarked(String playerName, UUID uuid) {
		if (uuid != null && MARKED_UUIDS.contains(uuid)) return true;
		return playerName != null && MARKED_NAMES.contains(playerName.toLowerCase());
	}

	public static class_310 mc() {
		return class_310.method_1551();
	}

	public static void msg(String s) {
		class_310 client = mc();
		if (client == null || client.field_1724 == null) return;
		client.field_1724.method_7353(class_2561.method_43470(s), false);
	}

	private static void loadConfig() {
		// On first run this writes empty name and UUID lists, so the file exists afterwards.
		if (!Files.exists(CONFIG_PATH)) {
			saveConfig();
			return;
		}

		try (Reader r = Files.newBufferedReader(CONFIG_PATH, StandardCharsets.UTF_8)) {
			Config cfg = GSON.fromJson(r, Config.class);
			// Gson returns null for an empty file; the in-memory sets are then left as they were.
			if (cfg == null) return;

			// The sets are cleared only after the file has parsed, so a read failure never empties
			// them.
			MARKED_NAMES.clear();
			MARKED_UUIDS.clear();

			if (cfg.names != null) {
				for (String n : cfg.names) {
					if (n == null || n.trim().isEmpty()) continue;
					MARKED_NAMES.add(n.toLowerCase());
				}
			}

			if (cfg.uuids != null) {
				for (String s : cfg.uuids) {
					if (s == null || s.trim().isEmpty()) continue;
					try {
						// Malformed entries are dropped one by one, e.g. "abc" is skipped while
						// valid UUIDs in the same list still load.
						MARKED_UUIDS.add(UUID.fromString(s));
					} catch (IllegalArgumentException ignored) {
					}
				}
			}
		} catch (JsonSyntaxException e) {
			// A syntax error resets both sets and overwrites the file with empty lists, discarding
			// its broken content.
			System.out.println("[PlayerNametags] Config JSON is broken, resetting: " + e.getMessage());
			MARKED_NAMES.clear();
			MARKED_UUIDS.clear();
			saveConfig();
		} catch (IOException e) {
			// An I/O error leaves the sets untouched and does not rewrite the file.
			System.out.println("[PlayerNametags] Failed to read config: " + e.getMessage());
		}
	}

	private static void saveConfig() {
		try {
			Files.createDirectories(CONFIG_PATH.getParent());

			Config cfg = new Config();

			// Iterating a synchronizedSet requires holding its lock; copying under it keeps a
			// concurrent mark from causing a ConcurrentModificationException.
			synchronized (MARKED_NAMES) {
				cfg.names = new HashSet<>(MARKED_NAMES);
			}
			synchronized (MARKED_UUIDS) {
				Set<String> out = new HashSet<>();
				for (UUID u : MARKED_UUIDS) out.add(u.toString());
				cfg.uuids = out;
			}

			// The whole file is overwritten on each save.
			try (Writer w = Files.newBufferedWriter(CONFIG_PATH, StandardCharsets.UTF_8)) {
				GSON.toJson(cfg, w);
			}
		} catch (IOException e) {
			System.out.println("[PlayerNametags] Failed to save config: " + e.getMessage());
		}
	}

	private static final class Config {
		Set<String> names;
		Set<String> uuids;
	}
}
