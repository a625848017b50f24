/*
 * Exercises the main menu end to end through GameActivity. Each test builds a fresh Host, resets
 * the SceneFactory and ProgressManager singletons that outlive a test, seeds the activity's
 * SharedPreferences and waits for the splash to give way to the menu. It then taps entities found
 * by reflection on the scene's private fields and reads their state back the same way, so a
 * renamed scene field fails with an AssertionError that names it. comeBack reopens the menu as a
 * finished run would, which lets the unlock and zone rules be checked without playing a level.
 */
package com.brirotra.ravestar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;

import com.brirotra.ravestar.game.GameScene;
import com.brirotra.ravestar.game.MainMenuScene;
import com.brirotra.ravestar.level.ElectronicLoveLevel;
import com.brirotra.ravestar.resources.MovingSprite;
import com.brirotra.ravestar.resources.ProgressManager;
import com.brirotra.ravestar.resources.ResourceManager;
import com.brirotra.ravestar.resources.SceneFactory;
import com.brirotra.ravestar.resources.SceneManager;

import java.util.List;

import org.andengine.c.a_2;
import org.andengine.c.g.e_2;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main menu through GameActivity: taps at the controls' scene positions, state read from the scene's entities. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
	/** Scene x of the arrows, scene y of the level strip. */
	static final float STRIP_Y = 530, NEXT_X = 660, PREV_X = 60;

	/**
	 * start sets this field, so every test calls start before menu or comeBack.
	 */
	Host host;

	/** Starts the game as a first visit (the singletons keep earlier tests' values); progress is written by the caller before the menu shows. */
	SharedPreferences start() {
		host = new Host();
		SceneFactory.getInstance().levelPlayed = false;
		SceneFactory.getInstance().trackIndex = 0;
		ProgressManager.getInstance().unlockedBefore = 0;
		ProgressManager.getInstance().hasNewUnlocks = false;
		// getPreferences(0) opens the activity's private preference file, the same one the tests
		// later read lastLevelPlayed back from.
		return host.activity.getPreferences(0);
	}

	/** Leaves the singletons as a first visit finds them, for the classes that run after this one. */
	@After
	public void firstVisitAgain() {
		// trackIndex and unlockedBefore are left alone here, because start resets them at the
		// beginning of each test in this class.
		SceneFactory.getInstance().levelPlayed = false;
		ProgressManager.getInstance().hasNewUnlocks = false;
	}

	MainMenuScene menu() {
		// 2.5 s covers the splash: StartTest shows it still up at 1.5 s and replaced by the menu
		// at 2.5 s.
		host.run(2.5);
		return (MainMenuScene) host.scene();
	}

	static Object get(Object o, String name) {
		// Walks up the superclass chain so that fields declared in a base scene class are found
		// too. If a subclass declares the same name, its field wins.
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				java.lang.reflect.Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError(name);
	}

	static a_2 entity(Object scene, String name) {
		return (a_2) get(scene, name);
	}

	static void tap(Host host, a_2 e) {
		// Taps the local point (z()/2, A()/2) after converting it to scene coordinates, so the tap
		// follows the entity wherever its parents have moved it.
		float[] p = e.convertLocalToSceneCoordinates(e.z() / 2, e.A() / 2);
		host.tap(p[0], p[1]);
	}

	void back() {
		// Calls onKeyDown directly, without view dispatch, so only the activity's own key handling
		// sees the press.
		host.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	static float green(a_2 e) {
		return e.I().b();
	}

	static float shade(a_2 e) {
		// The weights 1, 2 and 4 fold three values into one number per tile. A changed result
		// proves at least one of the three changed, and the tests only ever compare it.
		return e.I().a() + 2 * e.I().b() + 4 * e.I().c();
	}

	static int interstitials(Host host) {
		// Reads the private shows counter of the activity's ads field. Tests take it before and
		// after a level start to count interstitials.
		return (Integer) get(get(host.activity, "ads"), "shows");
	}

	static String text(Object e) {
		// Any entity that is not a b_2 gives null, so assertNotEquals("2", ...) also passes while
		// the slot holds some other kind of entity.
		return e instanceof org.andengine.c.h.b_2 ? ((org.andengine.c.h.b_2) e).getText().toString() : null;
	}

	// ---- jobs

	@Test
	public void menuFlashesButtonsRunsTilePatternsDropsStarsAndLoopsMusic() {
		start();
		MainMenuScene s = menu();
		host.run(2);
		assertTrue(ResourceManager.getInstance().music.isPlaying());
		assertTrue(ResourceManager.getInstance().music.isLooping());
		a_2 colorStar = entity(s, "colorStar");
		// 2.4 s into the 4 s red-to-yellow flash: well past red's green channel.
		assertTrue(green(colorStar) > 0.5f);
		@SuppressWarnings("unchecked")
		List<MovingSprite> stars = (List<MovingSprite>) get(s, "stars");
		assertFalse(stars.isEmpty());
		MovingSprite star = stars.get(0);
		float y = star.y();
		a_2[][] tiles = (a_2[][]) get(s, "tiles");

		// The first star's y was read before this tap, so one tap checks both the flash restart
		// and the falling stars.
		tap(host, colorStar);
		assertTrue("the colour star's flash restarts from red", green(colorStar) < 0.4f);
		assertTrue("stars fall", star.y() < y);
		boolean changed = false;
		// Samples the first entry of each of the 32 tile rows every 0.1 s for up to 2 s. A single
		// changed shade anywhere is enough to pass.
		for (int k = 0; k < 20; k++) {
			float[] before = new float[32];
			for (int i = 0; i < 32; i++) before[i] = shade(tiles[i][0]);
			host.run(0.1);
			for (int i = 0; i < 32; i++) changed |= before[i] != shade(tiles[i][0]);
		}
		assertTrue("the tile board runs a light pattern", changed);

		tap(host, entity(s, "spinningStar"));
		assertTrue("the spinning star flashes the colour star", green(colorStar) < 0.4f);
	}

	@Test
	public void playSlidesStripToProgressZoneAndArrowsStepZones() {
		// With lastLevelPlayed at 7, play must slide the strip to x 360, which this test calls
		// zone 2. Each arrow then moves the strip by 720.
		start().edit().putInt("lastLevelPlayed", 7).apply();
		MainMenuScene s = menu();
		a_2 strip = entity(s, "levelStrip"), next = entity(s, "nextArrow"), prev = entity(s, "prevArrow");
		tap(host, entity(s, "playButton"));
		host.run(3);
		assertEquals("zone 2 of the strip is on screen", 360f, strip.x(), 0.5f);
		assertEquals(1f, next.H(), 0.01f);
		assertEquals(1f, prev.H(), 0.01f);

		// Taps the arrows at their fixed scene positions rather than through their entities, and
		// allows 1.5 s for each slide.
		host.tap(NEXT_X, STRIP_Y);
		host.run(1.5);
		assertEquals(-360f, strip.x(), 0.5f);
		assertEquals("no zone after the last", 0f, next.H(), 0.01f);

		host.tap(PREV_X, STRIP_Y);
		host.run(1.5);
		assertEquals(360f, strip.x(), 0.5f);
		assertEquals(1f, next.H(), 0.01f);
	}

	@Test
	public void unlockedLevelStartsItsTrackAndLockedLevelPromptsForStars() {
		// Level index 1 is unlocked and level 0 holds 2 stars, so level index 2 stays locked and
		// its button answers with the prompt.
		start().edit().putBoolean("isUnlocked1", true).putInt("noOfStarsCollected0", 2).apply();
		MainMenuScene s = menu();
		tap(host, entity(s, "playButton"));
		host.run(2);
		a_2[] buttons = (a_2[]) get(s, "levelButtons");

		tap(host, buttons[2]);
		host.run(0.2);
		a_2 prompt = entity(s, "collectText");
		assertEquals("level 3 needs 3 stars, 2 are collected", "collect 1  ", text(prompt));
		assertEquals(1f, prompt.H(), 0.01f);

		// The counter is read before the tap, so the assertion counts only the interstitial that
		// this level start shows.
		int shown = interstitials(host);
		tap(host, buttons[1]);
		host.run(0.5);
		// Starting a level records its index at once, well before the 3 s transition ends in
		// GameScene.
		assertEquals(1, host.activity.getPreferences(0).getInt("lastLevelPlayed", -1));
		assertTrue("the music fades", ResourceManager.getInstance().music.e() < 1f);
		host.run(2.5);
		assertTrue(host.scene() instanceof GameScene);
		assertEquals(shown + 1, interstitials(host));
		assertEquals(1, SceneFactory.getInstance().trackIndex);
		assertTrue(SceneFactory.getInstance().track instanceof ElectronicLoveLevel);
	}

	@Test
	public void comingBackAfterAnUnlockSwapsTheLockAndShowsLevelUnlocked() {
		SharedPreferences prefs = start();
		MainMenuScene s = menu();
		tap(host, entity(s, "playButton"));
		host.run(2);
		tap(host, ((a_2[]) get(s, "levelButtons"))[0]);
		host.run(3);
		assertTrue(host.scene() instanceof GameScene);
		// The run earns one star, which meets level 2's threshold.
		prefs.edit().putInt("noOfStarsCollected0", 1).apply();
		// The first back gets 0.1 s before the second. A second after that, the scene is a
		// MainMenuScene again.
		back();
		host.run(0.1);
		back();
		host.run(1);
		s = (MainMenuScene) host.scene();
		e_2 status = (e_2) get(s, "levelsUnlockedText");
		// Index 0 goes with the singular message here. Index 1 goes with the plural one in
		// twoLevelsUnlockedByOneRunBothLoseTheirLocks.
		assertEquals("\"level unlocked\"", 0, status.k());
		assertTrue(status.H() > 0.5f);
		Object[] numbers = (Object[]) get(s, "levelNumbers");
		// Just after the return, the level 2 slot does not show "2" yet. After 2.5 s it does, so
		// the lock is swapped after a delay.
		assertNotEquals("2", text(numbers[1]));
		host.run(2.5);
		numbers = (Object[]) get(s, "levelNumbers");
		assertEquals("2", text(numbers[1]));
		assertEquals(1f, ((a_2) numbers[1]).H(), 0.01f);
		host.run(3);
		assertEquals("the messages follow", 1f, entity(s, "menuMessages").H(), 0.01f);
	}

	@Test
	public void shareBarButtonsBackKeyAndPause() {
		start();
		MainMenuScene s = menu();
		tap(host, entity(s, "removeAdsButton"));
		assertFalse("billing answers unpaid", host.activity.adsRemoved);

		tap(host, entity(s, "infoButton"));
		// getNextStartedActivity takes the intent off the queue, so each later assertion sees the
		// intent started by the next tap.
		assertEquals(Intent.ACTION_VIEW, shadowOf(host.activity).getNextStartedActivity().getAction());
		tap(host, entity(s, "shareButton"));
		Intent chooser = shadowOf(host.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertNotNull(send.getStringExtra(Intent.EXTRA_TEXT));
		tap(host, entity(s, "moreGamesButton"));
		assertEquals(Intent.ACTION_VIEW, shadowOf(host.activity).getNextStartedActivity().getAction());

		// Back on the menu calls System.exit(0). exitStatusOf traps that call so the test JVM
		// keeps running.
		assertEquals("the back key exits", Integer.valueOf(0), exitStatusOf(() -> {
			back();
			host.run(0.2);
		}));

		assertEquals(1f, entity(s, "removeAdsButton").H(), 0.01f);
		// Pausing drops the remove-ads button's H() from 1 to 0.5, the same value it has when ads
		// are removed.
		host.controller.pause();
		assertEquals(0.5f, entity(s, "removeAdsButton").H(), 0.01f);
	}

	// ---- rules the jobs rest on

	/** Shows the menu again as after a run of level played, which began with unlockedBefore levels unlocked. */
	MainMenuScene comeBack(int played, int unlockedBefore) {
		// Sets the values a finished run leaves in the singletons, then has showMainMenu run
		// through activity.a. The 0.1 s run that follows lets it complete.
		SceneFactory.getInstance().levelPlayed = true;
		SceneFactory.getInstance().trackIndex = played;
		ProgressManager.getInstance().unlockedBefore = unlockedBefore;
		host.activity.a((Runnable) () -> SceneManager.getInstance().showMainMenu());
		host.run(0.1);
		return (MainMenuScene) host.scene();
	}

	@Test
	public void twoLevelsUnlockedByOneRunBothLoseTheirLocks() {
		SharedPreferences prefs = start();
		menu();
		// 0 -> 3 stars unlocks levels 2 and 3, both in zone 0.
		prefs.edit().putInt("noOfStarsCollected0", 3).apply();
		// Level 0 was played, and one level was unlocked before that run.
		MainMenuScene s = comeBack(0, 1);
		assertEquals("\"levels unlocked\"", 1, ((e_2) get(s, "levelsUnlockedText")).k());
		host.run(3);
		Object[] numbers = (Object[]) get(s, "levelNumbers");
		assertEquals("2", text(numbers[1]));
		assertEquals("3", text(numbers[2]));

		// 9 -> 12 stars unlocks levels 6 (zone 1) and 7 (zone 2): the strip ends on the first one's zone.
		prefs.edit().putInt("noOfStarsCollected1", 3).putInt("noOfStarsCollected2", 3).putInt("noOfStarsCollected3", 3).apply();
		// Five levels were unlocked before this run, and the total is now 3 + 3 + 3 + 3 = 12
		// stars.
		s = comeBack(4, 5);
		// 6 s leaves room for both lock swaps and the strip's slide.
		host.run(6);
		numbers = (Object[]) get(s, "levelNumbers");
		assertEquals("6", text(numbers[5]));
		assertEquals("7", text(numbers[6]));
		// The strip's x is 1800 - 720 × zone. Zone 1 gives 1080, zone 2 gives 360 and zone 3, the
		// last, gives -360.
		assertEquals(1080f, entity(s, "levelStrip").x(), 0.5f);
		assertEquals(1f, entity(s, "prevArrow").H(), 0.01f);
		assertEquals(1f, entity(s, "nextArrow").H(), 0.01f);
	}

	@Test
	public void comingBackWithoutUnlocksOpensTheZonePlayed() {
		start();
		menu();
		// Level index 10 was played and no stars were added, so the strip opens on zone 3, the
		// last one.
		MainMenuScene s = comeBack(10, 1);
		host.run(1);
		assertEquals(1800f - 3 * 720f, entity(s, "levelStrip").x(), 0.5f);
		assertEquals(0f, entity(s, "nextArrow").H(), 0.01f);
		assertEquals(1f, entity(s, "prevArrow").H(), 0.01f);
		// tileBoard is null on this return path, which the test takes to mean there is no play
		// button.
		assertNull("no play button", get(s, "tileBoard"));
		host.run(1);
		assertEquals("the messages play", 1f, entity(s, "menuMessages").H(), 0.01f);
	}

	@Test
	public void withAdsRemovedTheButtonIsDimmedAndNoInterstitialShows() {
		start();
		// Set before menu() runs the clock, so the menu is built with ads already removed.
		host.activity.adsRemoved = true;
		MainMenuScene s = menu();
		assertEquals(0.5f, entity(s, "removeAdsButton").H(), 0.01f);
		tap(host, entity(s, "playButton"));
		host.run(2);
		int shown = interstitials(host);
		tap(host, ((a_2[]) get(s, "levelButtons"))[0]);
		host.run(3);
		assertTrue(host.scene() instanceof GameScene);
		assertEquals(shown, interstitials(host));
	}

	/** Runs the action with System.exit trapped; returns the status it was called with, or null. */
	@SuppressWarnings("removal")
	static Integer exitStatusOf(Runnable action) {
		// A one-element array lets the anonymous class write the status back.
		final Integer[] status = { null };
		SecurityManager old = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			// Allowing every other permission also lets the finally block put the old security
			// manager back.
			@Override
			public void checkPermission(java.security.Permission perm) {
			}

			@Override
			public void checkExit(int code) {
				status[0] = code;
				// Throwing here stops System.exit from ending the JVM. The empty catch below then
				// swallows the exception.
				throw new SecurityException("exit " + code);
			}
		});
		try {
			action.run();
		} catch (SecurityException e) {
		} finally {
			System.setSecurityManager(old);
		}
		return status[0];
	}
}
