/*
 * Runs a 162 bpm scrolling level on the bar scene base, following the same lifecycle as its
 * sibling levels. onSceneChanged sets tempo, colours and layout and builds the layers and the
 * splash. onGameReset builds four columns of 32 mirrored cells, each adding rotationOffset to its
 * angle every update. onGameStart applies the starting stage through onLaneChanged, then builds
 * the background and flash sequences in createSprites and the eight-stage light timer in
 * createStageHandler, and registers them. The entry where each sequence starts in onLaneChanged
 * has to match the time getLaneOffset backdates the music by.
 */
package com.brirotra.ravestar.level;

import android.opengl.GLES20;
import com.brirotra.ravestar.base.BarScene;
import com.brirotra.ravestar.base.BaseScene;
import com.brirotra.ravestar.base.Shape;
import com.brirotra.ravestar.element.SpriteDefinition;
import com.brirotra.ravestar.element.SpriteTemplate;
import java.util.Random;

public class ElevationLevel extends BarScene {

	/**
	 * This is the next light stage to play. The fadeTimer callback advances it, and onLaneChanged
	 * sets its start to 0, 2 or 6.
	 */
	int stageIndex;
	/**
	 * The field is private and assigned only here, so every cell's per-update addition stays 0.
	 */
	private float rotationOffset = 0.0F;

	public ElevationLevel(BaseScene parent) {
		super(parent);
	}

	@Override
	public void onSceneChanged(BaseScene parent) {

		/**** GAME OPTIONS ****/
		active = false;

		dropEnabled = true;

		debugMode = false;

		///// Tempo:
		{
			// This is set before loadMusicTrack reads it further down.
			musicTrack = 3;
			bpm = 162f;
			// At 162 beats per minute, 60 / 162 gives about 0.370 s per beat, and
			// a four-beat bar is about 1.481 s. Every timer below is a multiple of barLength, so
			// changing the tempo rescales all of them.
			beatTime = (60f / bpm);
			barLength = beatTime * 4f;
		}

		///// Lanes:
		{
			startDelay = 0f;
			fallSpeed = 190f;
		}

		///// Layout:
		{
			/** Colors **/
			palette = new org.andengine.f.a.b.a_2[4];
			accentColor = new org.andengine.f.a.b.a_2(0f, 0f, 0f);

			palette[2] = new org.andengine.f.a.b.a_2(253 / 255f, 155 / 255f, 82 / 255f);
			palette[0] = new org.andengine.f.a.b.a_2(252 / 255f, 252 / 255f, 113 / 255f);

			palette[3] = new org.andengine.f.a.b.a_2(244 / 255f, 90 / 255f, 90 / 255f);

			palette[1] = new org.andengine.f.a.b.a_2(255 / 255f, 255 / 255f, 255 / 255f);

			colorLight = new org.andengine.f.a.b.a_2(255 / 255f, 128 / 255f, 0 / 255f);
			colorDark = new org.andengine.f.a.b.a_2(245 / 255f, 252 / 255f, 66 / 255f);

			highlightColor = new org.andengine.f.a.b.a_2(255 / 255f, 255 / 255f, 255 / 255f);

			/** Spacings **/
			spacings = new float[] { 48f, 142f, 190f };

			startIndex = 0;
			// This gives the starting cell layout. onLaneChanged lane 0 restores 100, and
			// onBarSpawned stage 2 changes it to 90.
			sideMargin = 100f;

			rowSpacing = 720; // vertical distance between the columns
			speedRange = 1.2f;
			speedCurrent = speedRange;
			speedBase = 0.5f;

			// onLaneChanged lane 0 passes this to onGameTick, so each column drops 10 per update
			// and covers the 720 gap in 72 updates.
			cellWidth = 10f;
			lineOffset = 0.02f;

			// nextInt requires this to be positive. Columns start 0 to 238 px either side of the
			// screen centre.
			jitterRange = 239; // random spread of the column start positions
			splashY = 50f;
			splashX = splashY;

			barThickness = 0.5f;

			lineSpacing = 42f;

			lineWidth = 14f;

			splashEnabled = true;

			endless = true;
			spawnInterval = 0.06f;
			scaleFactor = 0.125f;
			gameSpeed = 1.8f;
		}
		/**** GAME OPTIONS ****/
		rowRandom = new Random();
		engine.m();
		resources.loadMusicTrack(musicTrack);

		particleLayer = new org.andengine.c.d.b_2(sceneWidth / 2f, sceneHeight / 2f, sceneWidth,
				sceneHeight, vertexManager);
		particleLayer.b(accentColor);
		parent.d(particleLayer);

		flashLayer = new org.andengine.c.d.b_2(sceneWidth / 2f, sceneHeight / 2f, sceneWidth,
				sceneHeight, vertexManager);
		flashLayer.a(1f, 1f, 1f);
		flashLayer.a(false);
		// Unlike the other level, this splash has no child attached.
		splash = new com.a.a.a.a.a.b.a_2(0f, 0f, resources.powerupsTiledRegion,
				vertexManager) {
			@Override
			public void a(float pSecondsElapsed) {
				super.a(pSecondsElapsed);

				// Once the splash has scrolled a full column height above the screen, it is
				// dropped.
				if (y() < -columnHeight)
					K();

				e(this.y() - columns[0].getOffsetY());
			}
		};

		// There are 8 stage rows, matching cases 0 to 7 in the stage handler and the setPattern
		// slots in onStart.
		lightPatterns = new org.andengine.c.b.i[8][32];
	}

	// --------------------------------------------------------
	public void createSprites() {

		flashTimers = new SpriteTemplate[7];
		bgFxTimers = new SpriteDefinition[3];

		bgFxTimers[0] = new SpriteDefinition((barLength * 32), null,
				new org.andengine.c.b.b_2((barLength * 32), particleLayer.I(),
						new org.andengine.f.a.b.a_2(75 / 255f, 0f, 0f)));

		bgFxTimers[1] = new SpriteDefinition((barLength * 16), null,
				new org.andengine.c.b.b_2((barLength * 16), new org.andengine.f.a.b.a_2(
						200 / 255f, 50 / 255f, 0f), new org.andengine.f.a.b.a_2(0f, 0f, 0f)));

		// stage2
		bgFxTimers[2] = new SpriteDefinition((barLength * 32), null,
				new org.andengine.c.b.b_2((barLength * 40), new org.andengine.f.a.b.a_2(0f, 0f,
						0f), new org.andengine.f.a.b.a_2(75 / 255f, 0f, 0f)));

		// This reads the entry at bgFxIndex when built, so onLaneChanged must set the index before
		// createSprites runs.
		fxUpdater = new org.andengine.b.b.c.b_2(bgFxTimers[bgFxIndex].scale, true,
				new org.andengine.b.b.c.a_2() {
					@Override
					public void a(org.andengine.b.b.c.b_2 pTimerHandler) {
						// The new interval is read after bgFxNext returns, from the index that
						// call leaves.
						if (bgFxIndex < bgFxTimers.length) {
							bgFxNext();
							pTimerHandler.b(bgFxTimers[bgFxIndex].scale);
						} else {
							particleLayer.O();
							scene.b(fxUpdater);
						}
					}
				});

		// Flash durations are 32 bars, then 16 each. Slot 1 starts at bar 32 and slot 5 at bar 96
		// (32 + 4 × 16), which matches the lane offsets and the flashIndex values in
		// onLaneChanged.
		flashTimers[0] = new SpriteTemplate((barLength * 32),
				new org.andengine.f.a.b.a_2(1f, 1f, 1f), new org.andengine.c.b.h(
						barLength));

		flashTimers[1] = new SpriteTemplate((barLength * 16),
				new org.andengine.f.a.b.a_2(1f, 1f, 1f), new org.andengine.c.b.h(
						barLength));
		flashTimers[2] = new SpriteTemplate((barLength * 16),
				new org.andengine.f.a.b.a_2(1f, 1f, 1f), new org.andengine.c.b.h(
						barLength));
		flashTimers[3] = new SpriteTemplate((barLength * 16),
				new org.andengine.f.a.b.a_2(1f, 1f, 1f), new org.andengine.c.b.h(
						barLength));
		flashTimers[4] = new SpriteTemplate((barLength * 16),
				new org.andengine.f.a.b.a_2(1f, 1f, 1f), new org.andengine.c.b.h(
						barLength));
		flashTimers[5] = new SpriteTemplate((barLength * 16),
				new org.andengine.f.a.b.a_2(1f, 1f, 1f), new org.andengine.c.b.h(
						barLength));
		flashTimers[6] = new SpriteTemplate((barLength * 16),
				new org.andengine.f.a.b.a_2(1f, 1f, 1f), new org.andengine.c.b.h(
						barLength));

		// Like fxUpdater, this takes its first interval from the current flashIndex, and it is
		// registered only in onGameStart.
		spawnUpdater = new org.andengine.b.b.c.b_2(flashTimers[flashIndex].scale, true,
				new org.andengine.b.b.c.a_2() {

					@Override
					public void a(org.andengine.b.b.c.b_2 pTimerHandler) {
						if (flashIndex < flashTimers.length) {
							flashNext();
							pTimerHandler.b(flashTimers[flashIndex].scale);
						} else {
							flashLayer.O();
							scene.b(spawnUpdater);
						}
					}
				});

	}

	// --------------------------------------------------------
	// Game Start
	// --------------------------------------------------------
	@Override
	public void onGameStart() {

		started = true;

		activity.a(new Runnable() {
			@Override
			public void run() {

				resources.music.f();
				// Lane offsets are in milliseconds, hence the division to seconds for the engine
				// clock.
				activity.trackStartTime = engine.f() - getLaneOffset(currentStage) / 1000f;

			}
		});

		/** Initialize Game **/
		for (int i = 0; i < columns.length; i++)
			onBarSpawned(i, currentStage);
		onLaneChanged(currentStage);
		// create sprites
		createSprites();

		createStageHandler();

		// Reset only after all the setup above, so its time does not count as the first frame's
		// delta.
		engine.a(0L); // reset delta

		/** Set timers **/
		if (startDelay != 0 && !active) {

			scene.a(idleTimer = new org.andengine.b.b.c.b_2(startDelay, new org.andengine.b.b.c.a_2() {
				@Override
				public void a(org.andengine.b.b.c.b_2 pTimerHandler) {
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
		// fadeTimer comes from createStageHandler and plays stage stageIndex almost at once.
		scene.a(fadeTimer);
		// start timer
		scene.a(barUpdater);

		/** * Start Animation! *** **/
		for (int i = 0; i < columns.length; i++) {
			// Side 0 drifts right from the right of centre, and side 1 drifts left from the left.
			// The speed is 0.5 to just under 1.7 (speedBase + speedRange × [0,1)).
			int side = rowRandom.nextInt(2);
			float speedFactor = rowRandom.nextFloat();

			if (side == 0)
				columns[i].setOffsetX(speedRange * speedFactor + speedBase);

			if (side == 1)
				columns[i].setOffsetX(-(speedRange * speedFactor + speedBase));

			/** spawn pos **/
			// x
			if (side == 0)
				columns[i]
						.d((sceneWidth / 2f)
								+ rowRandom.nextInt(jitterRange));
			else
				columns[i]
						.d((sceneWidth / 2f)
								- rowRandom.nextInt(jitterRange));

			// Seeding state from x starts each column at a different phase.
			columns[i].state = (int) columns[i].x();

		}
	}

	// --------------------------------------------------------
	// Game End
	// --------------------------------------------------------
	@Override
	public void onGameEnd() {

		onGameTick(0f);

		// With beatCounter at 0 and soundMuted false, the next run starts unmuted from the first
		// row.
		beatCounter = 0;
		soundMuted = false;

		if (flashSprite.u())
			flashSprite.K();

		/** Clear screen back to default values **/
		splashX = splashY;
		// These positions must match the layout in onGameReset. Each column sits one rowSpacing
		// (720) lower than the one before it, below the bottom edge.
		columns[0].b(360f, sceneHeight + columnHeight / 2f);
		columns[1]
				.b(200f, sceneHeight + columnHeight / 2f + rowSpacing);
		columns[2].b(520f,
				sceneHeight + columnHeight / 2f + rowSpacing * 2);
		columns[3].b(580f,
				sceneHeight + columnHeight / 2f + rowSpacing * 3);

		flashLayer.O();
		for (int i = 0; i < flashTimers.length; i++) {
			flashTimers[i].position.g();
		}

		particleLayer.O();
		particleLayer.b(accentColor);
		for (int i = 0; i < bgFxTimers.length; i++) {
			bgFxTimers[i].position.g();
		}
		flashLayer.a(new org.andengine.c.b.a_2(0.25f, flashLayer.H(), 0f));

	}

	@Override
	public void onGameTick(float intensity) {
		// The value becomes every column's offsetY, and the splash reads column 0's copy.
		// onGameEnd passes 0, and onLaneChanged passes the stage's step.
		for (int i = 0; i < columns.length; i++)
			columns[i].setOffsetY(intensity);
	}

	// --------------------------------------------------------
	// Game Reset
	// --------------------------------------------------------
	@Override
	public void onGameReset() {
		/** Create Columns and Sprites **/
		columnHeight = resources.levelGlowSprite.d();
		columns = new Shape[4];
		columns[0] = new Shape(360f, sceneHeight + columnHeight / 2f, 720f,
				columnHeight);
		columns[1] = new Shape(200f, sceneHeight + columnHeight / 2f + rowSpacing,
				720f, columnHeight);
		columns[2] = new Shape(520f, sceneHeight + columnHeight / 2f
				+ (rowSpacing * 2), 720f, columnHeight);
		columns[3] = new Shape(580f, sceneHeight + columnHeight / 2f
				+ (rowSpacing * 3), 720f, columnHeight);

		// There are 32 cells per column. Indexes 0 to 15 form the left half and 16 to 31 the right
		// half, and the row batch capacity of 32 must match.
		cellSprites = new com.a.a.a.a.a.b.a_2[32][columns.length];
		rowSprites = new org.andengine.c.g.a.c_2[columns.length];
		for (int i = 0; i < rowSprites.length; i++) {
			rowSprites[i] = new org.andengine.c.g.a.c_2(0f, 0f, resources.spriteAtlas, 32, vertexManager) {
				@Override
				public void a(org.andengine.c.b.i pSpriteVertexBufferData) {
					super.a(pSpriteVertexBufferData); // do first
					for (int i = 0; i < J(); i++) {
						// Each child gets a separate b() result rather than sharing the modifier
						// passed in.
						b(i).a(
								pSpriteVertexBufferData.b());
					}
				}
			};
			rowSprites[i].a(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
			rowSprites[i].k(1f);
		}

		for (int i = 0; i < cellSprites.length; i++) {
			for (int j = 0; j < cellSprites[i].length; j++) {
				if (i < cellSprites.length / 2) {
					// With sideMargin 100, the left cells run from x = -280 (i = 0) to 260 (i =
					// 15) in steps of 36.
					cellSprites[i][j] = new com.a.a.a.a.a.b.a_2(
							-180f - sideMargin + i * 36, columnHeight / 2f,
							resources.levelGlowSprite, vertexManager) {
						@Override
						public void a(float pSecondsElapsed) {
							super.a(pSecondsElapsed);
							// The offset is added on every update whatever the elapsed time. At 0
							// it has no effect.
							f(B() + rotationOffset);
						}
					};
					// Scale grows toward the centre: i = 15 gives 1, and i = 0 gives 1 - 15 ×
					// 0.065 = 0.025.
					cellSprites[i][j].k(1 - ((15 - i) * 0.065f));
					// The multiplier is 0, so this value is always 1.
					cellSprites[i][j].i(1 - i * 0f);
				} else {
					// Right cells start at 360 + sideMargin (460 with margin 100) and run to 1000,
					// mirroring the left half.
					cellSprites[i][j] = new com.a.a.a.a.a.b.a_2(
							(360f + sideMargin) + (i - (cellSprites.length / 2))
									* 36, columnHeight / 2f, resources.levelGlowSprite,
							vertexManager) {
						@Override
						public void a(float pSecondsElapsed) {
							super.a(pSecondsElapsed);
							f(B() + rotationOffset);
						}
					};
					// Turned 180 so the right half mirrors the left. Its scale falls from 1 at i =
					// 16 to 0.025 at i = 31.
					cellSprites[i][j].f(180f);
					cellSprites[i][j].k(1
							- ((i - (cellSprites.length / 2)) * (0.065f)));
					cellSprites[i][j].i(1
							- (((i - (cellSprites.length / 2)))) * 0f);

				}
				// Cell i of column j is added to rowSprites[j], in ascending cell order.
				cellSprites[i][j].b(true);
				rowSprites[j].b(cellSprites[i][j]);
			}
		}
	}

	// --------------------------------------------------------
	// attach to stage
	// --------------------------------------------------------
	@Override
	public void attachColumns() {

		for (int i = 0; i < columns.length; i++) {
			columns[i].d(rowSprites[i]);
		}

		scene.d(columns[0]);
		scene.d(columns[1]);
		scene.d(columns[2]);
		scene.d(columns[3]);
		scene.d(flashLayer);

	}

	@Override
	public void onStart() {

		// Slot order must follow the stage handler. Slot n uses the laneIndex value of case n, and
		// slots 2 and 4 use the colours set there.
		setPattern(34, 0);

		setPattern(35, 1);

		startColor = palette[2];
		endColor = palette[3];
		colorMid = palette[1];
		setPattern(15, 2);

		setPattern(34, 3);

		startColor = palette[2];
		endColor = palette[3];
		colorMid = palette[1];
		setPattern(33, 4);
		setPattern(34, 5);

		setPattern(25, 6);
		setPattern(7, 7);

	}

	/**
	 * Builds fadeTimer for the eight light stages, each 16 bars, which is about 23.7 s at 162 bpm.
	 * Each callback re-arms first, then sets laneIndex and, for stages 2 and 4, the colours, then
	 * plays lightPatterns[stageIndex] and advances. At stageIndex 8 no case matches and nothing
	 * plays.
	 */
	public void createStageHandler() {
		// A new array is made on each start.
		rowModifiers = new org.andengine.c.b.i[32];
		org.andengine.b.b.c.a_2 fadeHandler = new org.andengine.b.b.c.a_2() {
			@Override
			public void a(org.andengine.b.b.c.b_2 pTimerHandler) {

				if (debugMode) {
					fxIndexText.a("fxStage: " + stageIndex);
					fxIndexText.b(
							20f + fxIndexText.z() / 2f, 300f);
				}

				switch (stageIndex) {
					case 0:
						pTimerHandler.b(barLength * 16);
						laneIndex = 34;
						break;

					case 1:

						pTimerHandler.b(barLength * 16);
						laneIndex = 35;
						break;

					case 2:
						startColor = palette[0];
						endColor = palette[3];
						colorMid = palette[1];

						// This overwrites the three assignments just above, so only these colours
						// take effect.
						startColor = palette[2];
						endColor = palette[3];
						colorMid = palette[1];
						pTimerHandler.b(barLength * 16);
						laneIndex = 15;
						break;

					case 3:
						pTimerHandler.b(barLength * 16);
						laneIndex = 34;
						break;

					case 4:
						// These are the same three colours case 2 ends with and onStart uses for
						// slot 4.
						startColor = palette[2];
						endColor = palette[3];
						colorMid = palette[1];
						pTimerHandler.b(barLength * 16);
						laneIndex = 33;
						break;

					case 5:
						pTimerHandler.b(barLength * 16);
						laneIndex = 34;
						break;

					case 6:
						pTimerHandler.b(barLength * 16);
						laneIndex = 25;
						break;

					case 7:
						pTimerHandler.b(barLength * 16);
						laneIndex = 7;
						break;

				}
				if (debugMode) {
					colorTimerText.a("fxIndex: " + laneIndex);
					colorTimerText.b(
							20f + colorTimerText.z() / 2f, 250f);
				}

				// Past the last of the 8 stages, the timer keeps re-arming but no further stage
				// runs.
				if (stageIndex < lightPatterns.length) {
					playPattern(stageIndex);
					stageIndex++;
				}
			}
		};
		// This near-zero first delay runs stage 0 almost at once. After that, each case re-arms
		// the timer for 16 bars.
		fadeTimer = new org.andengine.b.b.c.b_2(0.000000001f, true, fadeHandler);

	}

	// ---------------------------------------------------
	// BAR UPDATERS
	// ---------------------------------------------------
	@Override
	public void onBarSpawned(int barIndex, int eventIndex) {

		switch (eventIndex) {

			case 1:
				columns[barIndex].enabled = true;
				break;

			case 2:
				// sideMargin is shared, so every later rotateColumn2 call also uses 90 until lane
				// 0 restores 100.
				sideMargin = 90f;
				rotateColumn2(barIndex);
				break;

			case 3:
				if (!soundMuted) {
					soundMuted = true;
				}
				for (int i = 0; i < cellSprites.length; i++) {
					cellSprites[i][barIndex].a(false);
				}
				break;

		}

	}

	/**
	 * This re-places one column's cells using the current sideMargin, going from the outer right
	 * cell down to index 0.
	 */
	public void rotateColumn2(int columnIndex) {
		for (int i = cellSprites.length - 1; i > -1; i--) {
			if (i < cellSprites.length / 2) {
				cellSprites[i][columnIndex].d(-180f - sideMargin
						+ (i * 36));
			} else {
				cellSprites[i][columnIndex].d((360f + sideMargin)
						+ ((i - cellSprites.length / 2) * 36));
			}

		}
	}

	@Override
	public int getLaneOffset(int laneNum) {
		switch (laneNum) {
			case 0:
				return 0;
			case 1:
				// 47407 ms is 32 bars (32 × 1.4815 s), where stage 2 begins. 142222 ms is 96 bars
				// (6 stages × 16), where stage 6 begins.
				return 47407;
			case 2:
				return 142222;
		}
		// Any lane not listed gives 0, the same as lane 0.
		return 0;
	}

	/**
	 * Sets the starting stage, flash and background indexes, the column step and the speeds for a
	 * lane. onGameStart calls it before createSprites and createStageHandler, because both read
	 * the indexes set here.
	 */
	@Override
	public void onLaneChanged(int laneNum) {
		switch (laneNum) {

			case 0:
				sideMargin = 100f;
				// This runs after onGameStart's onBarSpawned calls, so lane 0 always starts with
				// every column disabled and laid out at margin 100.
				for (int i = 0; i < columns.length; i++) {
					columns[i].enabled = false;
					rotateColumn2(i);
				}

				stageIndex = 0;
				flashIndex = 0;
				bgFxIndex = 0;
				// The step here is cellWidth, which is 10.
				onGameTick(cellWidth);
				speedBase = 0.5f;
				speedRange = 1.2f;
				speedCurrent = speedRange;
				splashX = splashY;
				break;
			case 1:
				// Stage, flash and background indexes must point at the entries that begin at this
				// lane's offset in getLaneOffset.
				stageIndex = 2;
				bgFxIndex = 1;
				flashIndex = 1;
				// Lanes 1 and 2 take the step and speeds from the base's startX, startY, targetX
				// and targetY.
				onGameTick(startX);
				speedCurrent = startY;
				speedRange = targetX;
				splashX = targetY;
				break;
			case 2:
				// Stage 6 and flash entry 5 both start at 96 bars, matching the 142222 ms offset.
				stageIndex = 6;
				bgFxIndex = 2;
				flashIndex = 5;
				onGameTick(startX);
				speedCurrent = startY;
				speedRange = targetX;
				splashX = targetY;
				break;
		}
	}
}
