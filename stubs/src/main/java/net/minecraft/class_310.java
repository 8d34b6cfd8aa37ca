// Stand-in for Minecraft's MinecraftClient (intermediary class_310): brings up the options and an empty world
// with the local player at 0 0 0, then plays the player's input, one command a line, from standard input.
package net.minecraft;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

public class class_310 {
	private static class_310 instance;

	public final Path gameDir;
	public final class_315 field_1690;
	/**
	 * The world, the local player and the interaction manager exist from construction on; in
	 * Minecraft these fields stay null until a world is joined.
	 */
	public final class_638 field_1687 = new class_638();
	public final class_746 field_1724;
	public final class_636 field_1761 = new class_636();
	private final class_922<class_1309> renderer = new class_922<>();

	private class_310(Path gameDir, String username) throws IOException {
		instance = this;
		this.gameDir = gameDir;
		field_1690 = new class_315(gameDir.resolve("options.txt"));
		field_1724 = new class_746(username, new class_243(0, 0, 0));
		field_1687.entities.add(field_1724);
	}

	public static class_310 method_1551() {
		return instance;
	}

	/** Takes --gameDir DIR (default: the working directory) and --username NAME (default: Player). */
	public static class_310 start(String[] args) throws IOException {
		List<String> list = List.of(args);
		int dir = list.indexOf("--gameDir"), user = list.indexOf("--username");
		return new class_310(Path.of(dir < 0 ? "" : args[dir + 1]), user < 0 ? "Player" : args[user + 1]);
	}

	/**
	 * Minecraft's run is its game loop; here it only replays standard-input lines through command
	 * until the input ends.
	 */
	public void run() throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null; ) command(line);
	}

	public void command(String line) {
		String[] w = line.trim().split("\\s+");
		try {
			switch (w[0]) {
				case "player" -> field_1687.entities.add(new class_742(w[1], at(w)));
				case "mob" -> field_1687.entities.add(new class_1309(w[1], UUID.randomUUID(), at(w), 1.0F));
				case "block" -> field_1687.setBlock(new class_2338(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3])), block(w[4]));
				case "key" -> class_304.setKeyPressed(class_3675.class_306.letter(w[1]), w[2].equals("down"));
				case "use" -> field_1761.method_2905(field_1724, entity(w[1]),
					w.length > 2 && w[2].equals("offhand") ? class_1268.OFF_HAND : class_1268.field_5808);
				case "render" -> {
					for (class_1297 e : field_1687.entities) {
						if (e == field_1724) continue;
						System.out.println(e.method_5477().getString() + ": label " + (renderer.method_4055((class_1309) e) ? "shown" : "hidden"));
					}
				}
				default -> throw new IllegalArgumentException(w[0]);
			}
		} catch (IndexOutOfBoundsException | IllegalArgumentException e) {
			System.out.println("Unknown input: " + line);
		}
	}

	private static class_243 at(String[] w) {
		return new class_243(Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
	}

	private class_1297 entity(String name) {
		for (class_1297 e : field_1687.entities) if (e.method_5477().getString().equals(name)) return e;
		throw new IllegalArgumentException(name);
	}

	private static class_2248 block(String name) {
		return switch (name) {
			case "stone" -> new class_2248();
			case "glass" -> new class_4262();
			case "pane" -> new class_2389();
			case "tinted" -> new TintedGlassBlock();
			case "air" -> null;
			default -> throw new IllegalArgumentException(name);
		};
	}
}
