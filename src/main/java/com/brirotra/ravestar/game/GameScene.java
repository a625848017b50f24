/*
 * Runs one level of a lane game. A touch sets moveFactor, and each frame the player update moves
 * the player sideways and advances currentLaneIndex as it passes each column. Handlers registered
 * on the scene check obstacle hits, pickups and the stage finish line. Stage progress is counted
 * in trackManager.track.currentStage against the time thresholds in spacings, saved as stageNumber
 * when a finish line is crossed, and shown on a progress bar with one marker per threshold. A
 * death calls resetStage and showGameOver, whose panel offers continue, restart, back and an ad
 * button; reaching the last threshold plays an exit sequence and then showLevelComplete. initScene
 * must run first, because it builds every sprite and then calls startTrack, which loads the track
 * and attaches the HUD once.
 */
package com.brirotra.ravestar.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLES20;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.Toast;

import com.brirotra.ravestar.base.BaseScene;
import com.brirotra.ravestar.resources.MovingSprite;
import com.brirotra.ravestar.resources.SceneManager;

import java.util.Random;

import org.andengine.c.b.h;
import org.andengine.c.b.i;
import org.andengine.c.b.j;
import org.andengine.c.b.k;
import org.andengine.c.b.l;
import org.andengine.c.b.o;
import org.andengine.c.b.p;
import org.andengine.c.g.e_2;
import org.andengine.f.g.g;

public class GameScene extends BaseScene implements org.andengine.c.e.c_2 {

	/**
	 * Result-panel text. showLevelComplete and showGameOver pass 0 to its a(int) when exactly one
	 * level was unlocked this run and 1 when more were.
	 */
	e_2 levelsUnlockedText;
	org.andengine.c.g.d_2 bonusStarTop;
	org.andengine.c.g.d_2 bonusStarMiddle;
	org.andengine.c.g.d_2 bonusStarBottom;
	org.andengine.c.h.b_2 levelLabel;
	/**
	 * Strip along the top edge, centred at cameraHeight - 15 and 30 high, that parents the
	 * progress bar and markers. It is also a touch area whose handler flips collisionsEnabled on
	 * every down event.
	 */
	org.andengine.c.d.b_2 progressStrip;
	/**
	 * One hollow and one lit marker per entry of spacings. initScene creates them, and
	 * resetProgressBar places each pair over the bar child that matches its threshold.
	 */
	org.andengine.c.g.d_2[] progressMarkers;
	org.andengine.c.g.d_2[] progressMarkersLit;
	/**
	 * Index of the bar child that was last given the green colour change. startProgressTimer
	 * advances it once per tick, and resetProgressBar sets it to 0 or to the child of the saved
	 * stage's threshold.
	 */
	int progressIndex;
	org.andengine.c.g.a.c_2 progressBar;
	/**
	 * trackLength divided by 71, used as the repeat interval of the timer in startProgressTimer,
	 * so the timer reaches the end of the bar as trackLength runs out.
	 */
	float progressStep;
	/**
	 * True while the game-over panel is up. onSimpleEvent changes the ad button only then, and the
	 * continue and restart handlers clear it.
	 */
	boolean menuVisible;
	org.andengine.b.a.a.a_2 hud;
	org.andengine.c.c.a_2 particleSystem;
	org.andengine.c.c.a.d_2 emitterPosition;
	boolean backPressedOnce;
	Toast backToastMessage;
	/**
	 * Counts collision-handler updates. It is set back to 0 when a run starts and when the handler
	 * is created.
	 */
	int elapsedFrames;
	org.andengine.b.b.d_2 collisionHandler;
	/**
	 * Reset at the start of every collision pass. When the main loop finds a hit, it stops the
	 * extra row check that runs only for track index 9.
	 */
	boolean playerDied;
	/**
	 * The death path sets this to -1 in its first UI-thread Runnable, and the later Runnable calls
	 * showGameOver when it is -1 or ads are removed.
	 */
	int lastDeathIndex;
	/**
	 * Values of engine.f() that the pickup modifier callbacks store when the effects begin and
	 * end.
	 */
	float powerUpStartTime;
	float powerUpEndTime;
	float invertStartTime;
	float invertEndTime;
	float glowStartTime;
	float glowEndTime;
	/**
	 * Guards the finish check so that a crossing leads to one stage completion. The flash
	 * modifier's b callback clears it and its a callback sets it again. registerFinishHandler sets
	 * it to true each time it registers.
	 */
	boolean stageActive;
	org.andengine.c.a_2 tutorialOverlay;
	org.andengine.c.g.d_2 tutorialTapSprite;
	org.andengine.c.g.d_2 tutorialTextSix;
	org.andengine.c.g.d_2 tutorialTextOne;
	org.andengine.c.g.d_2 tutorialTextTwo;
	org.andengine.c.g.d_2 tutorialTextSeven;
	org.andengine.c.g.d_2 tutorialTextThree;
	org.andengine.c.g.d_2 tutorialTextFour;
	org.andengine.c.g.d_2 tutorialTextFive;
	boolean tutorialStarted; // Has tutorial started?
	org.andengine.c.d.b_2 adOverlay;
	private com.a.a.a.a.a.b.b_2 player;
	private org.andengine.c.g.d_2 playerGlow;
	private org.andengine.c.g.d_2 playerFlare;
	/**
	 * Index into columns of the next column the player has to pass. It wraps to 0 after the last
	 * column, and the collision check also uses it as the column index into cellSprites.
	 */
	private int currentLaneIndex;
	private org.andengine.c.h.b_2 continuesText;
	private SharedPreferences prefs;
	private org.andengine.c.d.b_2 touchArea;
	private org.andengine.c.g.d_2 hudIcon;
	/**
	 * Makes startTrack call attachHud only on its first call for this scene.
	 */
	private boolean sceneInitialized;
	boolean stageCleared;
	/**
	 * Gates the scene touch listener. It is cleared on death and while a result panel is up. It is
	 * set again when a panel's closing modifier calls back or, on track 0, when the tutorial tap
	 * sprite is touched.
	 */
	boolean inputEnabled;
	/**
	 * Needed, together with a down event, before watchAdTouchArea starts an ad. It is cleared on
	 * press, so one touch starts one ad until onEvent or onSimpleEvent sets it again.
	 */
	boolean canWatchAd;
	org.andengine.c.d.b_2 pauseOverlay;
	org.andengine.c.g.d_2 resultBackground;
	org.andengine.c.g.d_2 headerSprite;
	org.andengine.c.g.d_2 footerSprite;
	org.andengine.c.g.d_2[] threeStarsFilled;
	org.andengine.c.g.d_2[] threeStarsEmpty;
	org.andengine.c.g.d_2[] fiveStarsFilled;
	org.andengine.c.g.d_2[] fiveStarsEmpty;
	org.andengine.c.g.d_2 watchAdButton;
	e_2 continueButton;
	org.andengine.c.g.d_2 restartButton;
	org.andengine.c.g.d_2 backButton;
	org.andengine.c.d.b_2 continueTouchArea;
	org.andengine.c.d.b_2 watchAdTouchArea;
	/**
	 * Signed steering value taken from the last touch. The player update reads it every frame, and
	 * resetStage sets it back to 0.
	 */
	float moveFactor = 0.0f;
	/**
	 * Engine-time bookkeeping for the per-lane star check. A lastLaneTime of 0 means no lane has
	 * been timed since the last reset, and laneInterval holds the time between the last two
	 * crossings.
	 */
	protected float lastLaneTime = 0.0f;
	protected float currentTime = 0.0f;
	protected float stageElapsed = 0.0f;
	protected float laneInterval = 0.0f;
	/**
	 * Each step of the no-continues flash on the counter and on the ad button lasts twice this
	 * value.
	 */
	float fadeDuration = 0.3f; // Fade Transitions
	Random random = new Random();
	/**
	 * True from the b callback to the a callback of the pickup's delay modifier, so one overlap
	 * with splash triggers one effect.
	 */
	boolean pickupCooldown = false;

	/**
	 * Scene touch listener. With input enabled, the first down or move event starts the run and
	 * its timers and consumes the touch. Later events inside the tested area set moveFactor from
	 * the touch x.
	 */
	@Override
	public boolean a(org.andengine.c.e.e_2 pScene, org.andengine.d.b.a_2 pSceneTouchEvent) {
		if ((pSceneTouchEvent.h().getAction() == MotionEvent.ACTION_DOWN || pSceneTouchEvent.h()
				.getAction() == MotionEvent.ACTION_MOVE) && inputEnabled) {
			// The first accepted touch only starts the run and returns. It does not steer, so the
			// player stays centred until the next event.
			if (!trackManager.track.started) {
				Bundle params = new Bundle();
				params.putInt("track_number", trackManager.trackIndex);
				activity.analytics.logEvent("track_started", params);

				// Restarts the collision handler's update counter for this run.
				elapsedFrames = 0;
				// Saves the unlocked-level count at the start, so the result screens can compute
				// unlockedThisRun as unlockedAtEnd - unlockedAtStart.
				progressManager.unlockedAtStart = progressManager.unlockLevels();

				trackManager.track.onGameStart();

				// resetStage clears this again, and so does the level-complete path in
				// registerFinishHandler.
				activity.trackActive = true;

				// resetProgressBar reads stageSaved and stageNumber to pick progressIndex, and
				// startProgressTimer then lights the child at that index. These two calls must
				// stay in this order after onGameStart.
				resetProgressBar();
				startProgressTimer();
				startPlayerEffects();
				return true;
			}
			if (pSceneTouchEvent.c() < 500f
					&& (pSceneTouchEvent.b() > (cameraWidth / 2f) - 320f || pSceneTouchEvent.b() < (cameraWidth / 2f) + 320f)) {
				// The touch offset from the screen centre is divided by splashX. Example:
				// cameraWidth 640, touch x 520 and splashX 40 give (520 - 320) / 40 = 5. The
				// sign picks the direction. A smaller splashX means stronger steering.
				moveFactor = (pSceneTouchEvent.b() - cameraWidth / 2f) / trackManager.track.splashX;
				return true;
			}
		}
		return false;
	}

	/**
	 * Builds the whole scene in one pass: the player with its per-frame logic, the touch areas,
	 * every result-panel sprite, the progress bar and the particle system. It registers this scene
	 * as its own touch listener and resets the lane and checkpoint counters first.
	 */
	@Override
	public void initScene() {
		activity.analytics.setCurrentScreen(activity, "Game Screen", "GameScene");
		stageCleared = false;
		menuVisible = false;
		// The continue and ad handlers write the "C" continue count through this preferences
		// object.
		prefs = activity.getPreferences(Context.MODE_PRIVATE);
		a((org.andengine.c.e.c_2) this);
		setBackgroundColor(new org.andengine.f.a.b.a_2(0f, 0f, 0f));
		// The emitter starts at the horizontal centre. The handler added in startPlayerEffects
		// then moves it to the player's x and y on every update.
		emitterPosition = new org.andengine.c.c.a.d_2(cameraWidth / 2f, 580f, 1f, 1f);
		currentLaneIndex = 0;
		// checkpointLane selects the column that registerFinishHandler tests. It stays 0 until a
		// star is counted during the run.
		activity.checkpointLane = 0;
		canWatchAd = false;

		// Anonymous player subclass. Each frame its a(float) runs super.a, then handles a column
		// crossing, and then moves the player sideways from moveFactor.
		player = new com.a.a.a.a.a.b.b_2(cameraWidth / 2f, cameraHeight / 2f - 156f, resources.playerRegion, vbom) {
			@Override
			public void a(float pSecondsElapsed) {
				super.a(pSecondsElapsed);

				// The player has passed the current lane
				if (this.y() - (this.A() / 2f) > trackManager.track.columns[currentLaneIndex].y() + (trackManager.track.columnHeight / 2f)) {
					// stageElapsed is measured from activity.trackStartTime, so the thresholds are
					// compared on the stage clock.
					stageElapsed = engine.f() - activity.trackStartTime;
					currentTime = engine.f();
					// The first crossing after a reset only records lastLaneTime. An interval
					// needs two crossings, so stars can be counted from the second lane onward.
					if (lastLaneTime != 0f) {
						laneInterval = currentTime - lastLaneTime;
						lastLaneTime = currentTime;
						// A star is counted early, while the time left to the next threshold is
						// still shorter than one full cycle of lanes (columns.length *
						// laneInterval). Example: threshold 30 s, stageElapsed 25 s, 4 lanes,
						// laneInterval 1.5 s gives 5 < 6, so currentStage goes up. The length check
						// keeps currentStage a valid index. checkpointPending blocks a second count until
						// resetStage clears it.
						if (trackManager.track.spacings != null
								&& trackManager.track.currentStage < trackManager.track.spacings.length
								&& trackManager.track.spacings[trackManager.track.currentStage] - stageElapsed
										< trackManager.track.columns.length * laneInterval
								&& !activity.checkpointPending) {
							trackManager.track.currentStage++;
							if (trackManager.track.currentStage == trackManager.track.spacings.length) { // Last Star
								System.out.println("Adding Final Progress Star - hasReachedEnd = true");
								trackManager.track.hasReachedEnd = true;
							}
							activity.checkpointPending = true;
							// Saves the lane where the stage ended. registerFinishHandler checks
							// the finish line against columns[activity.checkpointLane].
							activity.checkpointLane = currentLaneIndex;
						}
					} else {
						lastLaneTime = engine.f();
					}
					// The index advances after the star check, so checkpointLane stores the column
					// just passed, not the next one.
					currentLaneIndex++;
					// Wraps so the index cycles through the columns. With 4 columns it runs 0, 1,
					// 2, 3, 0.
					if (currentLaneIndex == trackManager.track.columns.length) {
						currentLaneIndex = 0;
					}
					// The value goes up by lineOffset once per lane while it is below
					// lineWidth. It can go past the threshold by less than one step.
					if (trackManager.track.columns[currentLaneIndex].getOffsetY() < trackManager.track.lineWidth) {
						trackManager.track.onGameTick(trackManager.track.columns[currentLaneIndex].getOffsetY()
								+ trackManager.track.lineOffset);
					}
					// splashX drops by barThickness each lane while it is above lineSpacing.
					// This raises moveFactor for the same touch, so steering gets sharper as the
					// track goes on.
					if (trackManager.track.splashX > trackManager.track.lineSpacing) {
						trackManager.track.splashX -= trackManager.track.barThickness;
					}
					if (trackManager.track.speedRange > trackManager.track.speedCurrent) {
						// speedRange drops by 0.05 each lane while it is above speedCurrent. It can
						// end up to 0.05 below the floor.
						trackManager.track.speedRange -= 0.05f;
					}
				}

				// Zero or negative moveFactor moves left, positive moves right. The player only
				// moves while x is inside the margin of z() / 2 from the edge. At an edge every
				// activeParticles velocityX is set to 0.
				if (moveFactor <= 0f) {
					// Left branch. A negative moveFactor of -5 shifts both d(...) and f(...) by
					// -10 per frame while x() stays above the left margin.
					if (this.x() > (z() / 2f) + 0f) {
						this.d(this.x() + moveFactor * 2f);
						this.f(this.B() + moveFactor * 2f);
						for (MovingSprite lane : trackManager.track.activeParticles) {
							// velocityX = gameSpeed * moveFactor * 0.75 * 1.75 * C()^3. Example:
							// C() 2, moveFactor 5, gameSpeed 1 gives 5 * 0.75 * 1.75 * 8 = 52.5.
							lane.velocityX = trackManager.track.gameSpeed
									* (moveFactor * 0.75f * (lane.C() * 1.75f * lane.C() * lane.C()));
						}
					} else {
						for (MovingSprite sprite : trackManager.track.activeParticles) {
							sprite.velocityX = 0f;
						}
					}
				} else if (moveFactor >= 0f) {
					if (this.x() < cameraWidth - (z() / 2f)) {
						this.d(this.x() + moveFactor * 2f);
						this.f(this.B() + moveFactor * 2f);
						for (MovingSprite lane : trackManager.track.activeParticles) {
							lane.velocityX = trackManager.track.gameSpeed
									* (moveFactor * 0.75f * (lane.C() * 1.75f * lane.C() * lane.C()));
						}
					} else {
						for (MovingSprite sprite : trackManager.track.activeParticles) {
							sprite.velocityX = 0f;
						}
					}
				}
				// With debugMode on, the two debug texts show splashX and the current column's
				// getOffsetY() on every frame.
				if (trackManager.track.debugMode) {
					trackManager.track.playerSpeedText.a("Player X Speed: " + trackManager.track.splashX);
					trackManager.track.enemySpeedText.a("Enemy Y Speed: "
							+ trackManager.track.columns[currentLaneIndex].getOffsetY());
				}
			}
		};
		// Player Glow - Attached to player in attachHud.
		playerGlow = new org.andengine.c.g.d_2(35f, 35f, resources.playerGlowRegion, vbom);
		playerGlow.k(0f);

		// *******************
		// Background
		// *******************
		touchArea = new org.andengine.c.d.b_2(cameraWidth / 2f, 300f, 640f, 600f, vbom) {
			@Override
			public boolean a(org.andengine.d.b.a_2 pSceneTouchEvent, final float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (!trackManager.track.started) {
					elapsedFrames = 0;
					progressManager.unlockedAtStart = progressManager.unlockLevels();

					trackManager.track.onGameStart();
					resetProgressBar();
					startProgressTimer();
					startPlayerEffects();
				} else {
					// Steering from this area is posted through runOnUiThread, so moveFactor
					// changes after this handler has already returned true.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Local x is measured across the 640-wide area, so 320 is its centre.
							// Example: local x 480 gives 160 / splashX.
							moveFactor = (pTouchAreaLocalX - 320f) / trackManager.track.splashX;
						}
					});
				}
				return true;
			}
		};
		hudIcon = new org.andengine.c.g.d_2(320f, 250f, resources.controlOuterRegion, vbom);

		progressStrip = new org.andengine.c.d.b_2(cameraWidth / 2f, cameraHeight
				- 15f, cameraWidth, 30f, vbom) {
			@Override
			public boolean a(org.andengine.d.b.a_2 pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Every action-down toggles collisionsEnabled. Returning false lets the touch reach
				// other areas as well.
				if (pSceneTouchEvent.e() == MotionEvent.ACTION_DOWN && trackManager.track != null) { // Action Down
					if (trackManager.track.collisionsEnabled) {
						trackManager.track.collisionsEnabled = false;
					} else {
						trackManager.track.collisionsEnabled = true;
					}
				}
				return false;
			}
		};

		progressStrip.a(0.25f, 0.25f, 0.25f);
		progressStrip.k(0.5f);
		// Cleared here so that the startTrack call later in this method attaches the HUD.
		sceneInitialized = false;

		// *******************
		// Continues Text
		// *******************
		continuesText = new org.andengine.c.h.b_2(556f, 569f, resources.expansivaFont32,
				"    ", new org.andengine.c.h.c_2(org.andengine.f.a.a.a_2.CENTER),
				vbom);
		// Loads the stored continue count. If "C" has never been written, the current
		// activity.continues is kept.
		activity.continues = activity.sharedPreferences
				.getInt("C", activity.continues);
		continuesText.a(Integer.toString(activity.continues));

		currentLaneIndex = 0;

		// *******************
		// Pause Overlay
		// *******************

		pauseOverlay = new org.andengine.c.d.b_2(cameraWidth / 2f, cameraHeight / 2f, cameraWidth, cameraHeight, vbom) {
			@Override
			public boolean a(org.andengine.d.b.a_2 pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.e() == MotionEvent.ACTION_DOWN) {
					activity.a(new Runnable() {
						@Override
						public void run() {
							GameScene.this.b((org.andengine.c.e.d_2) pauseOverlay);
							if (resources.music.l()) {
								resources.music.g();
							}
							camera.a((org.andengine.b.a.a.a_2) null);
							engine.m();
						}
					});
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							exitToLevelSelect();
						}
					});
				}
				return false;
			}
		};

		// Attached as the first child of pauseOverlay. Among the shown methods, only
		// showLevelComplete calls a(true) on it.
		resultBackground = new org.andengine.c.g.d_2(
				cameraWidth / 2f, cameraHeight / 2f,
				resources.levelCompleteRegion, vbom);
		pauseOverlay.a(true);
		resultBackground.a(false);
		pauseOverlay.d(resultBackground);

		// Header
		headerSprite = new org.andengine.c.g.d_2(
				cameraWidth / 2f, cameraHeight / 2f + 370f,
				resources.dollarCompleteRegion, vbom);

		// Shows the 1-based track number, trackIndex + 1. Its coordinates come from headerSprite's
		// z() and A() because it is attached to headerSprite further down.
		levelLabel = new org.andengine.c.h.b_2(headerSprite.z() / 2f, headerSprite.A() / 2f + 50f, resources.hugeFont,
				Integer.toString(trackManager.trackIndex + 1),
				new org.andengine.c.h.c_2(org.andengine.f.a.a.a_2.CENTER), vbom);
		footerSprite = new org.andengine.c.g.d_2(
				cameraWidth / 2f, 690f, resources.worldLineRegion,
				vbom);

		// The three-star and five-star rows share one height and are centred on cameraWidth / 2,
		// 75 px apart for three and 54 px apart for five. Only the row that matches
		// spacings.length is attached to the panel.
		threeStarsFilled = new org.andengine.c.g.d_2[3];
		threeStarsFilled[0] = new org.andengine.c.g.d_2(
				cameraWidth / 2f - 75f, cameraHeight / 2f + 310f,
				resources.continue3StarRegion, vbom);
		threeStarsFilled[1] = new org.andengine.c.g.d_2(
				cameraWidth / 2f, cameraHeight / 2f + 310f,
				resources.continue3StarRegion, vbom);
		threeStarsFilled[2] = new org.andengine.c.g.d_2(
				cameraWidth / 2f + 75f, cameraHeight / 2f + 310f,
				resources.continue3StarRegion, vbom);

		// showGameOver calls a(true) on the first stageNumber entries of this array and a(false)
		// on the rest. For example, stageNumber 2 on a three-star track turns on entries 0 and 1
		// and leaves entry 2 off.
		threeStarsEmpty = new org.andengine.c.g.d_2[3];
		threeStarsEmpty[0] = new org.andengine.c.g.d_2(
				cameraWidth / 2f - 75f, cameraHeight / 2f + 310f,
				resources.continue3StarFilledRegion, vbom);
		threeStarsEmpty[1] = new org.andengine.c.g.d_2(
				cameraWidth / 2f, cameraHeight / 2f + 310f,
				resources.continue3StarFilledRegion, vbom);
		threeStarsEmpty[2] = new org.andengine.c.g.d_2(
				cameraWidth / 2f + 75f, cameraHeight / 2f + 310f,
				resources.continue3StarFilledRegion, vbom);

		fiveStarsFilled = new org.andengine.c.g.d_2[5];
		fiveStarsFilled[0] = new org.andengine.c.g.d_2(
				cameraWidth / 2f - 108f, cameraHeight / 2f + 310f,
				resources.continue5StarRegion, vbom);
		fiveStarsFilled[1] = new org.andengine.c.g.d_2(
				cameraWidth / 2f - 54f, cameraHeight / 2f + 310f,
				resources.continue5StarRegion, vbom);
		fiveStarsFilled[2] = new org.andengine.c.g.d_2(
				cameraWidth / 2f, cameraHeight / 2f + 310f,
				resources.continue5StarRegion, vbom);
		fiveStarsFilled[3] = new org.andengine.c.g.d_2(
				cameraWidth / 2f + 54f, cameraHeight / 2f + 310f,
				resources.continue5StarRegion, vbom);
		fiveStarsFilled[4] = new org.andengine.c.g.d_2(
				cameraWidth / 2f + 108f, cameraHeight / 2f + 310f,
				resources.continue5StarRegion, vbom);

		fiveStarsEmpty = new org.andengine.c.g.d_2[5];
		fiveStarsEmpty[0] = new org.andengine.c.g.d_2(
				cameraWidth / 2f - 108f, cameraHeight / 2f + 310f,
				resources.continue5StarFilledRegion, vbom);
		fiveStarsEmpty[1] = new org.andengine.c.g.d_2(
				cameraWidth / 2f - 54f, cameraHeight / 2f + 310f,
				resources.continue5StarFilledRegion, vbom);
		fiveStarsEmpty[2] = new org.andengine.c.g.d_2(
				cameraWidth / 2f, cameraHeight / 2f + 310f,
				resources.continue5StarFilledRegion, vbom);
		fiveStarsEmpty[3] = new org.andengine.c.g.d_2(
				cameraWidth / 2f + 54f, cameraHeight / 2f + 310f,
				resources.continue5StarFilledRegion, vbom);
		fiveStarsEmpty[4] = new org.andengine.c.g.d_2(
				cameraWidth / 2f + 108f, cameraHeight / 2f + 310f,
				resources.continue5StarFilledRegion, vbom);

		levelsUnlockedText = new e_2(cameraWidth / 2f, cameraHeight
				* 5.5f / 10f, resources.levelsUnlockedTextRegion, vbom);

		// * Continuation Buttons *
		continueTouchArea = new org.andengine.c.d.b_2(cameraWidth / 2f, 543f, 400f, 80f, vbom) {
			@Override
			public boolean a(
					org.andengine.d.b.a_2 pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// With continues left, it logs the press, spends one continue unless ads are
				// removed, stores the count under "C", and then schedules the panel to close and
				// the player to be reset. With none left, it logs the same event and flashes the
				// counter, and also the ad button when an ad is available.
				if (pSceneTouchEvent.e() == MotionEvent.ACTION_DOWN) {
					menuVisible = false;
					if (activity.continues > 0) {
						Bundle params = new Bundle();
						params.putInt("level_number", trackManager.trackIndex);
						params.putInt("stage_in_level", trackManager.track.stageNumber);
						params.putInt("number_continues_held", activity.continues);
						params.putBoolean("vungle_ad_available", activity.vungleAdAvailable);
						activity.analytics.logEvent("continue_button_pressed", params);

						// With ads removed the count is not lowered, but it is still written back
						// and shown.
						if (!activity.adsRemoved) {
							activity.continues--;
						}
						prefs.edit().putInt("C", activity.continues).apply();
						continuesText.a(Integer.toString(activity.continues));
						resources.activity.a(new Runnable() {
							@Override
							public void run() {
								canWatchAd = false;
								GameScene.this.b((org.andengine.c.e.d_2) continueTouchArea);
								GameScene.this.b((org.andengine.c.e.d_2) restartButton);
								GameScene.this.b((org.andengine.c.e.d_2) backButton);
								headerSprite.a(new h(0.5f));
								footerSprite.a(new h(0.5f));
								levelLabel.a(new h(0.5f));
								restartButton.a(new h(0.5f));
								continueButton.a(new h(0.5f));
								if (!activity.adsRemoved) {
									continuesText.a(new h(0.5f));
								}
								if (watchAdButton.H() != 0f) {
									watchAdButton.a(new h(0.5f));
								}
								// backButton's modifier carries the listener that finishes closing
								// the panel. Its a callback calls a(false) on every panel piece
								// and sets inputEnabled back to true, and its b callback restores
								// the saved stage.
								backButton.a(new h(0.5f, new i.a_2() {

									@Override
									public void a(
											g<org.andengine.c.b_2> pModifier, org.andengine.c.b_2 pItem) {
										activity.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												pauseOverlay.a(false);
												headerSprite.a(false);
												levelLabel.a(false);
												footerSprite.a(false);

												// Only the row matching spacings.length was
												// attached, so only its filled sprites get a(false).
												// A track with any other star count leaves both
												// arrays alone.
												if (trackManager.track.spacings.length == 3) {
													threeStarsFilled[0].a(false);
													threeStarsFilled[1].a(false);
													threeStarsFilled[2].a(false);
												} else if (trackManager.track.spacings.length == 5) {
													fiveStarsFilled[0].a(false);
													fiveStarsFilled[1].a(false);
													fiveStarsFilled[2].a(false);
													fiveStarsFilled[3].a(false);
													fiveStarsFilled[4].a(false);
												}

												watchAdButton.a(false);
												restartButton.a(false);
												continueButton.a(false);
												continuesText.a(false);
												backButton.a(false);
												levelsUnlockedText.a(false);
												bonusStarTop.a(false);
												bonusStarMiddle.a(false);
												bonusStarBottom.a(false);
												inputEnabled = true;
											}
										});
									}

									@Override
									public void b(
											g<org.andengine.c.b_2> pModifier, org.andengine.c.b_2 pItem) {
										// Resume the track from the saved stage
										if (trackManager.track.stageSaved) {
											// Resuming sets currentStage to the saved stage and moves
											// the music to that stage's start time, so star
											// counting lines up with the music again.
											trackManager.track.currentStage = trackManager.track.stageNumber;
											resources.music.a(trackManager.track.getLaneOffset(trackManager.track.stageNumber));
										}
									}
								}));
								// levelsUnlockedText gets the closing modifier only when the last
								// result set hasNewLevels.
								if (progressManager.hasNewLevels) {
									levelsUnlockedText.a(new h(0.5f));
								}

								if (trackManager.track.spacings.length == 3) {
									threeStarsFilled[0].a(new h(0.5f));
									threeStarsFilled[1].a(new h(0.5f));
									threeStarsFilled[2].a(new h(0.5f));
									threeStarsEmpty[0].a(new h(0.5f));
									threeStarsEmpty[1].a(new h(0.5f));
									threeStarsEmpty[2].a(new h(0.5f));
								} else if (trackManager.track.spacings.length == 5) {
									fiveStarsFilled[0].a(new h(0.5f));
									fiveStarsFilled[1].a(new h(0.5f));
									fiveStarsFilled[2].a(new h(0.5f));
									fiveStarsFilled[3].a(new h(0.5f));
									fiveStarsFilled[4].a(new h(0.5f));
									fiveStarsEmpty[0].a(new h(0.5f));
									fiveStarsEmpty[1].a(new h(0.5f));
									fiveStarsEmpty[2].a(new h(0.5f));
									fiveStarsEmpty[3].a(new h(0.5f));
									fiveStarsEmpty[4].a(new h(0.5f));
								}

								bonusStarTop.a(new h(0.5f));
								bonusStarMiddle.a(new h(0.5f));
								bonusStarBottom.a(new h(0.5f));

								// Puts the player back at the start point used in its constructor,
								// the centre and 156 below the middle, and recolours it with
								// highlightColor before it gets a new c_2 then g sequence.
								player.b(cameraWidth / 2f,
										cameraHeight / 2f - 156f);
								player.f(0f);
								player.b(trackManager.track.highlightColor);
								player.O();
								player.k(0f);
								player.i(1.0f);
								player.a(new p(
										new org.andengine.c.b.c_2(
												0.2f), new org.andengine.c.b.g(0.5f)));
							}
						});

					} else {
						// The event is logged with the same keys as in the paid case, even though
						// no continue is spent.
						Bundle params = new Bundle();
						params.putInt("level_number", trackManager.trackIndex);
						params.putInt("stage_in_level", trackManager.track.stageNumber);
						params.putInt("number_continues_held", activity.continues);
						params.putBoolean("vungle_ad_available", activity.vungleAdAvailable);
						activity.analytics.logEvent("continue_button_pressed",
								params);
						// No continues left: flash the counter red
						continuesText
								.a(new p(new org.andengine.c.b.b_2(
										fadeDuration * 2f, new org.andengine.f.a.b.a_2(1.0f, 1.0f, 1.0f),
										new org.andengine.f.a.b.a_2(1.0f, 0.0f, 0.0f),
										org.andengine.f.g.a.g.a()), new org.andengine.c.b.b_2(
										fadeDuration * 2f, new org.andengine.f.a.b.a_2(1.0f, 0.0f, 0.0f),
										new org.andengine.f.a.b.a_2(1.0f, 1.0f, 1.0f),
										org.andengine.f.g.a.g.a()),
										new org.andengine.c.b.b_2(fadeDuration * 2f,
												new org.andengine.f.a.b.a_2(1.0f, 1.0f, 1.0f),
												new org.andengine.f.a.b.a_2(1.0f, 0.0f, 0.0f),
												org.andengine.f.g.a.g.a()),
										new org.andengine.c.b.b_2(fadeDuration * 2f,
												new org.andengine.f.a.b.a_2(1.0f, 0.0f, 0.0f),
												new org.andengine.f.a.b.a_2(1.0f, 1.0f, 1.0f),
												org.andengine.f.g.a.g.a())));
						// The ad button flashes as a hint only when activity.vungleAdAvailable is
						// true.
						if (activity.vungleAdAvailable) {
							watchAdButton.a(new p(new org.andengine.c.b.b_2(fadeDuration * 2f,
									new org.andengine.f.a.b.a_2(1.0f, 1.0f, 1.0f),
									new org.andengine.f.a.b.a_2(0.0f, 1.0f, 0.0f),
									org.andengine.f.g.a.g.a()), new org.andengine.c.b.b_2(
									fadeDuration * 2f, new org.andengine.f.a.b.a_2(0.0f, 1.0f, 0.0f),
									new org.andengine.f.a.b.a_2(1.0f, 1.0f, 1.0f),
									org.andengine.f.g.a.g.a()),
									new org.andengine.c.b.b_2(fadeDuration * 2f,
											new org.andengine.f.a.b.a_2(1.0f, 1.0f, 1.0f),
											new org.andengine.f.a.b.a_2(0.0f, 1.0f, 0.0f),
											org.andengine.f.g.a.g.a()),
									new org.andengine.c.b.b_2(fadeDuration * 2f,
											new org.andengine.f.a.b.a_2(0.0f, 1.0f, 0.0f),
											new org.andengine.f.a.b.a_2(1.0f, 1.0f, 1.0f),
											org.andengine.f.g.a.g.a())));
						}
					}
				}
				return false;
			}
		};
		// showGameOver later hands this area to the scene's a(...) through continueButton's
		// modifier callback, and only when a stage has been saved.
		continueTouchArea.a(false);

		continueButton = new e_2(
				cameraWidth / 2f + 10f, 543f, resources.continueButtonRegion, vbom);

		// Full-screen rectangle that showAdOverlay adds to the HUD before an ad plays. onEvent
		// gives it an h(0.5f) modifier after the ad ends.
		adOverlay = new org.andengine.c.d.b_2(cameraWidth / 2f,
				cameraHeight / 2f, cameraWidth, cameraHeight, vbom);

		// 160 by 60 area over watchAdButton, registered with the scene right after it is built.
		// Its handler reads watchAdButton, which is assigned two statements later. This works
		// because the field is read only when a touch arrives.
		watchAdTouchArea = new org.andengine.c.d.b_2(cameraWidth / 2f, 415f, 160f, 60f,
				vbom) {
			@Override
			public boolean a(org.andengine.d.b.a_2 pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.e() == MotionEvent.ACTION_DOWN && watchAdButton.t() && canWatchAd) {
					Bundle params = new Bundle();
					params.putInt("level_number", trackManager.trackIndex);
					params.putInt("stage_in_level", trackManager.track.stageNumber);
					params.putInt("number_continues_held", activity.continues);
					params.putBoolean("vungle_ad_available", activity.vungleAdAvailable);
					activity.analytics.logEvent("watch_ad_button_pressed", params);

					// Cleared before the overlay is shown, so repeated taps start one ad. onEvent
					// or onSimpleEvent sets it again.
					canWatchAd = false;
					resources.activity.a(new Runnable() {

						@Override
						public void run() {
							showAdOverlay();
						}
					});
				}
				return false;
			}
		};
		watchAdTouchArea.a(false);
		watchAdButton = new org.andengine.c.g.d_2(cameraWidth / 2f, 415f, resources.watchAdButtonRegion,
				vbom);
		a((org.andengine.c.e.d_2) watchAdTouchArea);

		// Restart handler. It logs the press and, like the continue path, closes the panel and
		// resets the player. Its b callback, however, clears stageSaved, stageNumber and
		// currentStage, so the next run starts from the first stage.
		restartButton = new org.andengine.c.g.d_2(
				cameraWidth / 2f, 730f, resources.restartButtonRegion, vbom) {
			@Override
			public boolean a(org.andengine.d.b.a_2 pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.e() == MotionEvent.ACTION_DOWN) {
					Bundle params = new Bundle();
					params.putInt("level_number", trackManager.trackIndex);
					params.putInt("stage_in_level", trackManager.track.stageNumber);
					params.putInt("number_continues_held", activity.continues);
					params.putBoolean("vungle_ad_available", activity.vungleAdAvailable);
					activity.analytics.logEvent("restart_button_pressed", params);
					menuVisible = false;
					resources.activity.a(new Runnable() {
						@Override
						public void run() {
							canWatchAd = false;
							GameScene.this.b((org.andengine.c.e.d_2) restartButton);
							GameScene.this.b((org.andengine.c.e.d_2) backButton);
							GameScene.this.b((org.andengine.c.e.d_2) continueTouchArea);
							GameScene.this.b((org.andengine.c.e.d_2) continueTouchArea);
							// The continue button, the counter and the ad button received entrance
							// modifiers in showGameOver only when a stage was saved, so they get
							// h(0.5f) here only in that case.
							if (trackManager.track.stageSaved) {
								continueButton.a(new h(0.5f));
								continuesText.a(new h(0.5f));
								if (watchAdButton.H() != 0f) {
									watchAdButton.a(new h(0.5f));
								}
							}
							if (progressManager.hasNewLevels) {
								levelsUnlockedText.a(new h(0.5f));
							}
							backButton.a(new h(0.5f));
							headerSprite.a(new h(0.5f));
							footerSprite.a(new h(0.5f));
							levelLabel.a(new h(0.5f));
							restartButton.a(new h(0.5f, new i.a_2() {

								@Override
								public void a(
										g<org.andengine.c.b_2> pModifier,
										org.andengine.c.b_2 pItem) {
									activity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											pauseOverlay.a(false);
											headerSprite.a(false);
											levelLabel.a(false);
											footerSprite.a(false);

											if (trackManager.track.spacings.length == 3) {
												threeStarsFilled[0].a(false);
												threeStarsFilled[1].a(false);
												threeStarsFilled[2].a(false);
											} else if (trackManager.track.spacings.length == 5) {
												fiveStarsFilled[0].a(false);
												fiveStarsFilled[1].a(false);
												fiveStarsFilled[2].a(false);
												fiveStarsFilled[3].a(false);
												fiveStarsFilled[4].a(false);
											}

											watchAdButton.a(false);
											restartButton.a(false);
											continueButton.a(false);
											continuesText.a(false);
											backButton.a(false);
											levelsUnlockedText.a(false);
											bonusStarTop.a(false);
											bonusStarMiddle.a(false);
											bonusStarBottom.a(false);
											inputEnabled = true;
										}
									});
								}

								@Override
								public void b(
										g<org.andengine.c.b_2> pModifier,
										org.andengine.c.b_2 pItem) {
									// Restart always begins from the first stage. The saved stage
									// is dropped before the next run's resetProgressBar reads
									// stageSaved.
									trackManager.track.stageSaved = false;
									trackManager.track.stageNumber = 0;
									trackManager.track.currentStage = 0;
									if (trackManager.track.stageSaved) {
										resources.music.a(trackManager.track.getLaneOffset(trackManager.track.stageNumber));
									}
								}
							}));

							if (trackManager.track.spacings.length == 3) {
								threeStarsFilled[0].a(new h(0.5f));
								threeStarsFilled[1].a(new h(0.5f));
								threeStarsFilled[2].a(new h(0.5f));
								threeStarsEmpty[0].a(new h(0.5f));
								threeStarsEmpty[1].a(new h(0.5f));
								threeStarsEmpty[2].a(new h(0.5f));
							} else if (trackManager.track.spacings.length == 5) {
								fiveStarsFilled[0].a(new h(0.5f));
								fiveStarsFilled[1].a(new h(0.5f));
								fiveStarsFilled[2].a(new h(0.5f));
								fiveStarsFilled[3].a(new h(0.5f));
								fiveStarsFilled[4].a(new h(0.5f));
								fiveStarsEmpty[0].a(new h(0.5f));
								fiveStarsEmpty[1].a(new h(0.5f));
								fiveStarsEmpty[2].a(new h(0.5f));
								fiveStarsEmpty[3].a(new h(0.5f));
								fiveStarsEmpty[4].a(new h(0.5f));
							}

							player.b(
									cameraWidth / 2f,
									cameraHeight / 2f - 156f);
							player.f(0f);
							player.b(trackManager.track.highlightColor);
							player.O();

							player.k(0f);
							player.i(1.0f);

							player.a(new p(
									new org.andengine.c.b.c_2(0.2f),
									new org.andengine.c.b.g(0.5f)));
							bonusStarTop.a(new h(0.5f));
							bonusStarMiddle.a(new h(0.5f));
							bonusStarBottom.a(new h(0.5f));
						}
					});
				}
				return false;
			}
		};

		// A down event exits to level select. showGameOver and showLevelComplete pass the button
		// to the scene's a(...) from their modifier callbacks.
		backButton = new org.andengine.c.g.d_2(
				cameraWidth / 2f, 80f, resources.backButtonRegion, vbom) {
			@Override
			public boolean a(org.andengine.d.b.a_2 pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.e() == MotionEvent.ACTION_DOWN) {
					menuVisible = false;
					exitToLevelSelect();
				}
				return false;
			}
		};
		// *******************
		// Bonus Star Sprites
		// *******************

		bonusStarTop = new org.andengine.c.g.d_2(
				cameraWidth / 2f, 730f, resources.continueCircleRegion, vbom);

		bonusStarMiddle = new org.andengine.c.g.d_2(
				cameraWidth / 2f, 650f, resources.continueCircleRegion, vbom);

		bonusStarBottom = new org.andengine.c.g.d_2(
				cameraWidth / 2f, 410f, resources.continueCircleRegion, vbom);
		// startTrack loads trackManager.track. Everything below reads spacings.length, so
		// this call must come first. attachHud inside it uses player, playerGlow, touchArea,
		// progressStrip and pauseOverlay, so those must exist before this line.
		startTrack(trackManager.trackIndex);
		// Every panel piece starts with a(false). showGameOver and showLevelComplete turn on the
		// pieces they need.
		headerSprite.a(false);
		levelLabel.a(false);
		footerSprite.a(false);
		if (trackManager.track.spacings.length == 3) {
			threeStarsFilled[0].a(false);
			threeStarsFilled[1].a(false);
			threeStarsFilled[2].a(false);
			threeStarsEmpty[0].a(false);
			threeStarsEmpty[1].a(false);
			threeStarsEmpty[2].a(false);
		} else if (trackManager.track.spacings.length == 5) {
			fiveStarsFilled[0].a(false);
			fiveStarsFilled[1].a(false);
			fiveStarsFilled[2].a(false);
			fiveStarsFilled[3].a(false);
			fiveStarsFilled[4].a(false);
			fiveStarsEmpty[0].a(false);
			fiveStarsEmpty[1].a(false);
			fiveStarsEmpty[2].a(false);
			fiveStarsEmpty[3].a(false);
			fiveStarsEmpty[4].a(false);
		}
		watchAdButton.a(false);
		restartButton.a(false);
		continueButton.a(false);
		continuesText.a(false);
		backButton.a(false);
		levelsUnlockedText.a(false);
		bonusStarTop.a(false);
		bonusStarMiddle.a(false);
		bonusStarBottom.a(false);
		// All panel pieces become children of pauseOverlay, and levelLabel becomes a child of
		// headerSprite. A star row that does not match spacings.length is never attached, so it
		// never appears.
		pauseOverlay.d(headerSprite);
		headerSprite.d(levelLabel);
		pauseOverlay.d(footerSprite);
		if (trackManager.track.spacings.length == 3) {
			pauseOverlay.d(threeStarsFilled[0]);
			pauseOverlay.d(threeStarsFilled[1]);
			pauseOverlay.d(threeStarsFilled[2]);
			pauseOverlay.d(threeStarsEmpty[0]);
			pauseOverlay.d(threeStarsEmpty[1]);
			pauseOverlay.d(threeStarsEmpty[2]);

		} else if (trackManager.track.spacings.length == 5) {
			pauseOverlay.d(fiveStarsFilled[0]);
			pauseOverlay.d(fiveStarsFilled[1]);
			pauseOverlay.d(fiveStarsFilled[2]);
			pauseOverlay.d(fiveStarsFilled[3]);
			pauseOverlay.d(fiveStarsFilled[4]);
			pauseOverlay.d(fiveStarsEmpty[0]);
			pauseOverlay.d(fiveStarsEmpty[1]);
			pauseOverlay.d(fiveStarsEmpty[2]);
			pauseOverlay.d(fiveStarsEmpty[3]);
			pauseOverlay.d(fiveStarsEmpty[4]);
		}
		pauseOverlay.d(watchAdButton);
		pauseOverlay.d(watchAdTouchArea);
		pauseOverlay.d(restartButton);
		pauseOverlay.d(continueButton);
		pauseOverlay.d(continueTouchArea);
		pauseOverlay.d(backButton);

		pauseOverlay.d(levelsUnlockedText);
		pauseOverlay.d(bonusStarTop);
		pauseOverlay.d(bonusStarMiddle);
		pauseOverlay.d(bonusStarBottom);
		pauseOverlay.d(continuesText);

		// One marker pair per threshold. Both sprites start at x 0 and y 15, and resetProgressBar
		// moves them along the bar.
		progressMarkers = new org.andengine.c.g.d_2[trackManager.track.spacings.length];
		progressMarkersLit = new org.andengine.c.g.d_2[trackManager.track.spacings.length];

		for (int i = 0; i < progressMarkers.length; i++) {
			progressMarkers[i] = new org.andengine.c.g.d_2(
					0f, 15f, resources.starHollowRegion, vbom);
			progressMarkers[i].i(0.35f);
			progressMarkersLit[i] = new org.andengine.c.g.d_2(
					0f, 15f, resources.starParticleRegion, vbom);
			progressMarkersLit[i].i(0.35f);
		}

		// *** Progress Indicator ***
		progressBar = new org.andengine.c.g.a.c_2(0f, 0f, resources.uiAtlas, 71, vbom);
		for (int i = 0; i < progressBar.c(); i++) {
			progressBar.b(new org.andengine.c.g.d_2(resources.progressChevronRegion.c() / 2f + i * cameraWidth / 72f,
					15f, resources.progressChevronRegion, vbom));

			// resetProgressBar, called next, sets every child's colour again using a float ratio
			// along the bar.
			progressBar.b(i).a(1f, i / 71 * 0.5f, 0f);
		}

		// On its first call resetProgressBar also attaches the bar and the markers to
		// progressStrip, so this call must follow the marker loop above.
		resetProgressBar();

		playerFlare = new org.andengine.c.g.d_2(0f, 0f, resources.powerupExplodeRegion, vbom);
		playerFlare.a(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE); // Set to additive blend mode instead of transparent blend mode
		playerFlare.k(0f);
		engine.a(0L);

		// Built after startTrack so that highlightColor comes from the loaded track. Its emitter
		// is the emitterPosition created at the top of initScene.
		particleSystem = new org.andengine.c.c.a_2(emitterPosition, 8f, 8f, 20, resources.particleRegion, vbom);
		particleSystem.a(new org.andengine.c.c.b.i(0f, 0f, -380f, -380f));
		particleSystem.a(new org.andengine.c.c.b.e_2(1.2f));
		particleSystem.a(new org.andengine.c.c.b.h(1.0f));
		particleSystem.a(new org.andengine.c.c.b.d_2(trackManager.track.highlightColor));
		particleSystem.a(new org.andengine.c.c.b.g(player.B()));

		particleSystem.a(new org.andengine.c.c.c.a_2(0f, 0.15f, 0f,
				1f));
		particleSystem.a(new org.andengine.c.c.c.a_2(0.2f, 1.2f, 1f,
				0.5f));
		particleSystem.a(new org.andengine.c.c.c.g(0.1f, 1.2f, 1f, 0f));
		particleSystem.a(new org.andengine.c.c.c.e_2(0.15f, 0.7f,
				new org.andengine.f.a.b.a_2(1.0f, 0.0f, 1.0f), new org.andengine.f.a.b.a_2(0.0f,
						1.0f, 1.0f)));
		particleSystem.a(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		engine.a(0L);
	}

	/**
	 * Loads the glow textures and builds the track for trackNumber through trackManager, logs
	 * "loading_track", colours the player and glow, attaches the HUD once, and registers the
	 * pickup, collision and finish handlers. An index outside 0 to 11 builds no track and logs an
	 * empty name, so trackManager.track keeps whatever it held before.
	 */
	private void startTrack(int trackNumber) {
		String trackName = "";
		resources.loadLevelGlowTextures(trackNumber);
		switch (trackNumber) {
		case 0:
			trackManager.createElegantTechnoLevel();
			trackName = "Elegant Techno";
			break;
		case 1:
			trackManager.createElectronicLoveLevel();
			trackName = "Electronic Love";
			break;
		case 2:
			trackManager.createOldSchoolTechnoLevel();
			trackName = "Old School Techno";
			break;
		case 3:
			trackManager.createOneLastPlayLevel();
			trackName = "One Last Play";
			break;
		case 4:
			trackManager.createElevationLevel();
			trackName = "Elevation";
			break;
		case 5:
			trackManager.createDoYouKnowLevel();
			trackName = "Do You Know";
			break;
		case 6:
			trackManager.createShowUpLevel();
			trackName = "Show Up";
			break;
		case 7:
			trackManager.createAndroidsLevel();
			trackName = "Androids";
			break;
		case 8:
			trackManager.createPerfectPictureLevel();
			trackName = "Perfect Picture";
			break;
		case 9:
			trackManager.createUpHighLevel();
			trackName = "Up High";
			break;
		case 10:
			trackManager.createRomanticHouseLevel();
			trackName = "Romantic House";
			break;
		case 11:
			trackManager.createBurningLoveDivineLevel();
			trackName = "Burning Love Divine";
			break;
		default:
			break;
		}
		Bundle params = new Bundle();
		params.putInt("track_number", trackNumber);
		params.putString("track_name", trackName);
		activity.analytics.logEvent("loading_track", params);
		player.b(trackManager.track.highlightColor);
		playerGlow.b(trackManager.track.highlightColor);
		playerGlow.k(0f);

		// sceneInitialized is false on the first call from initScene, so attachHud runs then.
		// attachHud itself sets the flag to true.
		if (!sceneInitialized) {
			attachHud();
		}

		engine.a(0L);
		// createCollisionHandler must run before registerCollisionHandler, which registers the
		// collisionHandler field. resetStage later registers that same object again without
		// creating a new one.
		registerPickupHandler();
		createCollisionHandler();
		registerCollisionHandler();
		registerFinishHandler();
	}

	/**
	 * Builds a new HUD holding the progress strip, the player with playerGlow as its child,
	 * touchArea and pauseOverlay, registers progressStrip for touches, and hands the HUD to the
	 * camera. Track index 0 adds the tutorial overlay with tutorialMode 1 and leaves input off
	 * until the tap sprite is touched. Other tracks enable input at once.
	 */
	public void attachHud() {
		hud = new org.andengine.b.a.a.a_2();
		hud.d(progressStrip);
		a((org.andengine.c.e.d_2) progressStrip);
		hud.d(player);
		player.d(playerGlow);
		touchArea.k(0f);
		hud.d(touchArea);
		if (trackManager.trackIndex == 0) {
			createTutorial();
			activity.tutorialMode = 1;
			hud.d(tutorialOverlay);
		} else {
			activity.tutorialMode = 0;
			inputEnabled = true;
		}
		// pauseOverlay is added after the tutorial overlay, so it is the last child attached
		// before the camera gets the HUD.
		hud.d(pauseOverlay);
		pauseOverlay.a(0f, 0f, 0f);
		// The track's particleTimer and particleHandler are registered with the engine only when
		// this modifier's a callback runs, so the track's own updates start after that callback.
		pauseOverlay
				.a(new h(0.5f, new i.a_2() {
					@Override
					public void a(final g<org.andengine.c.b_2> pModifier, final org.andengine.c.b_2 pItem) {
						engine.a(trackManager.track.particleTimer);
						engine.a(trackManager.track.particleHandler);
					}

					@Override
					public void b(final g<org.andengine.c.b_2> pModifier, final org.andengine.c.b_2 pItem) {
					}
				}));
		camera.a(hud);
		sceneInitialized = true;
	}

	public void setBackgroundColor(org.andengine.f.a.b.a_2 color) {
		ao().a(color);
	}

	/**
	 * While the music plays, back must be pressed twice within 2.0 s. The timer clears
	 * backPressedOnce. When the music is not playing, or was never loaded, the scene exits at
	 * once. When music.a() returns true, the key does nothing.
	 */
	@Override
	public void onBackKeyPressed() {
		if (resources.music != null) {
			if (!resources.music.a()) {
				if (resources.music.l()) {
					if (backPressedOnce) {
						// Collisions are turned off before leaving, so the collision handler
						// reports no death during the exit.
						trackManager.track.collisionsEnabled = false;
						exitToLevelSelect();
					} else {
						backPressedOnce = true;
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								backToastMessage = Toast.makeText(
										activity.getApplicationContext(),
										"Press back again to return to level select",
										Toast.LENGTH_SHORT);
								backToastMessage.setGravity(
										Gravity.TOP, 0, 0);
								backToastMessage.show();
							}
						});
						// The 2.0 timer only clears the flag. A press after it has fired starts
						// the two-press sequence over.
						a(new org.andengine.b.b.c.b_2(
								2.0f, new org.andengine.b.b.c.a_2() {

									@Override
									public void a(
											final org.andengine.b.b.c.b_2 pTimerHandler) {
										backPressedOnce = false;
									}
								}));
					}
				} else { // Track Should Already be Stopped
					exitToLevelSelect();
				}
			}
		} else { // Going back before track finishes loading
			exitToLevelSelect();
		}
	}

	@Override
	public SceneManager.SceneType getSceneType() {
		return SceneManager.SceneType.SCENE_GAME;
	}

	@Override
	public void release() {
	}

	// Failure Method
	private void resetStage() {
		backPressedOnce = false;
		// Do Level Reset Stuff
		trackManager.track.started = false;
		currentLaneIndex = 0;
		lastLaneTime = 0.0f;
		activity.checkpointPending = false;
		// With a saved stage, currentStage keeps its value so a continue can resume from it.
		// Without one it returns to 0.
		if (!trackManager.track.stageSaved) {
			trackManager.track.currentStage = 0;
		}
		trackManager.track.powerUpState = 0;
		moveFactor = 0f;
		trackManager.track.onGameEnd();
		activity.trackActive = false;
		for (int i = 0; i < trackManager.track.cellSprites.length; i++) {
			for (int j = 0; j < trackManager.track.cellSprites[i].length; j++) {
				trackManager.track.cellSprites[i][j].a(true);
			}
		}
		playerGlow.O();
		playerGlow.b(trackManager.track.highlightColor);
		playerGlow.k(0f);
		// b(35f, 35f) uses the same coordinates that playerGlow was constructed with in initScene.
		playerGlow.b(35f, 35f);

		// splash.K() is posted only when splashEnabled and splash.u() both hold. The finish
		// handler uses the same u() and K() pair for flashSprite and titleSprite.
		if (trackManager.track.splashEnabled
				&& trackManager.track.splash.u()) {
			activity.a(new Runnable() {

				@Override
				public void run() {
					trackManager.track.splash.K();
				}
			});
		}

		// The old music object gets i(), a(null) and j() before loadMusicTrack is called with the
		// track's musicTrack, so the next attempt loads that track again.
		activity.a(new Runnable() {

			@Override
			public void run() {
				resources.music.i();
				resources.music.a(null);
				resources.music.j();
				resources.loadMusicTrack(trackManager.track.musicTrack);
			}
		});
		// L() runs before the handlers are registered again in this same Runnable. checkpointLane
		// returns to 0, so the finish check tests columns[0] until a star is counted.
		activity.a(new Runnable() {

			@Override
			public void run() {
				GameScene.this.L();
				activity.checkpointLane = 0;
				registerCollisionHandler();
				// The pickup handler is registered again only for tracks with splashEnabled,
				// whereas startTrack registers it for every track.
				if (trackManager.track.splashEnabled) {
					registerPickupHandler();
				}
				registerFinishHandler();
				trackManager.track.flashSprite.O();
				particleSystem.K();
				emitterPosition.o_();
				particleSystem.o_();
				particleSystem.a(false);
			}
		});
	}

	/**
	 * Shows the level-complete panel. The header, label, footer, both star rows, the back button
	 * and resultBackground each get a g(2f) modifier, and the levels unlocked this run are worked
	 * out from unlockedAtStart. inputEnabled is cleared and backButton is handed to the scene only
	 * when resultBackground's modifier calls back.
	 */
	public void showLevelComplete() {
		// *******************
		// Level Complete - Result Screen Show Animation and Star Count
		// *******************
		levelsUnlockedText
				.e(cameraHeight * 3.75f / 10f);

		pauseOverlay.a(0f, 0f, 0f);
		pauseOverlay.k(0f);
		resultBackground.k(0f);
		levelsUnlockedText.k(0f);
		pauseOverlay.a(true);
		resultBackground.a(true);
		backButton.a(true);
		backButton.d(cameraWidth / 2f);
		levelsUnlockedText.a(true);
		// Animated Result Screen Transition and Star Count
		headerSprite.k(0f);
		levelLabel.k(0f);
		if (trackManager.track.spacings.length == 3) {
			threeStarsFilled[0].k(0f);
			threeStarsFilled[1].k(0f);
			threeStarsFilled[2].k(0f);
			threeStarsEmpty[0].k(0f);
			threeStarsEmpty[1].k(0f);
			threeStarsEmpty[2].k(0f);
		} else if (trackManager.track.spacings.length == 5) {
			fiveStarsFilled[0].k(0f);
			fiveStarsFilled[1].k(0f);
			fiveStarsFilled[2].k(0f);
			fiveStarsFilled[3].k(0f);
			fiveStarsFilled[4].k(0f);
			fiveStarsEmpty[0].k(0f);
			fiveStarsEmpty[1].k(0f);
			fiveStarsEmpty[2].k(0f);
			fiveStarsEmpty[3].k(0f);
			fiveStarsEmpty[4].k(0f);
		}
		pauseOverlay.a(true);
		headerSprite.a(true);
		levelLabel.a(true);

		if (trackManager.track.spacings.length == 3) {
			threeStarsFilled[0].a(true);
			threeStarsFilled[1].a(true);
			threeStarsFilled[2].a(true);
		} else if (trackManager.track.spacings.length == 5) {
			fiveStarsFilled[0].a(true);
			fiveStarsFilled[1].a(true);
			fiveStarsFilled[2].a(true);
			fiveStarsFilled[3].a(true);
			fiveStarsFilled[4].a(true);
		}
		headerSprite.a(new org.andengine.c.b.g(2f));
		levelLabel.a(new org.andengine.c.b.g(2f));
		footerSprite.a(new org.andengine.c.b.g(2f));

		// Here every entry of the empty-star array is turned on. showGameOver, by contrast, turns
		// on only the first stageNumber entries.
		if (trackManager.track.spacings.length == 3) {
			for (int i = 0; i < threeStarsEmpty.length; i++) {
				threeStarsEmpty[i].a(true);
				threeStarsEmpty[i]
						.a(new org.andengine.c.b.g(2f));
			}
			threeStarsFilled[0].a(new org.andengine.c.b.g(2f));
			threeStarsFilled[1].a(new org.andengine.c.b.g(2f));
			threeStarsFilled[2].a(new org.andengine.c.b.g(2f));
		} else if (trackManager.track.spacings.length == 5) {
			for (int i = 0; i < fiveStarsEmpty.length; i++) {
				fiveStarsEmpty[i].a(true);
				fiveStarsEmpty[i]
						.a(new org.andengine.c.b.g(2f));
			}
			fiveStarsFilled[0].a(new org.andengine.c.b.g(2f));
			fiveStarsFilled[1].a(new org.andengine.c.b.g(2f));
			fiveStarsFilled[2].a(new org.andengine.c.b.g(2f));
			fiveStarsFilled[3].a(new org.andengine.c.b.g(2f));
			fiveStarsFilled[4].a(new org.andengine.c.b.g(2f));
		}

		// Example: unlockLevels returning 4 at the start and 6 now gives unlockedThisRun 2, which
		// selects index 1 below.
		progressManager.unlockedAtEnd = progressManager.unlockLevels();
		progressManager.unlockedThisRun = progressManager.unlockedAtEnd
				- progressManager.unlockedAtStart;

		// More than one new level selects index 1 on levelsUnlockedText, exactly one selects index 0. Zero
		// or a negative gain leaves hasNewLevels false.
		if (progressManager.unlockedThisRun > 1) {
			progressManager.hasNewLevels = true;
			levelsUnlockedText.a(1);
			levelsUnlockedText
					.a(new org.andengine.c.b.g(2f));
		} else if (progressManager.unlockedThisRun == 1) {
			progressManager.hasNewLevels = true;
			levelsUnlockedText.a(0);
			levelsUnlockedText
					.a(new org.andengine.c.b.g(2f));
		} else {
			progressManager.hasNewLevels = false;
		}

		backButton.a(new org.andengine.c.b.g(2f));

		// backButton is passed to the scene's a(...) only from this callback, after the g(2f)
		// modifier on resultBackground calls back, and inputEnabled is cleared at the same point.
		resultBackground
				.a(new org.andengine.c.b.g(2f,
						new i.a_2() {

							@Override
							public void a(g<org.andengine.c.b_2> pModifier, org.andengine.c.b_2 pItem) {
								inputEnabled = false;
								GameScene.this.a((org.andengine.c.e.d_2) backButton);
							}

							@Override
							public void b(g<org.andengine.c.b_2> pModifier, org.andengine.c.b_2 pItem) {
							}
						}));
	}

	/**
	 * Shows the death panel. Every piece gets k(0f) and is turned on, the star rows show the
	 * stages saved so far, and the layout depends on stageSaved. With a saved stage, the continue
	 * button, the counter and possibly the ad button are placed and brought in. Without one, only
	 * restart and back are used. It also recomputes unlocked levels, sets newLevelsPending, and
	 * turns input off.
	 */
	public void showGameOver() {
		// While this is true, onSimpleEvent can turn the ad button on or off. The continue and
		// restart handlers clear it.
		menuVisible = true;
		pauseOverlay.a(0f, 0f, 0f);
		pauseOverlay.k(0f);
		headerSprite.k(0f);
		levelLabel.k(0f);
		footerSprite.k(0f);
		if (trackManager.track.spacings.length == 3) {
			threeStarsFilled[0].k(0f);
			threeStarsFilled[1].k(0f);
			threeStarsFilled[2].k(0f);
			threeStarsEmpty[0].k(0f);
			threeStarsEmpty[1].k(0f);
			threeStarsEmpty[2].k(0f);
		} else if (trackManager.track.spacings.length == 5) {
			fiveStarsFilled[0].k(0f);
			fiveStarsFilled[1].k(0f);
			fiveStarsFilled[2].k(0f);
			fiveStarsFilled[3].k(0f);
			fiveStarsFilled[4].k(0f);
			fiveStarsEmpty[0].k(0f);
			fiveStarsEmpty[1].k(0f);
			fiveStarsEmpty[2].k(0f);
			fiveStarsEmpty[3].k(0f);
			fiveStarsEmpty[4].k(0f);
		}
		watchAdButton.k(0f);
		restartButton.k(0f);
		continueButton.k(0f);
		continuesText.k(0f);
		backButton.k(0f);
		levelsUnlockedText.k(0f);
		bonusStarTop.k(0f);
		bonusStarMiddle.k(0f);
		bonusStarBottom.k(0f);
		pauseOverlay.a(true);
		headerSprite.a(true);
		levelLabel.a(true);
		if (trackManager.track.spacings.length == 3) {
			threeStarsFilled[0].a(true);
			threeStarsFilled[1].a(true);
			threeStarsFilled[2].a(true);
		} else if (trackManager.track.spacings.length == 5) {
			fiveStarsFilled[0].a(true);
			fiveStarsFilled[1].a(true);
			fiveStarsFilled[2].a(true);
			fiveStarsFilled[3].a(true);
			fiveStarsFilled[4].a(true);
		}
		watchAdButton.a(true);
		restartButton.a(true);
		continueButton.a(true);
		continuesText.a(true);
		backButton.a(true);
		levelsUnlockedText.a(true);

		headerSprite.a(new org.andengine.c.b.g(fadeDuration));
		levelLabel.a(new org.andengine.c.b.g(fadeDuration));
		footerSprite.a(new org.andengine.c.b.g(fadeDuration));

		if (trackManager.track.spacings.length == 3) {
			for (int i = 0; i < threeStarsEmpty.length; i++) {
				if (i < trackManager.track.stageNumber) {
					threeStarsEmpty[i].a(true);
					threeStarsEmpty[i]
							.a(new org.andengine.c.b.g(fadeDuration));
				} else {
					threeStarsEmpty[i].a(false);
				}
			}
			threeStarsFilled[0].a(new org.andengine.c.b.g(fadeDuration));
			threeStarsFilled[1].a(new org.andengine.c.b.g(fadeDuration));
			threeStarsFilled[2].a(new org.andengine.c.b.g(fadeDuration));
		} else if (trackManager.track.spacings.length == 5) {
			// Example: on a five-star track with stageNumber 3, entries 0 to 2 get a(true) and a
			// modifier, while entries 3 and 4 get a(false).
			for (int i = 0; i < fiveStarsEmpty.length; i++) {
				if (i < trackManager.track.stageNumber) {
					fiveStarsEmpty[i].a(true);
					fiveStarsEmpty[i]
							.a(new org.andengine.c.b.g(fadeDuration));
				} else {
					fiveStarsEmpty[i].a(false);
				}
			}
			fiveStarsFilled[0].a(new org.andengine.c.b.g(fadeDuration));
			fiveStarsFilled[1].a(new org.andengine.c.b.g(fadeDuration));
			fiveStarsFilled[2].a(new org.andengine.c.b.g(fadeDuration));
			fiveStarsFilled[3].a(new org.andengine.c.b.g(fadeDuration));
			fiveStarsFilled[4].a(new org.andengine.c.b.g(fadeDuration));
		}

		// restartButton and backButton are passed to the scene's a(...) only from their modifier
		// callbacks, after each g(fadeDuration) modifier calls back.
		restartButton
				.a(new org.andengine.c.b.g(
						fadeDuration, new i.a_2() {

							@Override
							public void a(g<org.andengine.c.b_2> pModifier, org.andengine.c.b_2 pItem) {
								GameScene.this
										.a((org.andengine.c.e.d_2) restartButton);
							}

							@Override
							public void b(g<org.andengine.c.b_2> pModifier, org.andengine.c.b_2 pItem) {
							}
						}));

		backButton.a(new org.andengine.c.b.g(fadeDuration,
				new i.a_2() {

					@Override
					public void a(final g<org.andengine.c.b_2> pModifier, final org.andengine.c.b_2 pItem) {
						GameScene.this.a((org.andengine.c.e.d_2) backButton);
					}

					@Override
					public void b(g<org.andengine.c.b_2> pModifier, org.andengine.c.b_2 pItem) {
					}
				}));

		// With a saved stage, continue takes a quarter of cameraHeight and restart moves to
		// 4.5/10. Example: cameraHeight 1280 puts continueButton at y 320, its touch area at 309,
		// the ad button at 428 and its area at 440.
		if (trackManager.track.stageSaved) {
			backButton.b(80f, 80f);
			continueButton.b(continueButton.x(), cameraHeight / 4f);
			// The continue area follows continueButton, 11 px lower, so moving the button moves its
			// touch area too.
			continueTouchArea.b(cameraWidth / 2f, continueButton.y() - 11f);
			restartButton.b(restartButton.x(), cameraHeight * 4.5f / 10f);
			watchAdButton.b(watchAdButton.x(), continueButton.y() + 108f);
			watchAdTouchArea.b(watchAdButton.x(), continueButton.y() + 120f);
			continuesText.b(
					continueButton.x() + 186f,
					continueButton.y() + 26f);
			continueButton.a(new org.andengine.c.b.g(fadeDuration, new i.a_2() {

				@Override
				public void a(g<org.andengine.c.b_2> pModifier, org.andengine.c.b_2 pItem) {
					GameScene.this.a((org.andengine.c.e.d_2) continueTouchArea);
				}

				@Override
				public void b(g<org.andengine.c.b_2> pModifier, org.andengine.c.b_2 pItem) {
				}
			}));
			// Without ad removal, continueButton takes index 0 and the counter comes in. With ads
			// removed, it takes index 1 and neither the counter nor the ad button gets a modifier.
			if (!activity.adsRemoved) {
				continueButton.a(0);
				continuesText.a(new org.andengine.c.b.g(fadeDuration));
				// The ad button is offered only while an ad is available and continues are below
				// 16. canWatchAd becomes true from its modifier callback, not immediately.
				if (activity.vungleAdAvailable && activity.continues < 16) {
					watchAdButton.a(new org.andengine.c.b.g(fadeDuration,
							new i.a_2() {

								@Override
								public void a(g<org.andengine.c.b_2> pModifier, org.andengine.c.b_2 pItem) {
									canWatchAd = true;
								}

								@Override
								public void b(g<org.andengine.c.b_2> pModifier, org.andengine.c.b_2 pItem) {
								}
							}));
				}
			} else {
				continueButton.a(1);
			}
		} else {
			// Without a saved stage, restart takes the quarter-height slot. The continue button
			// and the ad button get no position or modifier.
			backButton.b(80f, 80f);
			restartButton.b(restartButton.x(), cameraHeight / 4f);
		}

		progressManager.unlockedAtEnd = progressManager.unlockLevels();
		progressManager.unlockedThisRun = progressManager.unlockedAtEnd
				- progressManager.unlockedAtStart;
		if (progressManager.unlockedThisRun > 1) {
			progressManager.hasNewLevels = true;
			// newLevelsPending is set only here, not in showLevelComplete.
			progressManager.newLevelsPending = true;
			levelsUnlockedText.a(1);
			levelsUnlockedText
					.a(new org.andengine.c.b.g(fadeDuration));
		} else if (progressManager.unlockedThisRun == 1) {
			progressManager.hasNewLevels = true;
			progressManager.newLevelsPending = true;
			levelsUnlockedText.a(0);
			levelsUnlockedText
					.a(new org.andengine.c.b.g(fadeDuration));
		} else {
			progressManager.hasNewLevels = false;
		}
		bonusStarTop.a(new org.andengine.c.b.g(fadeDuration));
		bonusStarMiddle.a(new org.andengine.c.b.g(fadeDuration));
		bonusStarBottom.a(new org.andengine.c.b.g(fadeDuration));
		// Input stays off until a panel button's closing modifier sets it back to true.
		inputEnabled = false;
	}

	/**
	 * Builds the handler kept in collisionHandler but does not register it.
	 * registerCollisionHandler adds it, and resetStage adds the same object again for each new
	 * attempt.
	 */
	private void createCollisionHandler() {
		elapsedFrames = 0;

		collisionHandler = new org.andengine.b.b.d_2() {
			@Override
			public void o_() {}

			@Override
			public void a_(float pSecondsElapsed) {
				// Obstacles are checked only while collisionsEnabled is true. The progress strip and
				// the pickup of type 4 also change that flag.
				if (trackManager.track.collisionsEnabled) {
					// Collision Detection
					playerDied = false;
					// Only column currentLaneIndex is tested, across every row. A cell counts when
					// the player is within 150 of the cell's x plus the column's x minus 360 and
					// player.a(cell) is true. Example: cell x 400 and column x 300 give 340, so a
					// player at x 420 (80 away) goes on to the a(...) test.
					for (int i = 0; i < trackManager.track.cellSprites.length; i++) {
						if (Math.abs(player.x()
								- (trackManager.track.cellSprites[i][currentLaneIndex].x()
										+ trackManager.track.columns[currentLaneIndex].x() - 360f)) < 150f
								&& player.a(trackManager.track.cellSprites[i][currentLaneIndex])) {
							// Three Runnables split the death. The first, on the UI thread, sets
							// inputEnabled false, calls resetStage and sets lastDeathIndex to -1.
							// The second runs the player effects through activity.a. The third,
							// again on the UI thread, calls showGameOver if lastDeathIndex is -1
							// or ads are removed. The two UI-thread posts run in the order posted,
							// so -1 is already set when the check runs.
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									inputEnabled = false;
									resetStage();
									lastDeathIndex = -1;
								}
							});
							activity.a(new Runnable() {
								@Override
								public void run() {
									player.O();
									resources.sound.f();
									player.a(new o(
											0.2f, player.C(), 0f));
								}
							});

							activity.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									if (lastDeathIndex == -1 || activity.adsRemoved) {
										showGameOver();
									}
								}
							});
							Bundle params = new Bundle();
							params.putInt("level_number", trackManager.trackIndex);
							params.putInt("stage_in_level", trackManager.track.stageNumber);
							activity.analytics.logEvent("player_death", params);

							playerDied = true;
							// The loop stops at the first hit, so a single update handles at most
							// one death from the main check.
							break;
						}
					}
					// Track index 9 also tests rows 15 and 16 in every column, not only the
					// current one, and only when the main loop found no hit. That track's
					// cellSprites must therefore have at least 17 rows.
					if (trackManager.trackIndex == 9 && !playerDied) {
						for (int i = 0; i < trackManager.track.columns.length; i++) {
							if (player.a(trackManager.track.cellSprites[15][i])
									|| player.a(trackManager.track.cellSprites[16][i])) {
								System.out.println("Collision Has Occurred Level 9");
								activity.runOnUiThread(new Runnable() {

									@Override
									public void run() {
										inputEnabled = false;
										resetStage();
										lastDeathIndex = -1;
									}
								});
								activity.a(new Runnable() {
									@Override
									public void run() {
										player.O();
										resources.sound.f();
										player.a(new o(
												0.2f, player.C(), 0f));
									}
								});
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (lastDeathIndex == -1 || activity.adsRemoved) {
											showGameOver();
										}
									}
								});
								Bundle params = new Bundle();
								params.putInt("level_number", trackManager.trackIndex);
								params.putInt("stage_in_level", trackManager.track.stageNumber);
								activity.analytics.logEvent("player_death", params);
								playerDied = true;
								break;
							}
						}
					}
				}
				// elapsedFrames rises on every update, whether or not collisions are enabled.
				elapsedFrames++;
			}
		};
	}

	public void registerCollisionHandler() {
		a(collisionHandler);
	}

	/**
	 * Registers an update handler. When the player overlaps track.splash and pickupCooldown is
	 * off, it colours playerFlare by splash.k(), applies that type's effect according to
	 * powerUpState, and gives splash a modifier whose callbacks hold pickupCooldown on for its
	 * run.
	 */
	private void registerPickupHandler() {
		a(new org.andengine.b.b.d_2() {
			@Override
			public void o_() {}

			@Override
			public void a_(float pSecondsElapsed) {
				if (player.a(trackManager.track.splash)
						&& !pickupCooldown) {
					switch (trackManager.track.splash.k()) {
					case 0: // RED
						playerFlare.a(1f, 0f, 0f);
						break;
					case 1: // GREEN
						playerFlare.a(0.14f, 1f, 0f);
						break;
					case 2: // PURPLE
						playerFlare.a(1f, 0f, 1f);
						break;
					case 3: // CYAN
						playerFlare.a(0f, 1f, 1f);
						break;
					case 4: // ORANGE
						playerFlare.a(1f, 0.52f, 0f);
						break;
					default:
						break;
					}
					// Both flare modifiers take barLength as their duration, so the flare lasts
					// one bar of the track.
					playerFlare.a(new l(new o(
							1f * trackManager.track.barLength, 0f,
							3f, org.andengine.f.g.a.e_2.a()), new org.andengine.c.b.a_2(
									1f * trackManager.track.barLength, 1f, 0.0f,
							org.andengine.f.g.a.b_2.a())));

					// In state 0, types 0 and 1 start a player modifier whose b callback sets
					// powerUpState to 1 or 2 and whose a callback sets it back to 0. Types 2 and 3
					// change the column offset by 0.4 up or down. Type 4 turns collisions off in
					// its b callback and on again in its a callback.
					switch (trackManager.track.powerUpState) {
					case 0:
						if (trackManager.track.splash.k() == 0) {
							player.a(new p(new i.a_2() {

								@Override
								public void a(final g<org.andengine.c.b_2> pModifier,
										final org.andengine.c.b_2 pItem) {
									trackManager.track.powerUpState = 0;
									powerUpEndTime = engine
											.f();
								}

								@Override
								public void b(final g<org.andengine.c.b_2> pModifier,
										final org.andengine.c.b_2 pItem) {
									trackManager.track.powerUpState = 1;
									powerUpStartTime = engine
											.f();
								}

							}, new o(4f / 8f, 1f, 1.2f),
									new org.andengine.c.b.c_2(
											25f / 2f), new j(
											new p(
													new org.andengine.c.b.b_2(
															1f / 4f,
															trackManager.track.highlightColor,
															new org.andengine.f.a.b.a_2(
																	1.0f,
																	0.0f,
																	0.0f)),
													new org.andengine.c.b.b_2(
															1f / 4f,
															new org.andengine.f.a.b.a_2(
																	1.0f,
																	0.0f,
																	0.0f),
															trackManager.track.highlightColor)),
											4), new o(4f / 8f,
											1.2f, 1f)));
						} else if (trackManager.track.splash.k() == 1) {
							player.a(new p(new i.a_2() {

								@Override
								public void a(final g<org.andengine.c.b_2> pModifier,
										final org.andengine.c.b_2 pItem) {
									trackManager.track.powerUpState = 0;
									powerUpEndTime = engine
											.f();
								}

								@Override
								public void b(final g<org.andengine.c.b_2> pModifier,
										final org.andengine.c.b_2 pItem) {
									trackManager.track.powerUpState = 2;
									powerUpStartTime = engine
											.f();
								}

							}, new o(4f / 8f, 1f, 0.75f),
									new org.andengine.c.b.c_2(
											25f / 2f), new j(
											new p(
													new org.andengine.c.b.b_2(
															1f / 4f,
															trackManager.track.highlightColor,
															new org.andengine.f.a.b.a_2(
																	1.0f,
																	0.0f,
																	0.0f)),
													new org.andengine.c.b.b_2(
															1f / 4f,
															new org.andengine.f.a.b.a_2(
																	1.0f,
																	0.0f,
																	0.0f),
															trackManager.track.highlightColor)),
											4), new o(4f / 8f,
											0.75f, 1f)));
						} else if (trackManager.track.splash.k() == 2) {
							// The enemy speed changes by 0.4 from columns[0], not from the current
							// lane.
							trackManager.track.onGameTick(trackManager.track.columns[0].getOffsetY() + 0.4f);
						} else if (trackManager.track.splash.k() == 3) {
							trackManager.track.onGameTick(trackManager.track.columns[0].getOffsetY() - 0.4f);
						} else if (trackManager.track.splash.k() == 4) {
							player.a(new p(
									new i.a_2() {
										@Override
										public void a(final g<org.andengine.c.b_2> pModifier,
												final org.andengine.c.b_2 pItem) {
											trackManager.track.collisionsEnabled = true;
											invertEndTime = engine
													.f();
										}

										@Override
										public void b(final g<org.andengine.c.b_2> pModifier,
												final org.andengine.c.b_2 pItem) {
											trackManager.track.collisionsEnabled = false;
											invertStartTime = engine
													.f();
										}

									},
									new j(
											new p(
													new org.andengine.c.b.b_2(
															0.125f,
															trackManager.track.highlightColor,
															new org.andengine.f.a.b.a_2(
																	0.0f,
																	1.0f,
																	0.0f)),
													new org.andengine.c.b.b_2(
															0.125f, new org.andengine.f.a.b.a_2(
																	0.0f,
																	1.0f,
																	0.0f),
															trackManager.track.highlightColor)),
											24),
									new j(
											new p(
													new org.andengine.c.b.b_2(
															1f / 4f,
															trackManager.track.highlightColor,
															new org.andengine.f.a.b.a_2(
																	1.0f,
																	0.5f,
																	0.0f)),
													new org.andengine.c.b.b_2(
															1f / 4f, new org.andengine.f.a.b.a_2(
																	1.0f,
																	0.5f,
																	0.0f),
															trackManager.track.highlightColor)),
											4),
									new j(
											new p(
													new org.andengine.c.b.b_2(0.5f,
															trackManager.track.highlightColor,
															new org.andengine.f.a.b.a_2(
																	1.0f,
																	0.0f,
																	0.0f)),
													new org.andengine.c.b.b_2(0.5f,
															new org.andengine.f.a.b.a_2(
																	1.0f,
																	0.0f,
																	0.0f),
															trackManager.track.highlightColor)),
											2)));
							playerGlow.a(new p(
									new i.a_2() {
										@Override
										public void a(final g<org.andengine.c.b_2> pModifier,
												final org.andengine.c.b_2 pItem) {
											glowEndTime = engine
													.f();
										}

										@Override
										public void b(final g<org.andengine.c.b_2> pModifier,
												final org.andengine.c.b_2 pItem) {
											glowStartTime = engine
													.f();
										}

									}, new org.andengine.c.b.g(0.5f),
									new org.andengine.c.b.c_2(15f / 2f),
									new h(2f)));
						}
						break;
					case 1: // Power Up Active
						// While state 1 is set, types 2 and 3 still change the offset. Any other
						// type calls O(), adds the reversing o(0.5f, 1.2f, 1.0f) and sets state 0
						// without waiting for the a callback.
						if (trackManager.track.splash.k() == 2) {
							trackManager.track.onGameTick(trackManager.track.columns[0].getOffsetY() + 0.4f);
						} else if (trackManager.track.splash.k() == 3) {
							trackManager.track.onGameTick(trackManager.track.columns[0].getOffsetY() - 0.4f);
						} else {
							player.O();
							player.a(new o(0.5f, 1.2f, 1.0f)); // Reversal of Power Up.
							trackManager.track.powerUpState = 0;
						}
						break;
					// State 2 follows the same rules as state 1, with 0.75 in place of 1.2 in the
					// reversing modifier.
					case 2:
						if (trackManager.track.splash.k() == 2) {
							trackManager.track.onGameTick(trackManager.track.columns[0].getOffsetY() + 0.4f);
						} else if (trackManager.track.splash.k() == 3) {
							trackManager.track.onGameTick(trackManager.track.columns[0].getOffsetY() - 0.4f);
						} else {
							player.O();
							player.a(new o(0.5f, 0.75f, 1.0f)); // Reversal of Power Up.
							trackManager.track.powerUpState = 0;
						}
						break;
					default:
						break;
					}
					// Hide the pickup; ignore further collisions until the delay has run
					trackManager.track.splash.a(new l(
							new o(
									0.5f, 1.0f, 0.0f),
							new org.andengine.c.b.c_2(
									trackManager.track.barLength * 2f,
									new i.a_2() {

										@Override
										public void a(
												final g<org.andengine.c.b_2> pModifier,
												final org.andengine.c.b_2 pItem) {
											pModifier.g();
											pickupCooldown = false;
										}

										@Override
										public void b(
												final g<org.andengine.c.b_2> pModifier,
												final org.andengine.c.b_2 pItem) {
											pickupCooldown = true;
										}
									})));
				}
			}
		});
	}

	/**
	 * Registers an update handler for the finish line. The line is columns[checkpointLane].y()
	 * minus half of flashSprite's A(), and the handler acts only while flashSprite.u() and
	 * stageActive hold. It then saves the best star count, records the stage, lights the marker,
	 * and either ends the level or stores the track's current speed values.
	 */
	private void registerFinishHandler() {
		final SharedPreferences preferences = activity.getPreferences(Context.MODE_PRIVATE);
		// stageActive starts true at every registration. resetStage calls this method again after
		// each death, adding a new handler.
		stageActive = true;
		a(new org.andengine.b.b.d_2() {
			@Override
			public void o_() {}

			@Override
			public void a_(
					float pSecondsElapsed) {
				// Example: column y 900 and flashSprite A() 60 put the line at 870, so a player at
				// y 875 triggers the block.
				if (player.y() > trackManager.track.columns[activity.checkpointLane].y()
						- trackManager.track.flashSprite.A() / 2f
						&& trackManager.track.flashSprite.u() && stageActive) {

					trackManager.track.glowSprite.a(new l(new o(
							trackManager.track.barLength * 1f, 0f, 3f,
							org.andengine.f.g.a.e_2.a()), new org.andengine.c.b.a_2(
							trackManager.track.barLength * 1f, 1f, 0.0f,
							new i.a_2() {
								@Override
								public void a(
										final g<org.andengine.c.b_2> pModifier,
										final org.andengine.c.b_2 pItem) {
									activity.a(new Runnable() {

										@Override
										public void run() {
											trackManager.track.glowSprite.O();
											if (trackManager.track.glowSprite.u()) {
												trackManager.track.glowSprite.K();
											}
										}
									});
								}

								@Override
								public void b(
										final g<org.andengine.c.b_2> pModifier,
										final org.andengine.c.b_2 pItem) {
								}
							}, org.andengine.f.g.a.b_2.a())));

					// The best count is stored under "noOfStarsCollected" plus trackIndex, and
					// only when getCollected() beats the stored value, which defaults to 0.
					// Example: stored 2 and currentStage 3 write 3.
					progressManager.levels[trackManager.trackIndex]
							.setCollected(trackManager.track.currentStage);
					if (progressManager.levels[trackManager.trackIndex]
							.getCollected() > preferences.getInt("noOfStarsCollected"
							+ trackManager.trackIndex,
							0)) {
						preferences.edit().putInt("noOfStarsCollected"
								+ trackManager.trackIndex,
								trackManager.track.currentStage).apply();
					}

					// This modifier's b callback does the stage bookkeeping. Its a callback sets
					// stageActive back to true and posts the flash and title cleanup through
					// activity.a.
					trackManager.track.flashSprite.a(new o(0.5f, 1f, 0f, new i.a_2() {
						@Override
						public void a(
								final g<org.andengine.c.b_2> pModifier,
								final org.andengine.c.b_2 pItem) {
							pModifier.g();
							stageActive = true;
							activity.a(new Runnable() {
								@Override
								public void run() {
									trackManager.track.flashSprite.O();
									if (trackManager.track.flashSprite.u()) {
										trackManager.track.flashSprite.K();
									}
									if (trackManager.track.titleSprite.u()) {
										trackManager.track.titleSprite.K();
									}
								}
							});
						}

						@Override
						public void b(
								final g<org.andengine.c.b_2> pModifier,
								final org.andengine.c.b_2 pItem) {
							Bundle params = new Bundle();
							params.putInt("level_number", trackManager.trackIndex);
							params.putInt("stage_no_completed", trackManager.track.stageNumber);
							activity.analytics.logEvent("stage_completed", params);

							// stageSaved and stageNumber let a continue resume here. resetStage
							// keeps currentStage, and the continue path sets it from stageNumber.
							trackManager.track.stageSaved = true;
							trackManager.track.stageNumber = trackManager.track.currentStage;

							stageActive = false;
							// When currentStage equals spacings.length the level is over. The
							// saved stage is cleared so the next play starts from 0, collisions
							// stop, and the player runs its exit modifiers. showLevelComplete is
							// called from the delay modifier after 3.5 times barLength.
							if (trackManager.track.currentStage == trackManager.track.spacings.length) {
								Bundle subParams = new Bundle();
								subParams.putInt("level_number", trackManager.trackIndex);
								activity.analytics.logEvent("level_completed", subParams);
								inputEnabled = false;
								activity.trackActive = false;
								trackManager.track.stageSaved = false;
								trackManager.track.stageNumber = 0;
								trackManager.track.collisionsEnabled = false;
								activity.checkpointLane = 0;
								player.O();
								// scale holds player.C(), so the pulse goes from it to 1.5, back
								// to it, and then to 2.5 while the player moves to the centre and
								// upward to 1.4 times cameraHeight.
								float scale = player.C();

								// Pulse the player, fly it off the top, then show the result screen
								player.a(new l(new p(new o(2f
										* trackManager.track.barLength / 3f, scale, 1.5f,
										org.andengine.f.g.a.g.a()), new o(
												2f
												* trackManager.track.barLength / 3f,
										1.5f, scale, org.andengine.f.g.a.g.a()), new o(
												2f
												* trackManager.track.barLength / 3f, scale,
												2.5f, org.andengine.f.g.a.g.a())), new p(
														new k(
																2f
																* trackManager.track.barLength,
																player.x(),
																player.y(),
																cameraWidth / 2f,
																player.y(), org.andengine.f.g.a.g.a()),
														new k(
																trackManager.track.barLength,
																cameraWidth / 2f,
																player.y(),
																cameraWidth / 2f,
																cameraHeight
																* 1.4f, org.andengine.f.g.a.c_2
																.a())),
														new org.andengine.c.b.c_2(
																3.5f
																* trackManager.track.barLength,
																new i.a_2() {
																	@Override
																	public void a(
																			final g<org.andengine.c.b_2> pModifier,
																			final org.andengine.c.b_2 pItem) {
																		showLevelComplete();
																	}

																	@Override
																	public void b(
																			final g<org.andengine.c.b_2> pModifier,
																			final org.andengine.c.b_2 pItem) {
																	}
																})));
							} else {
								// For a stage that is not the last, the values that the lane
								// updates change (the column offset, speedRange and splashX) and
								// speedCurrent are stored on the track.
								trackManager.track.startX = trackManager.track.columns[0]
										.getOffsetY();
								trackManager.track.startY = trackManager.track.speedCurrent;
								trackManager.track.targetX = trackManager.track.speedRange;
								trackManager.track.targetY = trackManager.track.splashX;
							}
						}
					}));

					// currentStage must be at least 1 here. At 0 the index would be -1.
					progressMarkersLit[trackManager.track.currentStage - 1]
							.a(new org.andengine.c.b.g(1f));
				}
			}
		});
	}

	/**
	 * Resets each bar child with O() and a colour whose green part grows from 0 towards 0.5 along
	 * the bar, and attaches the bar and markers on first use. It places each marker over the child
	 * for its threshold and picks progressIndex. A fresh run starts at 0. A saved stage starts at
	 * its threshold child, and the markers already earned get k(1f).
	 */
	public void resetProgressBar() {
		// *** Progress Indicator ***
		for (int i = 0; i < progressBar.c(); i++) {
			progressBar.b(i).O();
			// Example: child 35 gets green 35 / 71 * 0.5, about 0.246, while child 0 gets 0.
			progressBar.b(i).a(1f, (i / 71.0f) * 0.5f, 0f);
		}
		if (!progressBar.u()) {
			progressStrip.d(progressBar);
		}
		// Attach Progress Markers
		for (int i = 0; i < progressMarkers.length; i++) {
			// Maps a threshold to a child index. Example: spacing 30 on a trackLength of 120 gives
			// 30 * 71 / 120 = 17.75, truncated to 17, so lastDraw is 16. lastDraw - 1 must stay at
			// 0 or above, so no threshold may sit at the very start of the track.
			int lastDraw = (int) ((trackManager.track.spacings[i] * 71f) / trackManager.track.trackLength) - 1;
			progressMarkers[i].d(progressBar.b(lastDraw).x() + 0f);
			progressMarkers[i].a(1f, 1f, 1f);
			progressMarkersLit[i].d(progressBar.b(lastDraw).x() + 0f);
			progressMarkersLit[i].a(1f, 1f, 0f);
			progressMarkersLit[i].O();
			progressMarkersLit[i].k(0f);
			// Markers are attached, and the ticks around them get a(false), only on the first
			// call. Later calls only move and recolour the markers.
			if (!progressMarkers[i].u()) {
				// Hide the ticks under the marker
				if (i < progressMarkers.length - 1) {
					progressBar.b(lastDraw).a(false);
					progressBar.b(lastDraw - 1).a(false);
					progressBar.b(lastDraw + 1).a(false);
				} else {
					progressBar.b(lastDraw).a(false);
					progressBar.b(lastDraw - 1).a(false);
				}
				progressStrip.d(progressMarkersLit[i]);
				progressStrip.d(progressMarkers[i]);
			}
		}
		// Example: a trackLength of 142 gives a timer interval of 2.
		progressStep = trackManager.track.trackLength / 71.0f;

		if (!trackManager.track.stageSaved) {
			progressIndex = 0;
		} else {
			// With a saved stage the bar resumes from the child of spacings[stageNumber - 1], so
			// stageNumber must be at least 1 whenever stageSaved is true. Example: spacings {30,
			// 60, 90}, trackLength 120 and stageNumber 2 give 60 * 71 / 120 = 35.5, so
			// progressIndex is 35 and markers 0 and 1 get k(1f).
			progressIndex = (int) ((trackManager.track.spacings[trackManager.track.stageNumber - 1]) * 71f
					/ trackManager.track.trackLength);
			progressIndex = (int) ((trackManager.track.spacings[trackManager.track.stageNumber - 1]) * 71f
					/ trackManager.track.trackLength);
			for (int i = 0; i < progressMarkersLit.length; i++) {
				if (i < trackManager.track.stageNumber) {
					progressMarkersLit[i].k(1f);
				}
			}
		}
	}

	/**
	 * Registers a repeating timer at progressStep. Each tick advances progressIndex and gives that
	 * child a b_2 colour modifier from its I() value to green. Once the index reaches
	 * progressBar.c(), the timer passes itself to the scene's b(...). The child at the starting
	 * index gets the same modifier right away, so the bar begins at progressIndex rather than one
	 * past it.
	 */
	public void startProgressTimer() {
		a(new org.andengine.b.b.c.b_2(progressStep, true,
				new org.andengine.b.b.c.a_2() {
					@Override
					public void a(
							org.andengine.b.b.c.b_2 pTimerHandler) {
						progressIndex++;
						if (progressIndex < progressBar.c()) {
							progressBar.b(progressIndex).a(
									new org.andengine.c.b.b_2(1f, progressBar
											.b(progressIndex).I(), new org.andengine.f.a.b.a_2(0f, 1f, 0f)));
						} else {
							GameScene.this.b(pTimerHandler);
						}
					}
				}));
		progressBar.b(progressIndex).a(
				new org.andengine.c.b.b_2(1f, progressBar
						.b(progressIndex).I(), new org.andengine.f.a.b.a_2(
								0f, 1f, 0f)));
	}

	/**
	 * Attaches particleSystem and playerFlare to the scene on first use, turns the particle system
	 * on, and registers an update handler. Every frame that handler keeps emitterPosition at the
	 * player's x and y and calls playerFlare.c(splash).
	 */
	public void startPlayerEffects() {
		if (!particleSystem.u()) {
			d(particleSystem);
		}
		if (!playerFlare.u()) {
			d(playerFlare);
		}

		particleSystem.a(true);
		a(new org.andengine.b.b.d_2() {
			@Override
			public void o_() {}

			@Override
			public void a_(float pSecondsElapsed) {
				emitterPosition.b(player.x());
				emitterPosition.c(player.y() - 0f);
				playerFlare.c(trackManager.track.splash);
			}
		});
	}

	/**
	 * Builds the tutorial overlay for track 0. It creates seven text sprites, all given k(0f), and
	 * a tap sprite registered for touches. The first touch on the tap sprite enables input and
	 * starts the tutorial timeline.
	 */
	public void createTutorial() {
		tutorialStarted = false;
		resources.loadTutorialTextures();
		tutorialOverlay = new org.andengine.c.a_2(cameraWidth / 2f,
				cameraHeight / 2f, cameraWidth,
				cameraHeight);
		tutorialTextOne = new org.andengine.c.g.d_2(cameraWidth / 2f,
				cameraHeight / 2f + 290f,
				resources.tutText0Region, vbom);
		tutorialTextTwo = new org.andengine.c.g.d_2(cameraWidth / 2f,
				cameraHeight / 2f + 290f,
				resources.tutText1Region, vbom);
		tutorialTextThree = new org.andengine.c.g.d_2(cameraWidth / 2f,
				cameraHeight / 2f + 290f,
				resources.tutText2Region, vbom);
		tutorialTextFour = new org.andengine.c.g.d_2(cameraWidth / 2f,
				cameraHeight / 2f + 290f,
				resources.tutStopRegion, vbom);
		tutorialTextFive = new org.andengine.c.g.d_2(cameraWidth / 2f,
				cameraHeight / 2f + 290f,
				resources.tutRaveRegion, vbom);

		// ******** -- Tap to Start -- ********
		tutorialTapSprite = new org.andengine.c.g.d_2(cameraWidth / 2f,
				cameraHeight / 2f - 400f,
				resources.tutTapHoldRegion, vbom) {
			@Override
			public boolean a(
					org.andengine.d.b.a_2 pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// tutorialStarted lets only the first touch act. Later touches return false and
				// change nothing.
				if (!tutorialStarted) {
					tutorialTapSprite
							.a(new o(
									trackManager.track.beatTime * 2f,
									1f, 0f, org.andengine.f.g.a.a_2
											.a()));
					inputEnabled = true;
					tutorialStarted = true;
					activity.analytics.logEvent("tutorial_begin", null);
					startTutorial();
				}
				return false;
			}
		};
		a((org.andengine.c.e.d_2) tutorialTapSprite);

		tutorialTextSix = new org.andengine.c.g.d_2(
				cameraWidth / 2f, cameraHeight / 2f - 250f,
				resources.tutMoveRegion, vbom);

		tutorialTextSeven = new org.andengine.c.g.d_2(
				cameraWidth / 2f, cameraHeight / 2f - 250f,
				resources.tutAvoidRegion, vbom);

		tutorialOverlay.d(tutorialTextOne);
		tutorialOverlay.d(tutorialTextTwo);
		tutorialOverlay.d(tutorialTextThree);
		tutorialOverlay.d(tutorialTextFour);
		tutorialOverlay.d(tutorialTextFive);
		tutorialOverlay.d(tutorialTapSprite);
		tutorialOverlay.d(tutorialTextSix);
		tutorialOverlay.d(tutorialTextSeven);
		// Level 1 Tutorial Text
		tutorialTextOne.k(0f);
		tutorialTextTwo.k(0f);
		tutorialTextThree.k(0f);
		tutorialTextFour.k(0f);
		tutorialTextFive.k(0f);
		tutorialTextSix.k(0f);
		tutorialTextSeven.k(0f);
	}

	/**
	 * Schedules every tutorial text by beatTime and barLength. Each text gets an optional delay, a
	 * g(beatTime) step, a hold, and an h(beatTime) step. Example with barLength 2: text two waits
	 * 8, texts three and seven wait 16, four waits 24 and five waits 28 before their first step.
	 */
	public void startTutorial() {
		// onGameTick(0f) here and onGameTick(4.0f) in the last text's b callback, which also sets
		// tutorialMode to 0, bracket the tutorial run.
		trackManager.track.onGameTick(0f);
		tutorialTextOne
				.a(new p(
						new org.andengine.c.b.g(
								trackManager.track.beatTime),
						new org.andengine.c.b.c_2(
								trackManager.track.beatTime * 12f),
						new h(trackManager.track.beatTime)));
		tutorialTextSix
				.a(new p(
						new org.andengine.c.b.g(
								trackManager.track.beatTime),
						new org.andengine.c.b.c_2(
								28f * trackManager.track.beatTime),
						new h(trackManager.track.beatTime)));
		tutorialTextTwo
				.a(new p(
						new org.andengine.c.b.c_2(
								4f * trackManager.track.barLength),
						new org.andengine.c.b.g(
								trackManager.track.beatTime),
						new org.andengine.c.b.c_2(
								trackManager.track.beatTime * 12f),
						new h(trackManager.track.beatTime)));
		tutorialTextThree
				.a(new p(
						new org.andengine.c.b.c_2(
								8f * trackManager.track.barLength),
						new org.andengine.c.b.g(
								trackManager.track.beatTime),
						new org.andengine.c.b.c_2(
								trackManager.track.beatTime * 12f),
						new h(trackManager.track.beatTime)));
		tutorialTextSeven
				.a(new p(
						new org.andengine.c.b.c_2(
								8f * trackManager.track.barLength),
						new org.andengine.c.b.g(
								trackManager.track.beatTime),
						new org.andengine.c.b.c_2(
								trackManager.track.beatTime * 12f),
						new h(trackManager.track.beatTime)));
		tutorialTextFour
				.a(new p(
						new org.andengine.c.b.c_2(
								trackManager.track.barLength * 12f),
						new org.andengine.c.b.g(
								trackManager.track.beatTime),
						new org.andengine.c.b.c_2(
								6f * trackManager.track.beatTime),
						new h(trackManager.track.beatTime)));
		tutorialTextFive
				.a(new p(
						new org.andengine.c.b.c_2(
								14f * trackManager.track.barLength),
						new org.andengine.c.b.g(
								trackManager.track.beatTime),
						new org.andengine.c.b.c_2(
								6f * trackManager.track.beatTime),
						new h(
								trackManager.track.beatTime,
								new i.a_2() {

									@Override
									public void a(final g<org.andengine.c.b_2> pModifier,
											final org.andengine.c.b_2 pItem) {
										activity.analytics.logEvent("tutorial_complete", null);
									}

									@Override
									public void b(final g<org.andengine.c.b_2> pModifier,
											final org.andengine.c.b_2 pItem) {
										trackManager.track.onGameTick(4.0f);
										activity.tutorialMode = 0;
									}
								})));
	}

	/**
	 * Adds a black full-screen rectangle with k(0f) to the HUD, so hud must already exist. When
	 * its g(0.5f) modifier calls back, it calls engine.m(). Then, on the UI thread, it calls
	 * activity.showAd() when ads are not removed and isAdReady() is true, calls engine.a(0L),
	 * switches to the main menu, and passes null to camera.a.
	 */
	public void exitToLevelSelect() {
		org.andengine.c.d.b_2 overlay = new org.andengine.c.d.b_2(cameraWidth / 2f,
				cameraHeight / 2f, cameraWidth, cameraHeight, vbom);
		overlay.a(0f, 0f, 0f);
		overlay.k(0f);
		hud.d(overlay);
		overlay.a(new org.andengine.c.b.g(0.5f,
				new i.a_2() {
					@Override
					public void a(
							final g<org.andengine.c.b_2> pModifier,
							final org.andengine.c.b_2 pItem) {
						engine.m();
						activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								if (!activity.adsRemoved && activity.isAdReady()) {
									activity.showAd();
								}
								engine.a(0L);
								SceneManager.getInstance().showMainMenu();
								camera.a((org.andengine.b.a.a.a_2) null);
							}
						});
					}

					@Override
					public void b(final g<org.andengine.c.b_2> pModifier, final org.andengine.c.b_2 pItem) {
					}
				}));
	}

	/**
	 * Ad-availability callback. It acts only while the game-over panel is up, continues are below
	 * 16 and a stage is saved. It then shows or hides the ad button and sets canWatchAd to match
	 * activity.vungleAdAvailable. Neither argument is read.
	 */
	@Override
	public void onSimpleEvent(String eventName, boolean available) {
		if (menuVisible && activity.continues < 16
				&& trackManager.track.stageSaved) {
			if (activity.vungleAdAvailable) {
				watchAdButton.k(1.0f);
				watchAdButton.a(true);
				canWatchAd = true;
			} else {
				System.out.println("Should be making watchAdButton NOT visible (Vungle)");
				watchAdButton.a(false);
				canWatchAd = false;
			}
		}
	}

	/**
	 * Ad-finished callback. It moves to the UI thread and then through activity.a. A completed ad
	 * adds 5 continues, stores them under "C" and updates the counter. Example: 14 continues
	 * become 19, which hides the ad button, while 3 become 8 and keep it if an ad is available.
	 */
	@Override
	public void onEvent(String eventName, final boolean completed, boolean unused) {
		System.out.println("Vungle Ad Ended!");
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				activity.a(new Runnable() {

					@Override
					public void run() {
						if (completed) {
							activity.continues += 5;
							prefs.edit().putInt("C", activity.continues).apply();
							continuesText.a(Integer.toString(activity.continues));
						}
						if (activity.vungleAdAvailable && activity.continues < 16) {
							System.out.println("Vungle Ad ended and vungle ad IS available");
							watchAdButton.k(1f);
							watchAdButton.a(true);
							canWatchAd = true;
						} else {
							System.out.println("Vungle Ad ended and vungle ad IS NOT available");
							watchAdButton.a(false);
							canWatchAd = false;
						}

						adOverlay.a(new h(0.5f));
					}
				});
			}
		});
	}

	/**
	 * Resets adOverlay with a(0, 0, 0) and k(0f) and adds it to the HUD only once. When its
	 * g(0.5f) modifier calls back, it calls engine.a(0L) and activity.playAd() on the UI thread.
	 */
	public void showAdOverlay() {
		adOverlay.a(0f, 0f, 0f);
		adOverlay.k(0f);
		if (!adOverlay.u()) {
			hud.d(adOverlay);
		}
		adOverlay.a(new org.andengine.c.b.g(0.5f,
				new i.a_2() {
					@Override
					public void a(
							final g<org.andengine.c.b_2> pModifier,
							final org.andengine.c.b_2 pItem) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								engine.a(0L);
								activity.playAd();
							}
						});
					}

					@Override
					public void b(
							final g<org.andengine.c.b_2> pModifier,
							final org.andengine.c.b_2 pItem) {
					}
				}));
	}
}
