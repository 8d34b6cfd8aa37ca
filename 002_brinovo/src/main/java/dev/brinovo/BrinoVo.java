/*
 * Keeps the client-side set of marked players, matched by UUID or by lowercased name, which the
 * mixins fill on interaction and read when deciding on name labels. Marking by name stores the
 * name and also the UUID if a player with that name is already loaded in the client world. A
 * lookup succeeds on either key. Both sets are concurrent key sets, so they can be read and
 * written from different threads without extra locking.
 */
package dev.brinovo;

import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_742;

public class BrinoVo implements ClientModInitializer {
	// Сохранённые "помеченные" игроки (по UUID если есть, иначе по имени)
	private static final Set<UUID> MARKED_UUIDS = ConcurrentHashMap.newKeySet();
	private static final Set<String> MARKED_NAMES_LOWER = ConcurrentHashMap.newKeySet();

	/**
	 * A UUID hit is checked first; otherwise the name is lowercased under the root locale, so
	 * "Steve" and "STEVE" match one entry. A null name with an unmatched UUID gives false.
	 */
	public static boolean isMarked(UUID uuid, String name) {
		if (uuid != null && MARKED_UUIDS.contains(uuid)) return true;
		if (name == null) return false;
		return MARKED_NAMES_LOWER.contains(name.toLowerCase(Locale.ROOT));
	}

	public static void markByName(String name) {
		if (name == null || name.isBlank()) return;
		// The name is kept even when no player is found, so a player who appears later still
		// matches by name.
		MARKED_NAMES_LOWER.add(name.toLowerCase(Locale.ROOT));

		// Пытаемся найти игрока рядом и запомнить UUID (если уже появился в мире)
		class_742 found = findPlayerByName(name);
		if (found != null) {
			MARKED_UUIDS.add(found.method_5667());
		}
	}

	/**
	 * Each argument is stored on its own; a null UUID or blank name just skips that set.
	 */
	public static void markByUuid(UUID uuid, String name) {
		if (uuid != null) MARKED_UUIDS.add(uuid);
		if (name != null && !name.isBlank()) MARKED_NAMES_LOWER.add(name.toLowerCase(Locale.ROOT));
	}

	/**
	 * Returns null when no world is loaded; the first case-insensitive name match wins.
	 */
	private static class_742 findPlayerByName(String name) {
		class_310 mc = class_310.method_1551();
		if (mc.field_1687 == null) return null;
		for (class_742 p : mc.field_1687.method_18456()) {
			if (p == null || p.method_5477() == null) continue;
			if (name.equalsIgnoreCase(p.method_5477().getString())) return p;
		}
		return null;
	}

	public static void msg(String s) {
		class_310 mc = class_310.method_1551();
		// Nothing is shown when there is no local player; every message gets the "[NNT] " prefix.
		if (mc.field_1724 != null) mc.field_1724.method_7353(class_2561.method_43470("[NNT] " + s), false);
	}

	@Override
	public void onInitializeClient() {
		// Основная логика реализована в mixin'ах.
	}
}
