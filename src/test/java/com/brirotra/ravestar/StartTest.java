/*
 * Checks the start sequence and the progress store under Robolectric. A Host first shows the
 * splash, which gives way to the main menu within about 2.5 s. The first start writes a per-level
 * table into the activity's SharedPreferences, and ProgressManager reads that table back on a
 * later start. Progress is checked both through the singleton and through the raw preference keys,
 * so the two views must agree. The XorCipher test builds its own input by hand.
 */
package com.brirotra.ravestar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.brirotra.ravestar.game.MainMenuScene;
import com.brirotra.ravestar.game.SplashScreen;
import com.brirotra.ravestar.resources.ProgressManager;
import com.brirotra.ravestar.resources.ResourceManager;
import com.brirotra.ravestar.resources.XorCipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: splash, main menu, the progress store it reads and writes, and XorCipher. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/** The child sprite of the scene drawn from the given region, or null. */
	static org.andengine.c.g.d_2 spriteOf(org.andengine.c.a_2 scene, org.andengine.opengl.c.c.b_2 region) {
		// Searches direct children only and matches the texture region by identity, so a sprite
		// nested deeper is not found.
		for (int i = 0; i < scene.J(); i++) {
			Object child = scene.b(i);
			if (child instanceof org.andengine.c.g.d_2 && ((org.andengine.c.g.d_2) child).getTextureRegion() == region) {
				return (org.andengine.c.g.d_2) child;
			}
		}
		return null;
	}

	@Test
	public void splashShowsLogoThenMainMenu() {
		Host host = new Host();
		ResourceManager resources = ResourceManager.getInstance();
		assertTrue(host.scene() instanceof SplashScreen);
		org.andengine.c.g.d_2 logo = spriteOf(host.scene(), resources.nimPixLogoRegion);
		org.andengine.c.g.d_2 copyright = spriteOf(host.scene(), resources.copyrightRegion);
		assertNotNull("logo shown", logo);
		assertNotNull("copyright shown", copyright);
		assertEquals(360f, logo.x(), 0.01f);
		assertEquals(704f, logo.y(), 0.01f);
		assertEquals(50f, copyright.y(), 0.01f);
		assertEquals("Splash Screen", host.activity.analytics.lastScreenName);

		// 1.5 s falls short of the hand-over to the menu, and the further 1 s, 2.5 s in all, goes
		// past it.
		host.run(1.5);
		assertTrue("splash stays a moment", host.scene() instanceof SplashScreen);
		host.run(1);
		assertTrue(host.scene() instanceof MainMenuScene);
		assertEquals("Main Menu Screen", host.activity.analytics.lastScreenName);
		assertTrue(host.activity.menuActive);
		assertTrue("menu music plays", resources.music.l());
		assertTrue(resources.music.isLooping());
	}

	/** First start writes the level table; a later start reads back stars, unlocks and continues. */
	@Test
	public void levelTableWrittenOnFirstStartAndReadBackLater() {
		Host first = new Host();
		SharedPreferences prefs = first.activity.sharedPreferences;
		assertTrue(prefs.getBoolean("isUnlocked0", false));
		assertFalse(prefs.getBoolean("isUnlocked1", true));
		// The table holds per-level thresholds and collectable counts: level 3 needs 6 stars, and
		// level 11 offers 5.
		assertEquals(6, prefs.getInt("noOfStarsRequiredToUnlock3", -1));
		assertEquals(5, prefs.getInt("noOfStarsCollectable11", -1));
		assertEquals(0, prefs.getInt("noOfStarsCollected0", -1));

		// What a played game leaves behind: stars of level 0, level 1 unlocked, 7 continues.
		prefs.edit().putInt("noOfStarsCollected0", 3).putBoolean("isUnlocked1", true).putInt("C", 7).commit();

		// The second Host sees the same preference store. The stars written by hand survive its
		// start, so the first-start table is not written again.
		Host later = new Host();
		ProgressManager progress = ProgressManager.getInstance();
		assertEquals(3, progress.levels[0].getCollected());
		assertTrue(progress.levels[1].isUnlocked());
		assertFalse(progress.levels[2].isUnlocked());
		assertEquals(25, progress.levels[11].getRequiredStars());
		assertEquals(3, later.activity.sharedPreferences.getInt("noOfStarsCollected0", -1));
		assertEquals(7, later.activity.continues);
	}

	/** A level unlocks once the collected total reaches its threshold; the count says how many did. */
	@Test
	public void levelsUnlockWhenTotalReachesThreshold() {
		Host host = new Host();
		ProgressManager progress = ProgressManager.getInstance();
		SharedPreferences prefs = host.activity.sharedPreferences;
		// 3 + 2 = 5 stars. That meets the thresholds 0, 1 and 3 but not level 3's threshold of 6.
		prefs.edit().putInt("noOfStarsCollected0", 3).putInt("noOfStarsCollected1", 2).commit();
		assertEquals(5, progress.getTotalStarsCollected());
		assertEquals(3, progress.unlockLevels()); // thresholds 0, 1, 3
		assertFalse(progress.levels[3].isUnlocked());
		assertFalse(prefs.getBoolean("isUnlocked3", true));

		prefs.edit().putInt("noOfStarsCollected1", 3).commit();
		// The return value counts every unlocked level, not only new ones: first 3, now 4. A total
		// equal to a threshold is enough to unlock.
		assertEquals(4, progress.unlockLevels()); // 6 reaches level 3's threshold
		assertTrue(progress.levels[3].isUnlocked());
		assertTrue(prefs.getBoolean("isUnlocked3", false));
		assertFalse(progress.levels[4].isUnlocked());
	}

	/** XorCipher undoes a cyclic-key XOR under Base64; malformed Base64 fails unchecked. */
	@Test
	public void xorCipherDecryptsWhatWasEncoded() {
		byte[] plain = "level 7 unlocked".getBytes();
		byte[] key = "k3y".getBytes();
		byte[] encoded = new byte[plain.length];
		for (int i = 0; i < plain.length; i++) {
			// Each plain byte is XORed with the key byte at index i mod 3, and the result is then
			// Base64-encoded.
			encoded[i] = (byte) (plain[i] ^ key[i % key.length]);
		}
		XorCipher cipher = new XorCipher();
		assertEquals("level 7 unlocked", cipher.decrypt(android.util.Base64.encodeToString(encoded, android.util.Base64.DEFAULT), "k3y"));
		try {
			cipher.decrypt("not*base64", "k3y");
			org.junit.Assert.fail("malformed Base64 accepted");
		} catch (RuntimeException expected) {
			// decrypt wraps the failure: the RuntimeException it throws carries Base64's
			// IllegalArgumentException as its cause.
			assertTrue(expected.getCause() instanceof IllegalArgumentException);
		}
	}
}
