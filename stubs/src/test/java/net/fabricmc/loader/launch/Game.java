// Test helper shared by the parts' tests: starts the stand-in game in a child JVM on the test's own class
// path, so the part's mixins are woven as at a real start.
package net.fabricmc.loader.launch;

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
