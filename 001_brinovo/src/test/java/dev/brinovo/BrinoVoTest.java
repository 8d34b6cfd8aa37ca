package dev.brinovo;

import static net.fabricmc.loader.launch.Game.checkConfigStart;
import static net.fabricmc.loader.launch.Game.config;
import static net.fabricmc.loader.launch.Game.newDir;
import static net.fabricmc.loader.launch.Game.play;
import static net.fabricmc.loader.launch.Game.uuid;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_310;

import org.junit.jupiter.api.Test;

class BrinoVoTest {
	@Test
	void startLoadsConfigAndResetsBrokenJson() throws Exception {
		checkConfigStart("[PlayerNametags]");
	}

	@Test
	void useWithMarkKeyHeldMarksAndSaves() throws Exception {
		Path dir = newDir();
		assertTrue(play(dir, "player Bob 20 0 0", "key P down", "use Bob").contains("[CHAT] Marked: Bob"));
		assertTrue(Files.readString(config(dir)).contains(uuid("Bob").toString()));
	}

	@Test
	void useMarksNothingWithKeyUpOffhandOnMobSelfOrBeyondRange() throws Exception {
		// Bob is used once before P goes down and then with the off hand; Zed is a mob, Player is
		// the local player's default name, and Far stands at 25 blocks where Bob stands at 20.
		String out = play(newDir(), "player Bob 20 0 0", "player Far 25 0 0", "mob Zed 2 0 0", "use Bob",
			"key P down", "use Bob offhand", "use Zed", "use Player", "use Far", "render");
		assertFalse(out.contains("[CHAT]"), out);
		assertTrue(out.contains("Bob: label hidden"), out);
	}

	@Test
	void labelsShowForMarkedPlayersInRangeAndSightThroughGlassAndPanes() throws Exception {
		Path dir = newDir();
		Files.writeString(config(dir), "{\"names\": [\"GIL\", \"pat\", \"sam\", \"tia\", \"far\"], \"uuids\": [\"" + uuid("Bob") + "\"]}");
		String out = play(dir, "player Bob 10 0 0", "player Eve 5 0 5", "player Far 30 0 0", "mob Zed 2 0 0",
			"player Gil 0 0 10", "block 0 1 5 glass", "player Pat 0 0 -10", "block 0 1 -5 pane",
			"player Sam -10 0 0", "block -5 1 0 stone", "player Tia 7 0 7", "block 4 1 4 tinted", "render");
		// Gil matches GIL in spite of case. Both eye points sit at height 1.62, inside the y=1
		// cells the blocks fill, so glass lies between the viewer and Gil and a pane between the
		// viewer and Pat, yet both labels show. Stone hides Sam, tinted glass at 4 1 4 hides Tia
		// at 7 0 7, and Far is 30 blocks away.
		for (String shown : new String[] { "Bob", "Zed", "Gil", "Pat" }) assertTrue(out.contains(shown + ": label shown"), out);
		for (String hidden : new String[] { "Eve", "Far", "Sam", "Tia" }) assertTrue(out.contains(hidden + ": label hidden"), out);
	}

	@Test
	void startUnbindsSocialInteractionsOnlyFromP() throws Exception {
		Path dir = newDir();
		assertTrue(play(dir).contains("[PlayerNametags] Unbound Social Interactions because it was using P."));
		assertTrue(Files.readAllLines(dir.resolve("options.txt")).contains("key_key.socialInteractions:key.keyboard.unknown"));

		Path other = newDir();
		Files.writeString(other.resolve("options.txt"), "key_key.socialInteractions:key.keyboard.o\n");
		assertFalse(play(other).contains("Unbound"));
		// Exact equality shows that options.txt was not rewritten when the key was not P.
		assertEquals("key_key.socialInteractions:key.keyboard.o\n", Files.readString(other.resolve("options.txt")));
	}

	@Test
	void markByNameStoresLowerCaseNameThatGetsALabel() throws Exception {
		Path dir = newDir();
		class_310.start(new String[] { "--gameDir", dir.toString() });
		BrinoVo.markByName("Bob");
		BrinoVo.markByName(" ");
		assertTrue(BrinoVo.isMarked("BOB", null));
		// Checks the pretty-printed layout with its two-space indent, not just that the name is
		// present.
		assertTrue(Files.readString(config(dir)).contains("\"names\": [\n    \"bob\"\n  ]"));
		assertTrue(play(dir, "player Bob 3 0 0", "render").contains("Bob: label shown"));
	}
}
