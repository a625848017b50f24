/*
 * Drives the game scene end to end under Robolectric: each test builds a fresh Host, enters a
 * track the way the level button does, then feeds taps, back presses and clock steps and checks
 * the track's fields, the saved preferences and the menus. The helpers read GameScene's private
 * fields by reflection, so every name passed as a string must match a field declared on GameScene.
 * enter must run first in every test, because it sets host, game and player, which the other
 * helpers use. Tests turn collisions off with the top strip so stages can be played through, and
 * die turns them back on to end a run.
 */
package com.brirotra.ravestar;

import android.content.Context;
import android.content.SharedPreferences;

import com.brirotra.ravestar.base.BarScene;
import com.brirotra.ravestar.game.GameScene;
import com.brirotra.ravestar.resources.ResourceManager;
import com.brirotra.ravestar.resources.SceneFactory;
import com.brirotra.ravestar.resources.SceneManager;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

/** The game scene through GameActivity: entered as the menu enters it, played with taps at the controls. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
	Host host;
	GameScene game;
	/**
	 * Read once in enter from the scene's "player" field; tests compare its x and scale after
	 * steering taps and pickups.
	 */
	org.andengine.c.a_2 player;

	/** As the menu's level button: the track index and levelPlayed, then showGame on the update thread. */
	void enter(int track) {
		host = new Host();
		host.run(3);
		SceneFactory.getInstance().trackIndex = track;
		SceneFactory.getInstance().levelPlayed = true;
		host.activity.a(new Runnable() {
			public void run() {
				SceneManager.getInstance().showGame();
			}
		});
		// One second of clock lets the queued showGame run, so host.scene() below is the game
		// scene; if it is not, the cast throws ClassCastException.
		host.run(1);
		game = (GameScene) host.scene();
		player = f("player");
		// No pickups drop unless a test asks for them, so a random power-up cannot change what it measures.
		track().dropEnabled = false;
	}

	@SuppressWarnings("unchecked")
	<T> T f(String name) {
		try {
			java.lang.reflect.Field field = GameScene.class.getDeclaredField(name);
			field.setAccessible(true);
			return (T) field.get(game);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Same read with the type fixed to a_2, so callers can chain calls on the result without a
	 * cast.
	 */
	org.andengine.c.a_2 e(String name) {
		return f(name);
	}

	BarScene track() {
		// The level's BarScene kept by the SceneFactory singleton; tests read and set its public
		// fields directly, as enter does with dropEnabled.
		return SceneFactory.getInstance().track;
	}

	SharedPreferences prefs() {
		// The activity's private preferences, where these tests read and seed the continue count
		// under "C", the per-track star counts and the unlock flags.
		return host.activity.getPreferences(Context.MODE_PRIVATE);
	}

	/** Runs the clock in 0.1 s steps until the condition holds; fails after the given seconds. */
	void runUntil(String what, double seconds, BooleanSupplier condition) {
		// The condition is checked before each step, so one that already holds costs no clock
		// time; with 60 s, about 600 steps run before the assertion fails.
		for (double t = 0; !condition.getAsBoolean(); t += 0.1) {
			assertTrue(what + " within " + seconds + " s", t < seconds);
			host.run(0.1);
		}
	}

	/** The activity's ad service (private: the only view of what was shown). */
	standin.ads.AdService ads() throws ReflectiveOperationException {
		// Tests take its shows and rewardedPlays counters before and after an action and compare
		// them.
		java.lang.reflect.Field field = GameActivity.class.getDeclaredField("ads");
		field.setAccessible(true);
		return (standin.ads.AdService) field.get(host.activity);
	}

	void tapAt(org.andengine.c.a_2 entity) {
		// Taps the point at half of z() and half of A() in the entity's local space, carried
		// through convertLocalToSceneCoordinates into the scene coordinates that host.tap expects.
		float[] p = entity.convertLocalToSceneCoordinates(entity.z() / 2f, entity.A() / 2f);
		host.tap(p[0], p[1]);
	}

	/** The top strip turns collisions off, as a player could, so that stages can be played through. */
	void collisionsOff() {
		// Only valid while collisions are on: if they were already off, this tap turns them back
		// on and the assertion fails.
		host.tap(360, 1270);
		assertFalse(track().collisionsEnabled);
	}

	/** Collisions back on (top strip) where a test turned them off, then a light hits the player and the game-over menu opens. */
	void die() {
		// The check keeps die from turning collisions off when a test left them on.
		if (!track().collisionsEnabled) {
			host.tap(360, 1270);
		}
		runUntil("a light hits the player", 60, () -> (boolean) f("menuVisible"));
		// The half second after the menu opens gives it time before callers tap its buttons.
		host.run(0.5);
	}

	@Test
	public void firstTouchStartsTheTrackThenTouchesSteerAndTheTopStripTogglesCollisions() {
		enter(4);
		assertFalse(ResourceManager.getInstance().music.l());
		assertFalse(track().started);
		float laneY = track().columns[0].y();
		// With no touch yet, half a second must leave the first lane exactly where it was
		// (tolerance 0).
		host.run(0.5);
		assertEquals("the lanes wait for the first touch", laneY, track().columns[0].y(), 0f);
		host.tap(360, 300);
		assertTrue("music", ResourceManager.getInstance().music.l());
		assertTrue("the level's show", track().started && track().columns[0].y() < laneY);
		assertTrue(host.activity.trackActive);
		assertEquals("track_started", host.activity.analytics.lastEventName);
		assertTrue("player effects", e("particleSystem").u() && e("playerFlare").u());
		assertTrue("collisions on", track().collisionsEnabled);
		collisionsOff();
		float step = f("progressStep");
		// Two and a half progress steps give two whole ticks: with a 1 s step, 2.5 s passes the
		// ticks at 1 s and 2 s only.
		host.run(step * 2.5f);
		assertEquals("progress timer", 2, (int) f("progressIndex"));
		// The starting tap was at x 360, the middle, so the player has not moved yet.
		assertEquals(360f, player.x(), 0.01f);
		host.tap(560, 300);
		host.run(0.5);
		float right = player.x();
		assertTrue("steers right", right > 400);
		host.tap(160, 300);
		host.run(0.5);
		assertTrue("steers left", player.x() < right - 40);
		host.tap(360, 1270);
		assertTrue("collisions back on", track().collisionsEnabled);
	}

	@Test
	public void passingLanesCountsStarsRampsSpeedsAndMovesTheProgressBar() {
		enter(4);
		host.tap(360, 300);
		collisionsOff();
		org.andengine.c.g.a.c_2 bar = f("progressBar");
		// Baselines taken before the first threshold: the assertions below expect splashX to fall
		// and the lane offset to rise once the stage changes.
		float playerSpeed = track().splashX, enemySpeed = track().columns[0].getOffsetY();
		runUntil("the first threshold", 60, () -> track().currentStage == 1);
		float elapsed = host.activity.p().f() - host.activity.trackStartTime;
		// The threshold must land in the 12 s before spacings[0], measured from the track's start
		// time.
		assertTrue(elapsed + " s, threshold " + track().spacings[0], elapsed > track().spacings[0] - 12 && elapsed < track().spacings[0]);
		assertTrue("player speed ramps", track().splashX < playerSpeed);
		assertTrue("light speed ramps " + enemySpeed + " -> " + track().columns[0].getOffsetY(), track().columns[0].getOffsetY() > enemySpeed);
		int ticks = f("progressIndex");
		// The tick count should match elapsed time over the step: 30 s with a 2 s step expects 15,
		// and anything from 13.5 to 16.5 passes.
		assertEquals(elapsed / (float) f("progressStep"), ticks, 1.5);
		host.run(1);
		assertEquals("the tick turns green", 0f, ((org.andengine.c.a_2) bar.b(ticks)).I().a(), 0.01f);
		runUntil("the stage's finish", 20, () -> track().stageSaved);
		host.run(1.5);
		assertEquals(1f, ((org.andengine.c.a_2[]) f("progressMarkersLit"))[0].H(), 0.01f);
	}

	@Test
	public void touchingALightPlaysTheDeathSoundResetsTheStageAndShowsGameOver() {
		enter(4);
		int plays = ResourceManager.getInstance().sound.getPlayCount();
		host.tap(360, 300);
		// With collisions still on, steering right puts the player into the lights' path.
		host.tap(560, 300);
		runUntil("a light hits the player", 30, () -> (boolean) f("menuVisible"));
		host.run(0.5);
		// The count taken before the run makes this check exactly one extra play, the death sound.
		assertEquals("death sound", plays + 1, ResourceManager.getInstance().sound.getPlayCount());
		assertFalse("stage reset", track().started);
		assertFalse(host.activity.trackActive);
		assertFalse(ResourceManager.getInstance().music.l());
		org.andengine.c.a_2[] stars = f("threeStarsEmpty");
		assertFalse("no stage cleared", stars[0].t() || stars[1].t() || stars[2].t());
		assertEquals(1f, e("restartButton").H(), 0.01f);
		assertTrue(e("backButton").t() && e("continueButton").t());
	}

	@Test
	public void touchingAPickupGivesItsPowerUpForItsTimeWithItsExplanation() {
		enter(0);
		// Drops are turned back on here, since enter turned them off for every test.
		track().dropEnabled = true;
		// Track 0 starts in tutorial mode, where only a tap at the tap sprite (y 240) starts the
		// track.
		host.tap(360, 240);
		collisionsOff();
		runUntil("the tutorial's end", 40, () -> host.activity.tutorialMode == 0);
		com.a.a.a.a.a.b.a_2 pickup = track().splash;
		org.andengine.c.g.e_2 explanation = ((com.brirotra.ravestar.level.ElegantTechnoLevel) track()).stackSprite;
		// The same pickup is reused for all five types, and each round waits for the next drop
		// before forcing the type under test.
		for (int type = 0; type < 5; type++) {
			runUntil("a pickup drops", 60, () -> pickup.u() && pickup.y() > 800);
			assertSame(pickup, explanation.getParent());
			assertEquals("explanation", pickup.k(), explanation.k());
			pickup.a(type);
			float speed = track().columns[0].getOffsetY();
			pickup.b(player.x(), player.y());
			host.run(0.7);
			switch (type) {
			case 0:
			case 1:
				// Types 0 and 1 scale the player to 1.2 and 0.75; the scale holds at 13.2 s after
				// pickup and is back to 1 by 16.2 s.
				float scale = type == 0 ? 1.2f : 0.75f;
				assertEquals(scale, player.C(), 0.01f);
				assertEquals(type + 1, track().powerUpState);
				host.run(12.5);
				assertEquals(scale, player.C(), 0.01f);
				host.run(3);
				assertEquals(1f, player.C(), 0.01f);
				assertEquals(0, track().powerUpState);
				break;
			case 2:
			case 3:
				// Types 2 and 3 shift the lane offset by plus or minus 0.4 from the speed read
				// just before the pickup.
				assertEquals(speed + (type == 2 ? 0.4f : -0.4f), track().columns[1].getOffsetY(), 0.03f);
				break;
			case 4:
				// collisions stay off for the power-up's time, then come on
				host.run(9);
				assertFalse("invincible", track().collisionsEnabled);
				host.run(1.5);
				assertTrue("collisions on after it", track().collisionsEnabled);
				break;
			}
		}
	}

	@Test
	public void gameOverOffersContinueWatchAdRestartAndBack() throws Exception {
		enter(4);
		// The stored count and the activity's in-memory count are both set to 1, so a continue can
		// be seen in both.
		prefs().edit().putInt("C", 1).apply();
		host.activity.continues = 1;
		host.tap(360, 300);
		collisionsOff();
		runUntil("the first stage", 70, () -> track().stageSaved);
		die();
		org.andengine.c.a_2[] stars = f("threeStarsEmpty");
		assertTrue("the cleared stage's star", stars[0].t() && !stars[1].t());
		tapAt(e("continueTouchArea"));
		assertEquals("a continue used", 0, host.activity.continues);
		assertEquals(0, prefs().getInt("C", -1));
		host.run(1);
		assertFalse(e("restartButton").t());
		assertEquals(1, track().currentStage);
		// The continue rewinds the music to the saved stage's lane offset.
		assertEquals(track().getLaneOffset(1), ResourceManager.getInstance().music.getPosition());
		host.tap(360, 300);
		// The start time moves back by the offset in seconds: an offset of 60000 ms puts
		// trackStartTime 60 s before the current clock.
		assertEquals("resumes at the saved stage", host.activity.p().f() - track().getLaneOffset(1) / 1000f, host.activity.trackStartTime, 0.25f);
		assertEquals(1f, ((org.andengine.c.a_2[]) f("progressMarkersLit"))[0].H(), 0.01f);
		die();
		tapAt(e("continueTouchArea"));
		host.run(0.5);
		assertEquals("no continue left", 0, host.activity.continues);
		// With no continues left the tap uses nothing and only flashes the counter.
		assertTrue("the counter flashes", e("continuesText").I().c() < 0.9f);
		tapAt(e("watchAdTouchArea"));
		host.run(1);
		assertEquals("the ad's five continues", 5, host.activity.continues);
		assertEquals(5, prefs().getInt("C", -1));
		// Tapped at the restart button's own y, since tapAt is not used for it.
		host.tap(360, e("restartButton").y());
		host.run(1);
		assertFalse(track().stageSaved);
		assertEquals(0, track().currentStage);
		assertFalse(e("restartButton").t());
		host.tap(360, 300);
		assertEquals("restarts from the first stage", host.activity.p().f(), host.activity.trackStartTime, 0.25f);
		die();
		// Counter taken before leaving, so exactly one interstitial is expected from the back
		// button.
		int shows = ads().shows;
		tapAt(e("backButton"));
		host.run(1);
		assertEquals(SceneManager.SceneType.SCENE_MAINMENU, SceneManager.getInstance().getSceneType());
		assertEquals("interstitial", shows + 1, ads().shows);
	}

	/**
	 * Track 9, a death after its second stage (148.51 s into the music) and a continue: the flash
	 * timeline goes on from the first entry not yet applied by then, entry k being applied after
	 * the first k + 1 durations.
	 */
	@Test
	public void aContinueAfterTrackNinesSecondStageResumesTheFlashesWhereTheMusicIs() throws Exception {
		enter(9);
		host.tap(360, 300);
		collisionsOff();
		runUntil("the second stage", 160, () -> track().stageNumber == 2);
		die();
		tapAt(e("continueTouchArea"));
		host.run(1);
		host.tap(360, 300);
		assertEquals(2, track().currentStage);
		java.lang.reflect.Field timers = BarScene.class.getDeclaredField("flashTimers");
		timers.setAccessible(true);
		com.brirotra.ravestar.element.SpriteTemplate[] flashes = (com.brirotra.ravestar.element.SpriteTemplate[]) timers.get(track());
		int k = TracksTest.field(track(), "flashIndex");
		// Lane offsets are in milliseconds; the sum below covers the durations of the k entries
		// before flashIndex.
		float applied = 0, offset = track().getLaneOffset(2) / 1000f;
		for (int i = 0; i < k; i++) {
			applied += flashes[i].scale;
		}
		// With durations 2, 3 and 4 s and an offset of 4 s, k must be 1: 2 ≤ 4 < 5.
		assertTrue("entry " + k + " after " + applied + " s", applied <= offset && offset < applied + flashes[k].scale);
	}

	@Test
	public void finishingStagesSavesStarsAndTheLastShowsLevelComplete() {
		enter(4);
		// No count stored yet for this track: the first stage's star is still saved.
		prefs().edit().remove("noOfStarsCollected4").apply();
		host.tap(360, 300);
		collisionsOff();
		runUntil("the first stage", 70, () -> track().stageSaved);
		host.run(1);
		assertEquals(1, prefs().getInt("noOfStarsCollected4", -1));
		assertEquals(1, track().stageNumber);
		// The default of true means a missing key fails too, so the flag must be stored as false.
		assertFalse(prefs().getBoolean("isUnlocked2", true));
		runUntil("the level's end", 160, () -> e("resultBackground").t());
		host.run(2.5);
		assertEquals(3, prefs().getInt("noOfStarsCollected4", -1));
		assertEquals(1f, e("resultBackground").H(), 0.01f);
		for (org.andengine.c.a_2 star : (org.andengine.c.a_2[]) f("threeStarsFilled")) {
			assertTrue(star.t());
			assertEquals(1f, star.H(), 0.01f);
		}
		assertTrue("unlocked", prefs().getBoolean("isUnlocked1", false) && prefs().getBoolean("isUnlocked2", false));
		// Finishing this level unlocks only up to level 2.
		assertFalse(prefs().getBoolean("isUnlocked3", true));
		assertEquals("\"levels unlocked\"", 1, ((org.andengine.c.g.e_2) f("levelsUnlockedText")).k());
		assertEquals(1f, e("levelsUnlockedText").H(), 0.01f);
		assertTrue(e("backButton").t());
		tapAt(e("backButton"));
		host.run(1);
		assertEquals(SceneManager.SceneType.SCENE_MAINMENU, SceneManager.getInstance().getSceneType());
	}

	void back() {
		// The key event goes straight to the activity's onKeyDown; the 0.1 s of clock afterwards
		// lets the game react before the caller checks.
		host.activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK,
				new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		host.run(0.1);
	}

	@Test
	public void backWhilePlayingWarnsThenASecondPressWithinTwoSecondsLeaves() {
		enter(4);
		host.tap(360, 300);
		collisionsOff();
		host.run(1);
		back();
		assertEquals("Press back again to return to level select", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		// 2.5 s passes the two-second window, so the next press only warns again.
		host.run(2.5);
		back();
		assertSame(game, host.scene());
		host.run(1);
		assertSame(game, host.scene());
		// This press comes within two seconds of the last one, so the game leaves to the menu.
		back();
		host.run(1);
		assertEquals(SceneManager.SceneType.SCENE_MAINMENU, SceneManager.getInstance().getSceneType());
	}

	@Test
	public void theFirstPlayOfTrackZeroRunsTheTutorial() {
		enter(0);
		assertEquals(1, host.activity.tutorialMode);
		host.tap(360, 600);
		assertFalse("input waits for the tap sprite", track().started);
		host.tap(360, 240);
		assertTrue(track().started);
		// During the tutorial the lanes do not move until it ends; afterwards the offset is 4.
		assertEquals(0f, track().columns[0].getOffsetY(), 0f);
		float beat = track().beatTime, bar = track().barLength;
		host.run(beat * 2 + 0.1);
		assertEquals("tap", 0f, e("tutorialTapSprite").C(), 0.01f);
		assertEquals("move", 1f, e("tutorialTextSix").H(), 0.01f);
		// Runs to 8 bars plus two beats from the start by subtracting the time already run: with a
		// 0.5 s beat and a 2 s bar, 1.1 s ran, so 15.9 s more gives 17 s.
		host.run(8 * bar + beat * 2 - (beat * 2 + 0.1));
		assertEquals("avoid", 1f, e("tutorialTextSeven").H(), 0.01f);
		host.run(4 * bar);
		assertEquals("stop", 1f, e("tutorialTextFour").H(), 0.01f);
		host.run(2 * bar);
		assertEquals("rave", 1f, e("tutorialTextFive").H(), 0.01f);
		runUntil("the tutorial's end", 10, () -> host.activity.tutorialMode == 0);
		assertEquals(4f, track().columns[0].getOffsetY(), 0.01f);
	}

	@Test
	public void theAdOfferAndTheContinueCountFollowAdsRemovedAndTheSixteenContinueCap() throws Exception {
		enter(4);
		// At sixteen continues the ad offers nothing more.
		prefs().edit().putInt("C", 16).apply();
		host.activity.continues = 16;
		standin.ads.AdService ads = ads();
		host.tap(360, 300);
		collisionsOff();
		runUntil("the first stage", 70, () -> track().stageSaved);
		die();
		tapAt(e("watchAdTouchArea"));
		host.run(1);
		assertEquals("no ad at 16 continues", 0, ads.rewardedPlays);
		tapAt(e("continueTouchArea"));
		assertEquals(15, host.activity.continues);
		host.activity.adsRemoved = true;
		host.run(1);
		host.tap(360, 300);
		die();
		assertEquals("the continue button without a count", 1, ((org.andengine.c.g.e_2) f("continueButton")).k());
		tapAt(e("watchAdTouchArea"));
		host.run(1);
		assertEquals("no ad with ads removed", 0, ads.rewardedPlays);
		// The stored count is set to -1 so that the check below shows the continue writes the
		// in-memory count back to preferences.
		prefs().edit().putInt("C", -1).apply();
		tapAt(e("continueTouchArea"));
		assertEquals("a continue is free with ads removed", 15, host.activity.continues);
		assertEquals("and still saved", 15, prefs().getInt("C", -1));
		host.run(1);
		host.tap(360, 300);
		die();
		tapAt(e("backButton"));
		host.run(1);
		assertEquals(SceneManager.SceneType.SCENE_MAINMENU, SceneManager.getInstance().getSceneType());
		// None of the back presses after ads were removed showed an interstitial.
		assertEquals("no interstitial with ads removed", 0, ads.shows);
	}

	@Test
	public void aStageFinishedAgainKeepsTheBestStarCount() {
		enter(4);
		// A stored best of three must not drop to one when the first stage is finished again.
		prefs().edit().putInt("noOfStarsCollected4", 3).apply();
		host.tap(360, 300);
		collisionsOff();
		runUntil("the first stage", 70, () -> track().stageSaved);
		host.run(1);
		assertEquals(3, prefs().getInt("noOfStarsCollected4", -1));
	}

	@Test
	public void backBeforeTheTrackPlaysLeavesAtOnce() {
		enter(4);
		back();
		host.run(1);
		// Leaving before the first touch shows no toast.
		assertNull(org.robolectric.shadows.ShadowToast.getLatestToast());
		assertEquals(SceneManager.SceneType.SCENE_MAINMENU, SceneManager.getInstance().getSceneType());
	}
}
