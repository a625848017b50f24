/*
 * Runs each of the 12 tracks through the menu-to-game path and watches BarScene's state while the
 * clock runs. open switches scenes through the activity and turns pickups off. start begins the
 * track and then taps the top strip. The tests then sample cell values, column positions and
 * timeline indices between short runs. One Host serves all of a test's tracks, so each open builds
 * a new level on the singletons that the previous track left behind.
 */
package com.brirotra.ravestar;

import com.brirotra.ravestar.base.BarScene;
import com.brirotra.ravestar.resources.ResourceManager;
import com.brirotra.ravestar.resources.SceneFactory;
import com.brirotra.ravestar.resources.SceneManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The 12 tracks: each level joins BarScene and, once the game scene starts it, plays its show. */
@RunWith(RobolectricTestRunner.class)
public class TracksTest {
	/** The music file of each track, as game/GameScene names the tracks. */
	static final String[] MUSIC = {"elegant-techno", "electronic-love", "old-school-techno", "One-Last-Play",
			"Elevation", "Do-You-Know", "Show-Up", "Androids", "Perfect-Picture", "Up-High", "romantic-house",
			"Burning-Love-Divine"};

	/** From the main menu into the game scene with track n, as the menu does; returns the built level. */
	static BarScene open(Host host, int n) {
		// Showing the menu first follows the menu's own path into a level. trackIndex is set
		// between the two calls so that showGame builds track n.
		host.activity.a((Runnable) () -> SceneManager.getInstance().showMainMenu());
		host.run(0.5);
		SceneFactory.getInstance().trackIndex = n;
		host.activity.a((Runnable) () -> SceneManager.getInstance().showGame());
		host.run(0.5);
		// No pickups: the invincible one turns collisions on when it ends, and a crash restarts the timeline.
		SceneFactory.getInstance().track.dropEnabled = false;
		return SceneFactory.getInstance().track;
	}

	/**
	 * The first tap starts the track; on track 0 it is the tutorial's tap sprite that turns input on.
	 * Then the top strip turns collisions off, as a player could, so that no crash resets the show.
	 */
	static void start(Host host, int n) {
		host.tap(360, n == 0 ? 240 : 900);
		// Scene y 1270 is 10 units below the top edge of the 1280 high scene.
		host.tap(360, 1270);
	}

	static int field(BarScene t, String name) throws Exception {
		// Looks only in BarScene.class, so it reads the base class's private field even when a
		// level subclass declares the same name.
		java.lang.reflect.Field f = BarScene.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.getInt(t);
	}

	static float[] cells(BarScene t) {
		// Stores four values per cell over all rows, so two snapshots can be compared with
		// Arrays.equals. Every row must be as long as row 0.
		float[] v = new float[t.cellSprites.length * t.cellSprites[0].length * 4];
		int k = 0;
		for (com.a.a.a.a.a.b.a_2[] row : t.cellSprites) {
			for (com.a.a.a.a.a.b.a_2 s : row) {
				v[k++] = s.I().a();
				v[k++] = s.I().b();
				v[k++] = s.I().c();
				v[k++] = s.H();
			}
		}
		return v;
	}

	@Test
	public void everyTrackPlaysItsShow() throws Exception {
		Host host = new Host();
		// 3 s lets the splash give way to the menu before the first open.
		host.run(3);
		for (int n = 0; n < 12; n++) {
			BarScene t = open(host, n);
			assertSame("track " + n, t, SceneFactory.getInstance().track);
			start(host, n);
			assertTrue("track " + n + " started", t.started);
			host.run(1);
			org.andengine.a.b.a_2 music = ResourceManager.getInstance().music;
			assertTrue("track " + n + " music plays", music.l());
			assertTrue("track " + n + " plays " + music.assetPath, music.assetPath.contains(MUSIC[n]));
			float[] before = cells(t);
			host.run(2);
			assertFalse("track " + n + " light patterns run", Arrays.equals(before, cells(t)));
			// Up to 55 s (track 4's first timed flash comes at 48 s).
			int fx = 0, recycles = 0;
			// The loop stops as soon as both things the asserts below need have happened, so most
			// tracks finish well before the cap.
			for (int s = 0; s < 55 && (fx < 2 || recycles == 0); s++) {
				host.run(1);
				// Keeps the highest value seen, since either index reaching 2 is enough.
				fx = Math.max(fx, Math.max(field(t, "flashIndex"), field(t, "bgFxIndex")));
				recycles = Math.max(recycles, t.beatCounter);
			}
			assertTrue("track " + n + " flash/background timeline advances", fx >= 2);
			assertTrue("track " + n + " columns scroll off and recycle", recycles > 0);
			assertTrue("track " + n + " particles fall", !t.activeParticles.isEmpty());
		}
	}

	/**
	 * BarScene's bar handler (track 7 uses it as is): a column that scrolled off returns rowSpacing
	 * behind the column before it with a sideways speed of at least speedBase; once a stage is reached
	 * (currentStage raised, checkpointPending on a lane), the flash rides that column and the next recycles respawn
	 * the columns in the new stage's layout (AndroidsLevel stage 1: side margin 76, so cell 0 at x -256).
	 */
	@Test
	public void recyclingAndTheResetPassAfterAFlash() throws Exception {
		Host host = new Host();
		host.run(3);
		BarScene t = open(host, 7);
		start(host, 7);
		host.run(1);
		// -262 is cell 0's x in the starting layout. After the reset pass it must be -256.
		assertEquals(-262f, t.cellSprites[0][0].x(), 0.01f);
		// These three lines stand for reaching stage 1 with a checkpoint pending on lane 2, the
		// lane the flash must then ride.
		t.currentStage = 1;
		host.activity.checkpointLane = 2;
		host.activity.checkpointPending = true;
		int rowSpacing = field(t, "rowSpacing");
		int recycled = 0;
		boolean flashOnLane = false;
		// 750 steps of 1/30 s make 25 s of engine time. Each step compares every column's y before
		// and after.
		for (int step = 0; step < 30 * 25; step++) {
			float[] y = new float[t.columns.length];
			for (int i = 0; i < y.length; i++) y[i] = t.columns[i].y();
			host.run(1 / 30.0);
			flashOnLane |= t.flashSprite.getParent() == t.columns[2];
			for (int i = 0; i < y.length; i++) {
				// Columns move down each frame, so a y that grew marks a column that was recycled
				// back to the top.
				if (t.columns[i].y() > y[i]) {
					recycled++;
					// Column 0 follows the last column, so the columns form a ring.
					int before = i == 0 ? t.columns.length - 1 : i - 1;
					float gap = t.columns[i].y() - t.columns[before].y();
					// The gap must lie between rowSpacing and rowSpacing plus the column's
					// getOffsetY(), with 0.01 of slack at each end.
					assertTrue("gap " + gap, gap >= rowSpacing - 0.01f && gap <= rowSpacing + t.columns[i].getOffsetY() + 0.01f);
					float side = Math.abs(t.columns[i].getOffsetX());
					assertTrue("sideways " + side, side >= t.speedBase && side <= t.speedBase + t.speedRange + 0.05f);
				}
			}
		}
		assertTrue(recycled > 4);
		assertTrue(flashOnLane);
		assertFalse(host.activity.checkpointPending);
		for (int i = 0; i < t.columns.length; i++) {
			assertEquals("column " + i, -256f, t.cellSprites[0][i].x(), 0.01f);
		}
	}

	/**
	 * Resuming at a saved stage (the last): with the stage in currentStage and the values game/GameScene saved in
	 * startX/targetX/targetY, the start restores the scroll speed, speed range and steering, jumps the
	 * flash timeline ahead and sets the stage clock back by the stage's offset in the music, fraction of a second included.
	 */
	@Test
	public void resumingAtAStage() throws Exception {
		Host host = new Host();
		host.run(3);
		for (int n = 1; n < 12; n++) {
			BarScene t = open(host, n);
			// Selects the last stage, index spacings.length - 1.
			t.currentStage = t.spacings.length - 1;
			t.startX = 7.5f;
			t.startY = 0.55f;
			t.targetX = 0.95f;
			t.targetY = 33f;
			// now is taken before the taps. trackStartTime must equal now minus the stage's offset
			// in seconds, within 0.15.
			float now = ResourceManager.getInstance().engine.f();
			start(host, n);
			for (int i = 0; i < t.columns.length; i++) {
				assertEquals("track " + n, 7.5f, t.columns[i].getOffsetY(), 0f);
			}
			assertEquals("track " + n, 0.95f, t.speedRange, 0f);
			assertEquals("track " + n, 33f, t.splashX, 0f);
			assertTrue("track " + n, field(t, "flashIndex") >= 2);
			// getLaneOffset is in milliseconds, and dividing by 1000f keeps the fraction: an
			// offset of 84510 becomes 84.51 s.
			float offset = t.getLaneOffset(t.currentStage) / 1000f;
			assertNotEquals("track " + n, 0, offset, 0f);
			assertEquals("track " + n, now - offset, host.activity.trackStartTime, 0.15f);
		}
	}

	/**
	 * A resumed stage's timelines go on where the music is: track 11's fifth stage (273.75 s) lies in
	 * the background entry applied at the start; track 9's second (84.51 s) first plays light-pattern
	 * stage 6, due 0.51 + 2 * (2 + 5 * 8) s into the music.
	 */
	@Test
	public void resumingPicksTheTimelineEntriesDueAtTheStage() throws Exception {
		Host host = new Host();
		host.run(3);
		BarScene t = open(host, 11);
		t.currentStage = 4;
		start(host, 11);
		java.lang.reflect.Field timers = BarScene.class.getDeclaredField("bgFxTimers");
		timers.setAccessible(true);
		com.brirotra.ravestar.element.SpriteDefinition[] backgrounds = (com.brirotra.ravestar.element.SpriteDefinition[]) timers.get(t);
		// bgFxIndex points one past the entry already applied, so k is the entry in force.
		int k = field(t, "bgFxIndex") - 1;
		float before = 0, offset = t.getLaneOffset(4) / 1000f;
		// Each entry's scale is summed as a duration, which gives entry k's start time. The
		// stage's offset must then fall in [before, before + scale).
		for (int i = 0; i < k; i++) {
			before += backgrounds[i].scale;
		}
		assertTrue("entry " + k + " from " + before + " s", before <= offset && offset < before + backgrounds[k].scale);

		t = open(host, 9);
		t.currentStage = 1;
		start(host, 9);
		host.run(1);
		java.lang.reflect.Field stage = t.getClass().getDeclaredField("stageIndex");
		stage.setAccessible(true);
		// The expected 7 is read as stage 6 having played first. 0.51 + 2 × (2 + 5 × 8) = 84.51 s,
		// exactly this stage's offset.
		assertEquals("stage 6 played first", 7, stage.getInt(t));
	}

}
