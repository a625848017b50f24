/*
 * Runs a 120 bpm scrolling level on top of the bar scene base. onSceneChanged fills the shared
 * tempo, colour and layout fields and builds the two full-screen layers and the splash sprite.
 * onGameReset builds four columns of 32 mirrored cells, and attachColumns adds them to the scene.
 * onGameStart applies the starting stage through onLaneChanged, then builds the flash and
 * background sequences and the fx stage timer and registers them with the per-update barUpdater
 * from updateBars. That updater lowers each column's y by its step, waves its x and cells, and
 * recycles a column behind the last one once it passes -columnHeight / 2, sometimes placing a
 * splash in the gap.
 */
package com.brirotra.ravestar.level;

import android.opengl.GLES20;
import java.util.Random;

import org.andengine.c.b.m;
import org.andengine.c.b.n;
import org.andengine.c.b.o;
import org.andengine.c.b.p;

import com.brirotra.ravestar.base.Shape;
import com.brirotra.ravestar.element.SpriteDefinition;
import com.brirotra.ravestar.element.SpriteTemplate;
import com.brirotra.ravestar.base.BarScene;
import com.brirotra.ravestar.base.BaseScene;

public class ElegantTechnoLevel extends BarScene {
	/**
	 * Passed to splash.d at creation. barUpdater copies splash.k() into it and sets its x beside
	 * the splash, using the offsets table and the half of the screen the splash is on.
	 */
	public org.andengine.c.g.e_2 stackSprite;

	public ElegantTechnoLevel(BaseScene scene) {
		super(scene);
	}
	
	@Override
	public void onSceneChanged(BaseScene scene) {
		// These are the level's defaults. For stages 1 and 2, onLaneChanged later replaces the
		// step, speedCurrent, speedRange and splashX with the base's start and target fields.
		active = false;
		currentStage = 0;
		dropEnabled = true;
		debugMode = false;
		musicTrack = 0;
		bpm = 120f;
		// At bpm 120 a block lasts 60 / 120 = 0.5 s and a four-block bar lasts 2 s, so
		// barLength * 8f is 16 s.
		beatTime = (60f / bpm);
		barLength = beatTime * 4f;
		startDelay = 0f;
		fallSpeed = 192f;
		palette = new org.andengine.f.a.b.a_2[4];
		accentColor = new org.andengine.f.a.b.a_2(0f, 0f, 0f);
		// Channels are written as 0 to 255 and divided down to the 0..1 range the other values
		// here use.
		palette[3] = new org.andengine.f.a.b.a_2(241f / 255f, 224f / 255f, 150f / 255f); // lightest
		palette[2] = new org.andengine.f.a.b.a_2(239f / 255f, 169f / 255f, 72f / 255f);
		palette[1] = new org.andengine.f.a.b.a_2(255f / 255f, 81f / 255f, 47f / 255f);
		palette[0] = new org.andengine.f.a.b.a_2(190f / 255f, 37f / 255f, 41f / 255f);
		highlightColor = new org.andengine.f.a.b.a_2(1f, 1f, 1f);
		colorLight = new org.andengine.f.a.b.a_2(0f, 0f, 1f);
		colorDark = new org.andengine.f.a.b.a_2(0f, 210f / 255f, 1f);
		spacings = new float[]{64f, 128f, 192f};
		startIndex = 0;
		splashEnabled = true;
		sideMargin = 140f;
		// This gap between consecutive columns is used in three places: the starting stack in
		// onGameReset, the same stack in onGameEnd, and the queueing of a recycled column behind
		// the one before it.
		rowSpacing = 600;
		// Recycled columns get an x-wave rate whose size lies in [speedBase, speedBase +
		// speedRange). onLaneChanged stage 0 puts speedRange back to this same 1.2.
		speedRange = 1.2f;
		speedCurrent = speedRange;
		speedBase = 1.2f;
		// onLaneChanged stage 0 passes this to onGameTick when tutorialMode is 0, so each column's
		// y drops by 4 per update. With rowSpacing 600, a column takes 150 updates to cover the
		// gap.
		cellWidth = 4f;
		lineOffset = 0.0125f;
		// rowRandom.nextInt takes this as its bound, so it has to stay positive.
		jitterRange = 200;
		splashY = 50f;
		// onLaneChanged stage 0 repeats this assignment, while stages 1 and 2 take targetY
		// instead.
		splashX = splashY;
		barThickness = 0.5f;
		lineSpacing = 42f;
		lineWidth = 5.45f;
		randomizeRows = false;
		tutorialMode = false;
		endless = false;
		spawnInterval = 0.1f;
		scaleFactor = 0.125f;
		
		// This generator is separate from the base's random. rowRandom drives column speed, side,
		// phase and the splash, and random drives cell tiles and row rotations.
		rowRandom = new Random();
		
		engine.m();
		// The track is picked by musicTrack, so that field has to be set before this call.
		resources.loadMusicTrack(musicTrack);
		
		// particle layer
		particleLayer = new org.andengine.c.d.b_2(sceneWidth / 2f, sceneHeight / 2f, sceneWidth, sceneHeight, vertexManager);
		particleLayer.b(accentColor);
		scene.d(particleLayer);
		
		flashLayer = new org.andengine.c.d.b_2(sceneWidth / 2f, sceneHeight / 2f, sceneWidth, sceneHeight, vertexManager);
		flashLayer.a(1f, 1f, 1f);
		flashLayer.a(false);
		
		// The splash overrides the per-update method so it keeps following column 0's step after
		// barUpdater has placed it and chosen its tile.
		splash = new com.a.a.a.a.a.b.a_2(0f, 0f, resources.powerupsTiledRegion, vertexManager) {
			
			@Override
			public void a(float deltaTime) {
				super.a(deltaTime);
				
				// Tested before the move, so it uses the previous update's position. The splash
				// scrolls by column 0's step.
				if (y() < -columnHeight) {
					K();
				}
				
				// set splash y position
				e(y() - columns[0].getOffsetY());
			}
		};
		// The y is splash.A() / 2. The x is left at 0 here and set in barUpdater each time a
		// splash is placed.
		stackSprite = new org.andengine.c.g.e_2(0f, splash.A() / 2f, resources.powerUpExplainRegion, vertexManager);
		splash.d(stackSprite);
		
		// 7 by 32: one row per fx stage (0 to 6) and one slot per cell index.
		lightPatterns = new org.andengine.c.b.i[7][32];
	}
	
	/**
	 * Builds the background list bgFxTimers and the flash list flashTimers, plus one repeating
	 * timer for each that steps to the next entry and re-arms with that entry's length. When
	 * activity.tutorialMode is 0 the flash list has 8 entries; otherwise it has 7. Neither timer
	 * is registered here: onGameStart registers both.
	 */
	public void buildSequences() {
		// Both lists total 96 bars (8+8+16+8+8+16+16+16 and 16+16+8+8+16+16+16); difficulty only
		// changes how that time is divided.
		if (activity.tutorialMode == 0) 
			flashTimers = new SpriteTemplate[8];
		else
			flashTimers = new SpriteTemplate[7];
		
		bgFxTimers = new SpriteDefinition[4];
		
		// Each entry takes its length twice, once for itself and once beside two colours. Entry 0
		// runs from accentColor to a dark blue over 32 bars, which is 64 s at 120 bpm. The four
		// entries total 100 bars.
		bgFxTimers[0] = new SpriteDefinition(barLength * 32, null, 
				new org.andengine.c.b.b_2(32f * barLength, accentColor, new org.andengine.f.a.b.a_2(0f, 0f, 0.25f)));
		bgFxTimers[1] = new SpriteDefinition(barLength * 16f, null, 
				new org.andengine.c.b.b_2(barLength * 16f, new org.andengine.f.a.b.a_2(0f, 0f, 0.25f), new org.andengine.f.a.b.a_2(0f, 0f, 0.25f)));
		bgFxTimers[2] = new SpriteDefinition(barLength * 16f, null, 
				new org.andengine.c.b.b_2(barLength * 16f, new org.andengine.f.a.b.a_2(0.75f, 0f, 0.75f), accentColor));
		bgFxTimers[3] = new SpriteDefinition(barLength * 36f, null, 
				new org.andengine.c.b.b_2(36f * barLength, accentColor, new org.andengine.f.a.b.a_2(0f, 0f, 0.25f)));
		
		// Repeats with each entry's own length. Once bgFxIndex reaches bgFxTimers.length the
		// handler unregisters itself. Durations are 32, 16, 16 and 36 bars.
		fxUpdater = new org.andengine.b.b.c.b_2(bgFxTimers[bgFxIndex].scale, true, 
				new org.andengine.b.b.c.a_2() {
					
					@Override
					public void a(org.andengine.b.b.c.b_2 pTimerHandler) {
						// The new interval is read after bgFxNext returns, so it comes from
						// whatever bgFxIndex that call leaves.
						if (bgFxIndex < bgFxTimers.length) {
							bgFxNext();
							pTimerHandler.b(bgFxTimers[bgFxIndex].scale);
						} else {
							
							// cut off last effect
							particleLayer.O();
							
							scene.b(fxUpdater);
						}
					}
				});
		
		if (activity.tutorialMode == 0) {
			// Seven of these entries pass h(beatTime * 2f), which is 1 s at 120 bpm.
			flashTimers[0] = new SpriteTemplate(barLength * 8f, new org.andengine.f.a.b.a_2(1f, 1f, 1f),
					new org.andengine.c.b.h(beatTime * 2f));
			flashTimers[1] = new SpriteTemplate(barLength * 8f, new org.andengine.f.a.b.a_2(1f, 1f, 1f),
					new org.andengine.c.b.h(beatTime * 2f));
			flashTimers[2] = new SpriteTemplate(barLength * 16f, new org.andengine.f.a.b.a_2(1f, 1f, 1f),
					new org.andengine.c.b.h(beatTime * 2f));
			flashTimers[3] = new SpriteTemplate(barLength * 8f, new org.andengine.f.a.b.a_2(1f, 1f, 1f),
					new org.andengine.c.b.h(beatTime * 2f));
			flashTimers[4] = new SpriteTemplate(barLength * 8f, new org.andengine.f.a.b.a_2(1f, 1f, 1f),
					new org.andengine.c.b.h(beatTime * 2f));
			// Entry 5 is the only one in this list with a different third argument: a_2 over 2
			// bars, from 0.85 to 0. It begins after 8+8+16+8+8 = 48 bars.
			flashTimers[5] = new SpriteTemplate(barLength * 16f, new org.andengine.f.a.b.a_2(1f, 1f, 1f),
					new org.andengine.c.b.a_2(barLength * 2f, 0.85f, 0f));
			flashTimers[6] = new SpriteTemplate(barLength * 16f, new org.andengine.f.a.b.a_2(1f, 1f, 1f),
					new org.andengine.c.b.h(beatTime * 2f));
			flashTimers[7] = new SpriteTemplate(barLength * 16f, new org.andengine.f.a.b.a_2(1f, 1f, 1f),
					new org.andengine.c.b.h(beatTime * 2f));
			
			// Both branches build the same callback and differ only in the list contents, so a
			// change to the callback has to be made in both places.
			spawnUpdater = new org.andengine.b.b.c.b_2(flashTimers[flashIndex].scale, true, 
					new org.andengine.b.b.c.a_2() {
						
						@Override
						public void a(org.andengine.b.b.c.b_2 pTimerHandler) {
							if (flashIndex < flashTimers.length) {
								flashNext();
								pTimerHandler.b(flashTimers[flashIndex].scale);
							} else {
								
								// cut off last flash effect
								flashLayer.O();
								
								scene.b(spawnUpdater);
							}
						}
					});
		} else {
			flashTimers[0] = new SpriteTemplate(barLength * 16f, new org.andengine.f.a.b.a_2(1f, 1f, 1f),
					new org.andengine.c.b.h(beatTime * 2f));
			flashTimers[1] = new SpriteTemplate(barLength * 16f, new org.andengine.f.a.b.a_2(1f, 1f, 1f),
					new org.andengine.c.b.h(beatTime * 2f));
			flashTimers[2] = new SpriteTemplate(barLength * 8f, new org.andengine.f.a.b.a_2(1f, 1f, 1f),
					new org.andengine.c.b.h(beatTime * 2f));
			flashTimers[3] = new SpriteTemplate(barLength * 8f, new org.andengine.f.a.b.a_2(1f, 1f, 1f),
					new org.andengine.c.b.h(beatTime * 2f));
			// In this list, the odd entry is at index 4. It also begins at 16+16+8+8 = 48 bars, so
			// both difficulties reach it at the same time.
			flashTimers[4] = new SpriteTemplate(barLength * 16f, new org.andengine.f.a.b.a_2(1f, 1f, 1f),
					new org.andengine.c.b.a_2(barLength * 2f, 0.85f, 0f));
			flashTimers[5] = new SpriteTemplate(barLength * 16f, new org.andengine.f.a.b.a_2(1f, 1f, 1f),
					new org.andengine.c.b.h(beatTime * 2f));
			flashTimers[6] = new SpriteTemplate(barLength * 16f, new org.andengine.f.a.b.a_2(1f, 1f, 1f),
					new org.andengine.c.b.h(beatTime * 2f));
			spawnUpdater = new org.andengine.b.b.c.b_2(flashTimers[flashIndex].scale, true, 
					new org.andengine.b.b.c.a_2() {
						
						@Override
						public void a(org.andengine.b.b.c.b_2 pTimerHandler) {
							if (flashIndex < flashTimers.length) {
								flashNext();
								pTimerHandler.b(flashTimers[flashIndex].scale);
							} else {
								
								// cut off last flash effect
								flashLayer.O();
								
								scene.b(spawnUpdater);
							}
						}
					});
		}
	}
	
	@Override
	public void onGameStart() {
		started = true;
		// sync music to the current stage
		activity.a(new Runnable() {
			
			@Override
			public void run() {
				resources.music.f();
				// Dividing the millisecond offset by 1000 backdates the start by whole seconds, so
				// a later stage counts as already that far in.
				activity.trackStartTime = engine.f() - getLaneOffset(currentStage) / 1000;
			}
		});
		
		// Before any timer starts, the loop applies the stage's per-column setup to every column.
		// spawnCount is the same counter barUpdater uses while pendingSpawn is set.
		spawnCount = 0;
		for (int i=0; i < columns.length; i++) {
			onBarSpawned(i, currentStage);
		}
		// onLaneChanged has to run before buildSequences, because the repeating timers built there
		// take their first interval from flashTimers[flashIndex] and bgFxTimers[bgFxIndex].
		onLaneChanged(currentStage);
		
		buildSequences();
		// This builds fadeTimer, which is registered further down, so it has to run first.
		createFxHandler();
		
		engine.a(0L);
		
		// onSceneChanged leaves startDelay at 0, so the else branch runs. Both branches start the
		// same timers and must be kept in step.
		if (startDelay != 0f && !active) {
			scene.a(idleTimer = new org.andengine.b.b.c.b_2(startDelay, new org.andengine.b.b.c.a_2() {
				
				@Override
				public void a(org.andengine.b.b.c.b_2 timer) {
					scene.b(idleTimer);
					
					flashNext();
					scene.a(spawnUpdater);
					
					bgFxNext();
					scene.a(fxUpdater);
					
					if (debugMode)
						resetBarCounter();
				}
			}));
		} else {
			flashNext();
			scene.a(spawnUpdater);
			
			bgFxNext();
			scene.a(fxUpdater);
			
			if (debugMode)
				resetBarCounter();
		}
		
		// fadeTimer first fires almost at once and plays fx stage fxStage, as set by
		// onLaneChanged.
		scene.a(fadeTimer);
		
		// start scrolling
		scene.a(barUpdater);
		
		int direction;
		float speed;
		// Each column gets a random sign and a speed magnitude in [speedBase, speedBase +
		// speedRange), which is 1.2 to 2.4 with the defaults. It also gets an x up to jitterRange
		// - 1 (199) either side of centre. state is seeded from x so the columns start out of
		// phase.
		for (int i = 0; i < columns.length; i++) {
			direction = rowRandom.nextInt(2);
			speed = rowRandom.nextFloat();
			if (direction == 0)
				this.columns[i].setOffsetX(speedRange * speed + speedBase);
			if (direction == 1)
				this.columns[i].setOffsetX(0f - (speedRange * speed + speedBase));
			
			if (direction == 0)
				this.columns[i].d(sceneWidth / 2f + rowRandom.nextInt(jitterRange));
			else
				this.columns[i].d(sceneWidth / 2f - rowRandom.nextInt(jitterRange));
			
			// barUpdater adds 1 to state on every update and feeds it into the column and cell
			// sine waves.
			this.columns[i].state = (int)this.columns[i].x();
		}
	}
	
	/**
	 * Puts the level back for another run. It halts the columns and returns them to the
	 * onGameReset stack. It resets each flash and background entry's position object and sets
	 * particleLayer back to accentColor. It starts a 0.25 s change on flashLayer from its current
	 * H() to 0. It needs buildSequences to have run, since both entry arrays are created only
	 * there.
	 */
	@Override
	public void onGameEnd() {
		// onGameTick only stores the per-update step on every column, so passing 0 halts
		// scrolling.
		this.onGameTick(0f);
		
		// onBarSpawned stage 3 sets this flag, and while it is set barUpdater adds no splash.
		soundMuted = false;
		
		if (flashSprite.u()) {
			flashSprite.K();
		}
		
		if (titleSprite.u()) {
			titleSprite.K();
		}
		
		// These are the same starting positions as in onGameReset, stacked rowSpacing apart
		// beyond sceneHeight; change both places together.
		columns[0].b(360f, sceneHeight + columnHeight / 2f);
		columns[1].b(200f, sceneHeight + columnHeight / 2f + rowSpacing);
		columns[2].b(520f, sceneHeight + columnHeight / 2f + rowSpacing * 2);
		columns[3].b(580f, sceneHeight + columnHeight / 2f + rowSpacing * 3);
		
		flashLayer.O();
		
		for (int j = 0; j < flashTimers.length; j++) {
			flashTimers[j].position.g();
		}
		
		particleLayer.O();
		particleLayer.b(accentColor);
		
		for (int j = 0; j < bgFxTimers.length; j++) {
			bgFxTimers[j].position.g();
		}
		
		// fade out overlay
		flashLayer.a(
				new org.andengine.c.b.a_2(0.25f, flashLayer.H(), 0f));
		
		// With beatCounter at 0, the next run applies row changes starting from row 0 (0 % 4).
		beatCounter = 0;
	}
	
	@Override
	public void onGameTick(float deltaTime) {
		// barUpdater subtracts this stored value from each column's y every update, and the splash
		// subtracts column 0's.
		for (int i = 0; i < columns.length; i++) {
			columns[i].setOffsetY(deltaTime);
		}
	}
	
	/**
	 * Builds barUpdater but does not register it; onGameStart registers it. The offsets table is
	 * captured by the anonymous class and is read only for the stackSprite position.
	 */
	@Override
	public void updateBars() {
		
		// Indexed by splash.k() and sized for values 0 to 4, the range handed to splash.a() below.
		final int[] offsets = { -30, -23, 6, 15, 0 };
		
		barUpdater = new org.andengine.b.b.d_2() {
			
			@Override
			public void a_(float pSecondsElapsed) {
				// Each column goes through two steps: the checkpoint hand-over, then either
				// movement or recycling.
				for (int i=0; i < columns.length; i++) {
					
					// Waits until the chosen lane has been recycled past sceneHeight +
					// columnHeight / 2 before moving flash and glow onto it.
					if (activity.checkpointPending
							&& i == activity.checkpointLane 
							&& columns[i].y() > sceneHeight + columnHeight / 2f) {
						
						if (flashSprite.u()) {
							flashSprite.K();
						}
					
						if (titleSprite.u()) {
							titleSprite.K();
						}
						
						if (glowSprite.u()) {
							glowSprite.K();
						}
						
						// titleSprite is handed to flashSprite only in stage 1, and only if its
						// u() is false after the K() calls above.
						flashSprite.i(1f);

						glowSprite.k(0f);
					
						columns[i].d(flashSprite);
						columns[i].d(glowSprite);
						
						if (currentStage == 1 && !titleSprite.u()) {
							flashSprite.d(titleSprite);
						}
						
						// Clearing checkpointPending makes this block run once per checkpoint.
						// pendingSpawn together with spawnCount 0 makes the next four recycles
						// call onBarSpawned.
						flashing = false;
						activity.checkpointPending = false;
						
						// reset pending spawn
						pendingSpawn = true;
						spawnCount = 0;
					}
					
					// A column stays live until its y falls to -columnHeight / 2. After that it is
					// recycled behind the previous column (column 0 behind the last) with fresh
					// speed, side and phase.
					if (columns[i].y() > -columnHeight / 2f) {
						
						// With a step of 4, a column starting at sceneHeight + columnHeight / 2
						// needs (sceneHeight + columnHeight) / 4 updates to reach the recycle
						// line.
						columns[i].e(columns[i].y() 
								- columns[i].getOffsetY());
						columns[i].state++;
						
						// The x wave is sceneWidth / 2 + 200·sin(state·π / (300·offsetX)), so its
						// period is 600·offsetX updates: 720 at offsetX 1.2. A negative offsetX
						// reverses the direction of the swing.
						if (columns[i].visible)
							columns[i].d((float) ((sceneWidth / 2f 
									+ 200f * Math.sin((columns[i].state * Math.PI) / (300.0f * columns[i].getOffsetX())))));
						
						// Here offsetX multiplies the argument instead of dividing it, so with
						// offsetX 1.2 the cell wave repeats every 600 / 1.2 = 500 updates.
						// waveAmplitude scales it.
						if (columns[i].enabled) {
							for (int j=0; j < cellSprites.length; j++)
								cellSprites[j][i].j(
										(float) (waveAmplitude * Math.sin((columns[i].state * Math.PI) 
												/ 300.0f * (columns[i].getOffsetX()))));
						}
								
						// simple sine wave 
						if (waveEnabled) {
							// The argument stays between 0.75 and 1.25.
							columns[i].h((float) (1.0f + 0.25f * Math.sin((columns[i].state * Math.PI) / 300.0f * (columns[i].getOffsetX()))));
							for (int j=0; j < cellSprites.length; j++) {
	
								// left split
								if (j < (cellSprites.length / 2)) {
									// The left and right halves get opposite signs so they move
									// mirror-wise, with a period of 300 / offsetX updates.
									cellSprites[j][i].j(
											(float) (15f * Math.sin((columns[i].state * Math.PI) 
													/ 150.0f * (columns[i].getOffsetX()))));
								} else
									cellSprites[j][i].j(
											(float) (-15f * Math.sin((columns[i].state * Math.PI) 
													/ 150.0f * (columns[i].getOffsetX()))));
							}
						}
						
					} else {
	
						// After a drop, onBarSpawned runs for the next columns.length recycled
						// columns, and the recycle after those clears the flag.
						if (pendingSpawn) {
							if (spawnCount < columns.length) {
								onBarSpawned(i, currentStage);
								
								spawnCount++;
							} else {
								pendingSpawn = false;
							}
						}
						
						// pick a random frame for the next row's cells
						if (cellSprites[0][0].l() > 1) {
							int tile = random.nextInt(cellSprites[0][0].l());
							// Cell rows are picked by beatCounter % columns.length rather than by
							// i; beatCounter rises once per recycle below.
							for (int j=0; j < cellSprites.length; j++)
								cellSprites[j][beatCounter % columns.length].a(tile);
						}
						
						// The dead, shiftRows, rotateRows and randomizeRows paths all act on row
						// beatCounter % columns.length. For example, beatCounter 5 picks row 1.
						if (columns[i].dead) {
							
							shiftColumn(beatCounter % columns.length);
						}
						
						if (shiftRows) {
							rotateColumn(beatCounter % columns.length);
						}
						
						// This is a coin flip per recycle. Every cell in the row gets 180, or
						// every cell gets 0, so a row never has mixed angles.
						if (rotateRows) {
							if (random.nextInt(2) == 1) {
								for (int j=0; j < cellSprites.length; j++) {
									cellSprites[j][beatCounter % columns.length].f(180f);
								}
							} else {
								for (int j=0; j < cellSprites.length; j++) {
									cellSprites[j][beatCounter % columns.length].f(0f);
								}
							}
						}
						
						if (randomizeRows) {
							if (random.nextInt(2) == 1) {
								for (int j=0; j < cellSprites.length; j++) {
									
									// These are exact float compares: only cells sitting at 150 or
									// -50 swap, and any other y is left as is.
									if (cellSprites[j][beatCounter % columns.length].y() == 150f) {
										cellSprites[j][beatCounter % columns.length].e(-50f);
									} else if (cellSprites[j][beatCounter % columns.length].y() == -50f) {
										cellSprites[j][beatCounter % columns.length].e(150f);
									}
								}
							}
						}
						
						// beatCounter is raised after all the row work, so the next recycle moves
						// on to the next row.
						beatCounter++;
						
						// queue the column behind the previous one
						if (i == 0)
							columns[i].e(columns[columns.length - 1].y() 
									+ rowSpacing);
						else
							columns[i].e(columns[i - 1].y() 
									+ rowSpacing);
						
						// The same speed, side and phase rules as onGameStart apply here, so a
						// recycled column starts fresh.
						float _speed = rowRandom.nextFloat();
						int _direction = rowRandom.nextInt(2);
						if (_direction == 0) 
							columns[i].setOffsetX(speedRange * _speed + speedBase);
						else if (_direction == 1)
							columns[i].setOffsetX(0f - (speedRange * _speed + speedBase));
						
						if (rowRandom.nextInt(2) == 0)
							columns[i].d(sceneWidth / 2f + rowRandom.nextInt(jitterRange));
						else
							columns[i].d(sceneWidth / 2f - rowRandom.nextInt(jitterRange));
						
						columns[i].state = (int) columns[i].x();
						
						// A splash is considered only when none is currently u(). It then has a 50
						// in 100 chance, from nextInt(100) < 50.
						if (splashEnabled 
								&& !splash.u()) {
							if (rowRandom.nextInt(100) < 50) 
							{
								// position splash
								if (rowRandom.nextInt(2) == 0) 
									splash.d(sceneWidth / 2f + rowRandom.nextInt(jitterRange));
								else 
									splash.d(sceneWidth / 2f - rowRandom.nextInt(jitterRange));
								
								// Puts the splash halfway into the gap behind this column, 300
								// with rowSpacing 600.
								splash.e(columns[i].y() 
										+ rowSpacing / 2);
								// splashType 0 allows tiles 0 to 4, and type 1 allows only 1 or 2.
								// Any other type keeps the tile from the previous splash.
								if (splashType == 0)
									splash.a(rowRandom.nextInt(5));
								else if (splashType == 1)
									splash.a(rowRandom.nextInt(2) + 1);
								else if (splashType == 2) {
									// Yields 0, 2 or 3, never 1.
									int _n = rowRandom.nextInt(3);
									if (_n == 0)
										splash.a(0);
									else
										splash.a(_n + 1);
								}
								
								splash.i(1f);
								
								// When drops are disabled or sound is muted, the splash is
								// positioned and given its tile but is not passed to scene.d.
								// stackSprite is not updated either.
								if (dropEnabled && !soundMuted) {
									scene.d(splash);
									
									stackSprite.a(splash.k());
									
									// check relative side of potential screen center
									if (splash.x() <= sceneWidth / 2f)
										stackSprite.d(splash.z()
												+ offsets[splash.k()] 
														+ (stackSprite.z() / 2));
									else
										stackSprite.d(-offsets[splash.k()] 
												- (stackSprite.z() / 2));
								}
							}
						}
					}
				}
			}

			@Override
			public void o_() {
				
			}
		};
	}
	
	/**
	 * Builds four columns at x 360, 200, 520 and 580. Each is 720 wide and levelGlowSprite.d()
	 * tall, and they are stacked rowSpacing apart from sceneHeight + columnHeight / 2. Each column
	 * gets a batch of capacity 32 in rowSprites holding its 32 cells. cellSprites is indexed
	 * [cell][column].
	 */
	@Override
	public void onGameReset() {
		columnHeight = resources.levelGlowSprite.d();
		columns = new Shape[4];
		columns[0] = new Shape(360f, sceneHeight + columnHeight / 2f, 720f, columnHeight);
		columns[1] = new Shape(200f, sceneHeight + columnHeight / 2f + rowSpacing, 720f, columnHeight);
		columns[2] = new Shape(520f, sceneHeight + columnHeight / 2f + rowSpacing * 2, 720f, columnHeight);
		columns[3] = new Shape(580f, sceneHeight + columnHeight / 2f + rowSpacing * 3, 720f, columnHeight);
		
		cellSprites = new com.a.a.a.a.a.b.a_2[32][4];
		rowSprites = new org.andengine.c.g.a.c_2[4];
		for (int i = 0; i < rowSprites.length; i++) {
			rowSprites[i] = new org.andengine.c.g.a.c_2(0f, 0f, resources.spriteAtlas, 32, vertexManager) {
				
				// hand a copy of each modifier on to every child
				@Override
				public void a(org.andengine.c.b.i modifier) {
					// super.a runs first. Then every child gets its own modifier.b() instead of
					// the same modifier object.
					super.a(modifier);
					for (int j = 0; j < J(); j++) {
						b(j).a(modifier.b());
					}
				}
			};
			// additive blending (GL_SRC_ALPHA, GL_ONE)
			rowSprites[i].a(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
			rowSprites[i].k(1f);
		}
		
		// Children are added from index 31 down to 0, so each row's child order is the reverse of
		// the index.
		for (int i = cellSprites.length - 1; i > -1; i--) {
			for (int j = 0; j < cellSprites[i].length; j++) {
				
				// left split
				if (i < cellSprites.length / 2) {
					// Cells are 36 apart. With sideMargin 140 the left half runs from -320 (i = 0)
					// to 220 (i = 15), and the right half from 500 (i = 16) to 1040 (i = 31).
					cellSprites[i][j] = new com.a.a.a.a.a.b.a_2(-180f - sideMargin + i * 36, columnHeight / 2f, resources.levelGlowSprite, vertexManager);
					// The argument falls by 0.065 per step outward, from 1 for the innermost cell
					// to 0.025 for the outermost.
					cellSprites[i][j].k(1f - (15 - i) * 0.065f);
				} else {
					cellSprites[i][j] = new com.a.a.a.a.a.b.a_2(360f + sideMargin + (i - cellSprites.length / 2) * 36, columnHeight / 2f, resources.levelGlowSprite, vertexManager);
					cellSprites[i][j].f(180f);
					cellSprites[i][j].k(1f - (i - cellSprites.length / 2) * 0.065f);
				}
				cellSprites[i][j].b(true);
				// Cell i of column j goes into rowSprites[j], so the second index of cellSprites
				// names the column.
				rowSprites[j].b(cellSprites[i][j]);
			}
		}
		
		// these modifier sequences are built but not kept
		new p(new m(2f, 90f), new org.andengine.c.b.c_2(3f), new o(2.5f, 1f, 0.5f),
				new org.andengine.c.b.c_2(0.5f), new org.andengine.c.b.l(new o(2f, 0.5f, 5f), new m(2f, 90f)),
				new org.andengine.c.b.l(new o(2f, 5f, 1f), new n(2f, 180f, 0f)));
		new p(new org.andengine.c.b.c_2(4f), new org.andengine.c.b.b_2(2f, palette[0], palette[3]));
	}
	
	/**
	 * Needs onGameReset to have run. Each batch is passed to its column first, then the columns go
	 * to the scene, and flashLayer comes last.
	 */
	@Override
	public void attachColumns() {
		columns[0].d(rowSprites[0]);
		columns[1].d(rowSprites[1]);
		columns[2].d(rowSprites[2]);
		columns[3].d(rowSprites[3]);
		scene.d(columns[0]);
		scene.d(columns[1]);
		scene.d(columns[2]);
		scene.d(columns[3]);
		
		scene.d(flashLayer);
	}
	
	/**
	 * Slots 0 to 6 are filled in stage order, and each call uses the current colour fields. The
	 * colours set before slot 6 are the same ones case 6 of the fx handler sets.
	 */
	@Override
	public void onStart() {
		setPattern(6, 0);
		setPattern(6, 1);
		setPattern(10, 2);
		setPattern(11, 3);
		setPattern(1, 4);
		setPattern(15, 5);
		
		startColor = palette[0];
		endColor = palette[1];
		colorMid = palette[2];
		
		setPattern(19, 6);
	}
	
	/**
	 * This is the next fx stage to play. The fadeTimer callback plays lightPatterns[fxStage] and
	 * then adds 1. onLaneChanged sets the starting value to 0, 3 or 5.
	 */
	int fxStage;
	
	/**
	 * Builds fadeTimer. Each callback re-arms for the stage it is about to play, for example
	 * fxStage 2 gets 16 bars = 32 s, then sets laneIndex, plays the pattern and advances. At
	 * fxStage 7 no case matches, so the timer keeps its last interval and nothing more plays.
	 */
	public void createFxHandler() {
		// A new array is made each time this runs, so every start begins with empty slots.
		rowModifiers = new org.andengine.c.b.i[32];
		
		org.andengine.b.b.c.a_2 fadeInAlt = new org.andengine.b.b.c.a_2() {
			
			@Override
			public void a(org.andengine.b.b.c.b_2 timer) {
				if (debugMode) {
					fxIndexText.a("fxStage: " + fxStage);
					fxIndexText.b(fxIndexText.z() / 2 + 20, 300);
				}
				
				
				// Stage numbers and laneIndex values mirror the setPattern calls in onStart.
				// Durations total 8+8+16+16+16+16+16 = 96 bars, the same as either flashTimers
				// list.
				switch (fxStage) {
				case 0: 
					timer.b(barLength * 8f);
					laneIndex = 6;
					break;
				case 1: 
					timer.b(barLength * 8f);
					laneIndex = 6;
					break;
				case 2: 
					timer.b(barLength * 16f);
					laneIndex = 10;
					break;
				case 3: 
					timer.b(barLength * 16f);
					laneIndex = 11;
					break;
				case 4:
					timer.b(barLength * 16f);
					laneIndex = 1;
					break;
				case 5:
					timer.b(barLength * 16f);
					laneIndex = 15;
					break;
				case 6:
					timer.b(barLength * 16f);
					startColor = palette[0];
					endColor = palette[1];
					colorMid = palette[2];
					laneIndex = 19;
					break;
				}
				
				if (debugMode) {
					colorTimerText.a("fxIndex: " + (laneIndex));
					colorTimerText.b(colorTimerText.z() / 2 + 20, 250);
				}
				
				// loop to create new sequence
				if (fxStage < lightPatterns.length) {
					playPattern(fxStage);
					
					fxStage++;
				}
			}
		};
		
		// The near-zero interval makes the first callback fire on the first update. Each callback
		// then sets how long the stage it just started lasts.
		fadeTimer = new org.andengine.b.b.c.b_2(0.0000000001f, true, fadeInAlt);
	}

	
	/**
	 * Per-column setup for a stage. It is called for every column at start, and for recycled
	 * columns while pendingSpawn is set. Stage 0 hides the x wave, because barUpdater moves x only
	 * for visible columns, and lays out cells with margin 140. Stage 2 narrows the margin to 120.
	 * Stage 3 mutes and calls a(false) on the column's cells. Any other stage does nothing.
	 */
	@Override
	public void onBarSpawned(int i, int startStage) {
		
		switch(startStage) {
		
			case 0:
				// sideMargin is set before resetRotations because that method reads the shared
				// field.
				sideMargin = 140f;
				resetRotations(i);
				columns[i].visible = false;
				break;
			case 1:
				columns[i].visible = true;
				break;
			case 2:
				sideMargin = 120f;
				resetRotations(i);
				columns[i].visible = true;
				break;
			case 3:
				// The flag stays set until onGameEnd clears it.
				if (!soundMuted)
					soundMuted = true;
				
				for (int j=0; j < cellSprites.length; j++) {
					cellSprites[j][i].a(false);
				}
				break;
		}
	}
	

	/**
	 * Reads the shared sideMargin field, so callers set it first. Case 0 puts cell 0 at -320, case
	 * 2 at -300.
	 */
	public void resetRotations(int barIndex) {
		for (int j=(cellSprites.length - 1); j > -1; j--) {

			// left split
			if (j < (cellSprites.length / 2)) {
				cellSprites[j][barIndex].d(
						-180f - sideMargin + j * 36);
			} else {
				// With margin 120, the right half starts at 480 instead of 500, and each left cell
				// moves 20 inward.
				cellSprites[j][barIndex].d(sideMargin + 360f 
						+ (j - (cellSprites.length / 2)) * 36);
			}
		}
	}
	
	@Override
	public int getLaneOffset(int stage) {
		
		int offset = 0;
		
		// Offsets are in milliseconds, and onGameStart divides them by 1000 in integer arithmetic,
		// so only whole seconds count. 64000 is 64 s, or 32 bars of 2 s. The fx stages before 3
		// (8+8+16 bars) and the background effects before index 1 (32 bars) add up to the same
		// point. 128000 matches fxStage 5 and bgFxIndex 3 at 64 bars.
		switch (stage) {
		case 1:
			offset = 64000;
			break;
		case 2:
			offset = 128000;
			break;
		}
		
		// Stage 0 and any stage not listed give 0, so the track is not backdated.
		return offset;
	}

	@Override
	public void onLaneChanged(int index) {

		// Each case sets the indices the sequence timers start from. They must agree with
		// getLaneOffset for the same stage, or the effects and the backdated start time disagree.
		// With difficulty 0 the flash timers before index 3 also total 32 bars, and those before
		// index 6 total 64.
		switch(index) {
		case 0:
			fxStage = 0;
			flashIndex = 0;
			bgFxIndex = 0;
			
			// When tutorialMode is not 0 the step is 0, so the columns do not move from their
			// stacked start.
			if (activity.tutorialMode == 0)
				this.onGameTick(cellWidth);
			else
				this.onGameTick(0f);
			
			speedRange = 1.2f;
			speedCurrent = speedRange;
			splashX = splashY;
			break;
		case 1:

			fxStage = 3;
			bgFxIndex = 1;
			flashIndex = 3;
			// Stages 1 and 2 take the step and speeds from the base's startX, startY, targetX and
			// targetY rather than from values set in this file.
			this.onGameTick(startX);			
			speedCurrent = startY;
			speedRange = targetX;
			splashX = targetY;
			break;
		case 2:
			fxStage = 5;
			bgFxIndex = 3;
			flashIndex = 6;
			this.onGameTick(startX);			
			speedCurrent = startY;
			speedRange = targetX;
			splashX = targetY;
			break;
		}
	}

}
