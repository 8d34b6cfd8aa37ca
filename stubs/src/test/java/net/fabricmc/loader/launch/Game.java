// Test helper shared by the parts' tests: starts the stand-in game in a child JVM on the test's own class
// path, so the part's mixins are woven as at a real start.
package net.fabricmc.loader.launch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

public final class Game {
	/** A fresh game directory under target/. */
	public static Path newDir() throws IOException {
		return Files.createTempDirectory(Files.createDirectories(Path.of("target")), "game");
	}

	/** The config file of the parts that keep one (001 and 003), its folder made. */
	public static Path config(Path gameDir) throws IOException {
		return Files.createDirectories(gameDir.resolve("config")).resolve("nearby-client-nametags.json");
	}

	/**
	 * The config start of the parts that keep one: a missing file is made, blank and bad entries are skipped,
	 * broken JSON is reset. logTag starts the part's log lines.
	 */
	public static void checkConfigStart(String logTag) throws Exception {
		Path dir = newDir();
		assertTrue(play(dir).contains(logTag + " Loaded. Marked entries: names=0, uuids=0"));
		assertTrue(Files.exists(config(dir)));

		Files.writeString(config(dir), "{\"names\": [\"Alice\", \" \"], \"uuids\": [\"" + uuid("Bob") + "\", \"not-a-uuid\", \"\"]}");
		assertTrue(play(dir).contains(logTag + " Loaded. Marked entries: names=1, uuids=1"));

		Files.writeString(config(dir), "{broken");
		String out = play(dir);
		assertTrue(out.contains(logTag + " Config JSON is broken, resetting: "), out);
		assertTrue(out.contains("names=0, uuids=0"), out);
		assertEquals("{\n  \"names\": [],\n  \"uuids\": []\n}", Files.readString(config(dir)));
	}

	/** Starts the game in gameDir, types the lines at it and returns what it printed until the input ended. */
	public static String play(Path gameDir, String... lines) throws Exception {
		Process game = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
			"-cp", System.getProperty("java.class.path"), Launcher.class.getName(), "--gameDir", gameDir.toString())
			.redirectErrorStream(true).start();
		try (OutputStream in = game.getOutputStream()) {
			in.write(String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
		}
		String out = new String(game.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		game.waitFor();
		return out;
	}

	/** The UUID of an offline-mode player. */
	public static UUID uuid(String name) {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}
}
