package dev.brinovo;

import static net.fabricmc.loader.launch.Game.newDir;
import static net.fabricmc.loader.launch.Game.play;
import static net.fabricmc.loader.launch.Game.uuid;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import net.minecraft.class_310;

import org.junit.jupiter.api.Test;

class BrinoVoTest {
	@Test
	void startLoadsTheModAndReadsInput() throws Exception {
		String out = play(newDir(), "hello");
		assertTrue(out.contains("[Launcher] Loading mod nearby_client_nametags 1.0.0"), out);
		assertTrue(out.contains("Unknown input: hello"), out);
	}

	@Test
	void useMarksInMemoryWithoutAKey() throws Exception {
		String out = play(newDir(), "player Bob 20 0 0", "use Bob", "render");
		assertTrue(out.contains("[CHAT] [NNT] Marked: Bob"), out);
		assertTrue(out.contains("Bob: label shown"), out);
	}

	@Test
	void useMarksNothingOffhandOnMobSelfOrBeyondRange() throws Exception {
		String out = play(newDir(), "player Bob 20 0 0", "player Far 25 0 0", "mob Zed 2 0 0",
			"use Bob offhand", "use Zed", "use Player", "use Far");
		assertFalse(out.contains("[CHAT]"), out);
	}

	@Test
	void labelsShowForMarkedPlayersInRangeAndSightOnly() throws Exception {
		// Far's feet are within 24 blocks of the player's, but not of the camera.
		String out = play(newDir(), "player Bob 10 0 0", "player Eve 5 0 5", "player Far 0 0 23.95", "mob Zed 2 0 0",
			"player Gil -10 0 0", "use Bob", "use Far", "use Gil", "block -5 1 0 glass", "render");
		assertTrue(out.contains("[CHAT] [NNT] Marked: Far"), out);
		for (String shown : new String[] { "Bob", "Zed" }) assertTrue(out.contains(shown + ": label shown"), out);
		// Far was marked at 23.95 blocks but stays hidden, because the camera at height 1.62 is
		// sqrt(23.95² + 1.62²) ≈ 24.005 blocks from Far's feet. Glass at -5 1 0 hides Gil, and Eve
		// was never used.
		for (String hidden : new String[] { "Eve", "Far", "Gil" }) assertTrue(out.contains(hidden + ": label hidden"), out);
	}

	@Test
	void markByNameRecordsTheUuidOfALoadedPlayer() throws Exception {
		class_310.start(new String[] { "--gameDir", newDir().toString() }).command("player Bob 3 0 0");
		BrinoVo.markByName("BOB");
		BrinoVo.markByName("Zed");
		BrinoVo.markByName(" ");
		assertTrue(BrinoVo.isMarked(uuid("Bob"), null));
		assertTrue(BrinoVo.isMarked(null, "zed"));
		// With Bob loaded, BOB is stored as Bob's UUID. No player named Zed is loaded, so only the
		// name zed matches, and a blank name marks nothing.
		assertFalse(BrinoVo.isMarked(uuid("Zed"), null));
		assertFalse(BrinoVo.isMarked(null, " "));

		UUID kim = UUID.randomUUID();
		BrinoVo.markByUuid(kim, "Kim");
		assertTrue(BrinoVo.isMarked(kim, null));
		// markByUuid records the name as well, so a name in another case also matches.
		assertTrue(BrinoVo.isMarked(null, "KIM"));
	}
}
