/*
 * Keeps a client-side set of marked players, stored by lowercased name or by UUID, and saves them
 * as pretty-printed JSON in the Fabric config directory. Startup loads the file, or writes an
 * empty one if it is missing. Each mark call adds an entry and rewrites the whole file, and
 * isMarked is the query the render mixin uses. Both sets are synchronized wrappers, so saveConfig
 * holds each set's lock while copying it.
 */
package dev.brinovo;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_310;

public class BrinoVo implements ClientModInitializer {
	public static final String MOD_ID = "nearby_client_nametags";
	public static final double MAX_DISTANCE = 24.0;

	private static final Set<String> MARKED_NAMES =
			Collections.synchronizedSet(new HashSet<>());
	private static final Set<UUID> MARKED_UUIDS =
			Collections.synchronizedSet(new HashSet<>());

	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	private static final Path CONFIG_PATH =
			FabricLoader.getInstance().getConfigDir().resolve("nearby-client-nametags.json");

	@Override
	public void onInitializeClient() {
		loadConfig();
		System.out.println("[BrinoVo] Loaded. Marked entries: names="
				+ MARKED_NAMES.size() + ", uuids=" + MARKED_UUIDS.size());
	}

	public static void markByName(String name) {
		if (name == null || name.isBlank()) return;
		// Names are stored lowercased, so "Steve" and "steve" are one entry and the lookup in
		// isMarked ignores case.
		MARKED_NAMES.add(name.toLowerCase());
		saveConfig();
	}

	public static void markByUuid(UUID uuid) {
		if (uuid == null) return;
		MARKED_UUIDS.add(uuid);
		saveConfig();
	}

	public static boolean isMarked(String name, UUID uuid) {
		// A UUID match is enough on its own; the name is checked only when the UUID is null or
		// unmarked.
		if (uuid != null && MARKED_UUIDS.contains(uuid)) return true;
		if (name != null && MARKED_NAMES.contains(name.toLowerCase())) return true;
		return false;
	}

	public static class_310 mc() {
		return class_310.method_1551();
	}

	public static void msg(String text) {
		class_310 client = mc();
		// Returns silently while either value is null, so a message sent at that time is dropped.
		if (client == null || client.field_1724 == null) return;
		client.field_1724.method_7353(class_2561.method_43470(text), false);
	}

	private static void loadConfig() {
		if (!Files.exists(CONFIG_PATH)) {
			// A missing file is created at once with empty lists rather than left absent.
			saveConfig();
			return;
		}

		try (Reader r = Files.newBufferedReader(CONFIG_PATH, StandardCharsets.UTF_8)) {
			Config cfg = GSON.fromJson(r, Config.class);
			// Gson returns null for an empty file, and then the sets are kept as they are.
			if (cfg == null) return;

			// The sets are cleared only after a successful parse, so an IOException keeps the
			// current marks.
			MARKED_NAMES.clear();
			MARKED_UUIDS.clear();

			if (cfg.names != null) {
				for (String n : cfg.names) if (n != null && !n.isBlank()) MARKED_NAMES.add(n.toLowerCase());
			}

			if (cfg.uuids != null) {
				for (String s : cfg.uuids) {
					if (s == null || s.isBlank()) continue;
					try {
						// A malformed UUID string is skipped on its own instead of failing the
						// whole load.
						MARKED_UUIDS.add(UUID.fromString(s));
					} catch (IllegalArgumentException ignored) {
					}
				}
			}
		} catch (JsonSyntaxException e) {
			System.out.println("[BrinoVo] Config JSON is broken, resetting: " + e.getMessage());
			MARKED_NAMES.clear();
			MARKED_UUIDS.clear();
			// The sets were just cleared, so the broken file is overwritten with empty lists and
			// its contents are lost.
			saveConfig();
		} catch (IOException e) {
			System.out.println("[BrinoVo] Failed to read config: " + e.getMessage());
		}
	}

	private static void saveConfig() {
		try {
			Files.createDirectories(CONFIG_PATH.getParent());

			Config cfg = new Config();

			// A synchronized set can only be iterated safely while its lock is held, so each set
			// is copied under its lock while mark calls may still be adding entries.
			synchronized (MARKED_NAMES) {
				cfg.names = new HashSet<>(MARKED_NAMES);
			}

			synchronized (MARKED_UUIDS) {
				Set<String> out = new HashSet<>();
				for (UUID u : MARKED_UUIDS) out.add(u.toString());
				cfg.uuids = out;
			}

			// newBufferedWriter truncates an existing file, so each save replaces the whole file.
			try (Writer w = Files.newBufferedWriter(CONFIG_PATH, StandardCharsets.UTF_8)) {
				GSON.toJson(cfg, w);
			}
		} catch (IOException e) {
			System.out.println("[BrinoVo] Failed to save config: " + e.getMessage());
		}
	}

	/**
	 * Matches the JSON shape of two string arrays. UUIDs are kept as strings here so that each
	 * entry is parsed on its own in loadConfig.
	 */
	private static final class Config {
		Set<String> names;
		Set<String> uuids;
	}
}
