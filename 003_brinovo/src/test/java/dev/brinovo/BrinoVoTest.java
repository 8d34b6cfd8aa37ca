package dev.brinovo;

import static net.fabricmc.loader.launch.Game.checkConfigStart;
import static net.fabricmc.loader.launch.Game.config;
import static net.fabricmc.loader.launch.Game.newDir;
import static net.fabricmc.loader.launch.Game.play;
import static net.fabricmc.loader.launch.Game.uuid;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_310;

import org.junit.jupiter.api.Test;

class BrinoVoTest {
	@Test
	void startLoadsConfigAndResetsBrokenJson() throws Exception {
		// The argument is the log prefix expected on the mod's messages.
		checkConfigStart("[BrinoVo]");
	}

	@Test
	void useMarksWithoutAKeyAndSaves() throws Exception {
		Path dir = newDir();
		assertTrue(play(dir, "player Bob 20 0 0", "use Bob").contains("[CHAT] Marked: Bob"));
		assertTrue(Files.readString(config(dir)).contains(uuid("Bob").toString()));
	}

	@Test
	void useMarksNothingOffhandOnMobSelfOrBeyondRange() throws Exception {
		String out = play(newDir(), "player Bob 20 0 0", "player Far 25 0 0", "mob Zed 2 0 0",
			"use Bob offhand", "use Zed", "use Player", "use Far");
		assertFalse(out.contains("[CHAT]"), out);
	}

	@Test
	void labelsShowForMarkedPlayersInRangeAndSightOnly() throws Exception {
		Path dir = newDir();
		Files.writeString(config(dir), "{\"names\": [\"GIL\", \"far\"], \"uuids\": [\"" + uuid("Bob") + "\"]}");
		// Far's feet are within 24 blocks of the player's, but not of the camera.
		String out = play(dir, "player Bob 10 0 0", "player Eve 5 0 5", "player Far 0 0 23.95", "mob Zed 2 0 0",
			"player Gil -10 0 0", "block -5 1 0 glass", "render");
		for (String shown : new String[] { "Bob", "Zed" }) assertTrue(out.contains(shown + ": label shown"), out);
		// Gil matches GIL, but glass at -5 1 0 hides Gil. Far at 23.95 is about 24.005 blocks from
		// the camera at height 1.62, so out of range, and Eve is in no list.
		for (String hidden : new String[] { "Eve", "Far", "Gil" }) assertTrue(out.contains(hidden + ": label hidden"), out);
	}

	@Test
	void markByNameStoresLowerCaseNameThatGetsALabel() throws Exception {
		Path dir = newDir();
		class_310.start(new String[] { "--gameDir", dir.toString() });
		BrinoVo.markByName("Bob");
		BrinoVo.markByName(" ");
		assertTrue(BrinoVo.isMarked("BOB", null));
		assertTrue(Files.readString(config(dir)).contains("\"names\": [\n    \"bob\"\n  ]"));
		// Running the same folder again loads the saved name, so Bob at 3 blocks gets a label.
		assertTrue(play(dir, "player Bob 3 0 0", "render").contains("Bob: label shown"));
	}
}
