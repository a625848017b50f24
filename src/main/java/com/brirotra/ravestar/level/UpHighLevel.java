/*
 * Runs a 120 bpm level in which four tall columns of 32 cells move by a shared scroll step each
 * update, sway on a sine path, and are stacked again above the others once their y falls below
 * -columnHeight. onSceneChanged sets tempo, colours, tuning and layers, onGameReset builds columns
 * and cells, and onStart stores 15 light patterns. onGameStart lines up the chosen section with
 * onLaneChanged, then builds the fade, flash and stage timers and starts them with barUpdater.
 * barUpdater, built in updateBars, moves, turns and pulses every column, answers checkpoint
 * requests, and places splashes on recycle. The section index drives onBarSpawned,
 * applyLaneLayout, getLaneOffset and onLaneChanged, so their switches must agree.
 */
package com.brirotra.ravestar.level;

import android.opengl.GLES20;
import com.brirotra.ravestar.base.BarScene;
import com.brirotra.ravestar.base.BaseScene;
import com.brirotra.ravestar.base.Shape;
import com.brirotra.ravestar.element.SpriteDefinition;
import com.brirotra.ravestar.element.SpriteTemplate;
import java.util.Random;

public class UpHighLevel extends BarScene {
	/**
	 * This is the next stage the stage handler plays. onLaneChanged can move it forward to 4 or 8.
	 */
	int stageIndex;
	boolean paused;
	/**
	 * The column whose cell values the rest of a spawn batch copies in onBarSpawned case 1. It is
	 * set only when spawnCount is 0.
	 */
	int lastIndex;

	public UpHighLevel(final BaseScene pScene) {
		super(pScene);
	}

	/**
	 * With active false, as set here, setupEffectStages uses startDelay as the stage timer's first
	 * interval and onGameStart takes its delayed branch.
	 */
	@Override
	public void onSceneChanged(final BaseScene pScene) {
		// Scene properties
		active = false;
		dropEnabled = true;
		paused = true;
		debugMode = false;
		flipped = false;
		waveAmplitude = 0.0f;
		musicTrack = 15;
		bpm = 120.0f;
		// At 120 per minute one block is 60/120 = 0.5 s and a bar of four blocks is 2.0 s. Every
		// timer below is a multiple of these two values.
		beatTime = 60.0f / bpm;
		barLength = beatTime * 4;
		// 0.51 s is the wait before the first flash, fade and stage. getLaneOffset adds the same
		// 0.51 s to each section's whole number of bars.
		startDelay = 0.51f;
		fallSpeed = 211.0f;

		// ambient colors
		palette = new org.andengine.f.a.b.a_2[4];
		accentColor = new org.andengine.f.a.b.a_2(0.0f, 0.0f, 0.0f);
		palette[0] = new org.andengine.f.a.b.a_2(3.0f/255, 171.0f/255.0f, 250.0f/255.0f);
		palette[1] = new org.andengine.f.a.b.a_2(255.0f/255, 0.0f, 255.0f/255.0f);
		palette[2] = new org.andengine.f.a.b.a_2(255.0f/255, 223.0f/255, 31.0f/255);
		palette[3] = new org.andengine.f.a.b.a_2(255.0f/255, 128.f/255, 0.0f);
		colorLight = new org.andengine.f.a.b.a_2(255.0f/255, 0.0f, 210/255.0f);
		colorDark = new org.andengine.f.a.b.a_2(0, 200.0f/255, 200/255.0f);

		highlightColor = new org.andengine.f.a.b.a_2(1.0f, 1.0f, 1.0f);

		// scale and spawn timing variables
		scaleFactor = 1.25f;
		spacings = new float[] { 84, 148, 211 };
		startIndex = 0;
		splashEnabled = true;
		sideMargin = 119;
		rowSpacing = 1040;
		speedRange = 1.2f;
		speedCurrent = speedRange;
		speedBase = 0.9f;
		cellWidth = 8.6f;
		lineOffset = 0.0125f;
		jitterRange = 239;
		splashX = splashY = 50;
		barThickness = 0.5f;
		lineSpacing = 42;
		lineWidth = 14;
		splashEnabled = true;
		endless = true;
		spawnInterval = 1 * 0.07f;
		scaleFactor = 0.15f;
		gameSpeed = 2.0f;

		rowRandom = new Random();

		engine.m();
		resources.loadMusicTrack(musicTrack);

		particleLayer = new org.andengine.c.d.b_2(sceneWidth / 2.0f, sceneHeight / 2.0f,
				sceneWidth, sceneHeight, vertexManager);
		particleLayer.b(accentColor);
		pScene.d(particleLayer);

		flashLayer = new org.andengine.c.d.b_2(sceneWidth / 2.0f, sceneHeight / 2.0f,
				sceneWidth, sceneHeight, vertexManager);
		flashLayer.a(1.0f, 1.0f, 1.0f);
		flashLayer.a(false);

		foregroundLayer = new org.andengine.c.d.b_2(sceneWidth / 2.0f, sceneHeight / 2.0f,
				sceneWidth, sceneHeight, vertexManager);
		foregroundLayer.a(1.0f, 0.0f, 1.0f);
		foregroundLayer.k(1.0f);
		// With GL_DST_COLOR and GL_ONE the result is src*dst + dst. This magenta layer therefore
		// doubles red and blue where something is already drawn, leaves green unchanged and keeps
		// black areas black.
		foregroundLayer.a(GLES20.GL_DST_COLOR, GLES20.GL_ONE);

		// The splash follows the first column and detaches once it has left the screen
		splash = new com.a.a.a.a.a.b.a_2(0, 0, resources.powerupsTiledRegion, vertexManager) {
			@Override
			public void a(float pSecondsElapsed) {
				super.a(pSecondsElapsed);
				if (y() < -columnHeight) {
					K();
				}
				// Lowers the splash by column 0's offsetY each update, the same step barUpdater
				// applies to every column, so a placed splash keeps its distance from them.
				e(y() - columns[0].getOffsetY());
			}
		};

		// One row per stage (15) and one entry per cell (32).
		lightPatterns = new org.andengine.c.b.i[15][32];
	}

	public void createSequences() {
		// Fade entries last 18, 32, 32 and 16 bars, 98 bars (196 s) in all. Entries 2 and 3 give
		// the inner object half of their own length (16 and 8 bars).
		bgFxTimers = new SpriteDefinition[4];
		bgFxTimers[0] = new SpriteDefinition(18 * barLength, null,
				new org.andengine.c.b.b_2(18 * barLength, accentColor, accentColor));
		bgFxTimers[1] = new SpriteDefinition(32 * barLength, null,
				new org.andengine.c.b.b_2(32 * barLength, accentColor, accentColor));
		bgFxTimers[2] = new SpriteDefinition(32 * barLength, null,
				new org.andengine.c.b.b_2(16 * barLength, accentColor, accentColor));
		bgFxTimers[3] = new SpriteDefinition(16 * barLength, null,
				new org.andengine.c.b.b_2(8 * barLength, accentColor, accentColor));

		// The first duration comes from bgFxTimers[bgFxIndex], so bgFxIndex must be a valid index
		// when this is built. Once the index reaches the end, the handler stops rearming the timer
		// and passes it to scene.b.
		fxUpdater = new org.andengine.b.b.c.b_2(bgFxTimers[bgFxIndex].scale, true,
				new org.andengine.b.b.c.a_2() {
					@Override
					public void a(org.andengine.b.b.c.b_2 pTimerHandler) {
						if (bgFxIndex < bgFxTimers.length) {
							bgFxNext();
							pTimerHandler.b(bgFxTimers[bgFxIndex].scale);
						} else {
							particleLayer.O();
							scene.b(fxUpdater);
						}
					}
				});

		// The flash lengths also total 98 bars: 2 + 8 + 8 + 16 + 8 + 16 + 8 + 16 + 8 + 8. Only the
		// first gives a 4-beat (2 s) value; the rest give 2 beats (1 s).
		flashTimers = new SpriteTemplate[10];
		flashTimers[0] = new SpriteTemplate(2 * barLength,
				new org.andengine.f.a.b.a_2(1.0f, 1.0f, 1.0f),
				new org.andengine.c.b.h(4 * beatTime));
		flashTimers[1] = new SpriteTemplate(8 * barLength,
				new org.andengine.f.a.b.a_2(1.0f, 1.0f, 1.0f),
				new org.andengine.c.b.h(2 * beatTime));
		flashTimers[2] = new SpriteTemplate(8 * barLength,
				new org.andengine.f.a.b.a_2(1.0f, 1.0f, 1.0f),
				new org.andengine.c.b.h(2 * beatTime));
		flashTimers[3] = new SpriteTemplate(16 * barLength,
				new org.andengine.f.a.b.a_2(1.0f, 1.0f, 1.0f),
				new org.andengine.c.b.h(2 * beatTime));
		flashTimers[4] = new SpriteTemplate(8 * barLength,
				new org.andengine.f.a.b.a_2(1.0f, 1.0f, 1.0f),
				new org.andengine.c.b.h(2 * beatTime));
		flashTimers[5] = new SpriteTemplate(16 * barLength,
				new org.andengine.f.a.b.a_2(1.0f, 1.0f, 1.0f),
				new org.andengine.c.b.h(2 * beatTime));
		flashTimers[6] = new SpriteTemplate(8 * barLength,
				new org.andengine.f.a.b.a_2(1.0f, 1.0f, 1.0f),
				new org.andengine.c.b.h(2 * beatTime));
		flashTimers[7] = new SpriteTemplate(16 * barLength,
				new org.andengine.f.a.b.a_2(1.0f, 1.0f, 1.0f),
				new org.andengine.c.b.h(2 * beatTime));
		flashTimers[8] = new SpriteTemplate(8 * barLength,
				new org.andengine.f.a.b.a_2(1.0f, 1.0f, 1.0f),
				new org.andengine.c.b.h(2 * beatTime));
		flashTimers[9] = new SpriteTemplate(8 * barLength,
				new org.andengine.f.a.b.a_2(1.0f, 1.0f, 1.0f),
				new org.andengine.c.b.h(2 * beatTime));

		// This works the same way as fxUpdater, but it steps through flashTimers by flashIndex.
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

	@Override
	public void onGameStart() {
		started = true;
		activity.a(new Runnable() {
			public void run() {
				resources.music.f();
				// getLaneOffset returns milliseconds; currentStage 1 gives 84510/1000f = 84.51 seconds.
				activity.trackStartTime = engine.f() - getLaneOffset(currentStage) / 1000f;
			}
		});
		spawnCount = 0;

		// spawnCount stays 0 for this whole loop. In case 1, lastIndex is therefore rewritten on
		// every call and no rotation is copied between columns.
		for (int i = 0; i < this.columns.length; i++) {
			// Runs before onLaneChanged. In section 1 the rowSpacing 1040 and sideMargin 84 set
			// here remain in force, while section 0's onLaneChanged replaces them with 800 and
			// 119.
			onBarSpawned(i, currentStage);
		}
		// onLaneChanged must run before createSequences, because that is where flashIndex and
		// bgFxIndex get set. Those indices pick the first durations of the timers built there.
		onLaneChanged(currentStage);

		// Reset sequences
		createSequences();

		setupEffectStages();

		engine.a(0L);
		// With a nonzero startDelay and not active, the sequences start 0.51 s late through a
		// one-shot timer. The else branch repeats the same steps at once, so the two bodies must
		// stay identical.
		if (startDelay != 0 && !active) {
			idleTimer = new org.andengine.b.b.c.b_2(startDelay,
					new org.andengine.b.b.c.a_2() {
						public void a(org.andengine.b.b.c.b_2 pTimerHandler) {
							scene.b(idleTimer);
							flashNext();
							scene.a(spawnUpdater);
							bgFxNext();
							scene.a(fxUpdater);
							if (debugMode) {
								resetBarCounter();
							}
						}
					});
			scene.a(idleTimer);
		} else {
			flashNext();
			scene.a(spawnUpdater);
			bgFxNext();
			scene.a(fxUpdater);
			if (debugMode) {
				resetBarCounter();
			}
		}
		// fadeTimer is created in setupEffectStages above, so that call has to come first.
		scene.a(fadeTimer);
		scene.a(barUpdater);

		for (int i = 0; i < columns.length; i++) {
			// The same random draw picks both the sign of offsetX and the side of the centre. With
			// speedBase 0.5 and speedRange 0.5, |offsetX| falls in [0.5, 1.0), and x is within 238
			// of the centre.
			final int offsetDirection = rowRandom.nextInt(2);
			final float direction = rowRandom.nextFloat();
			if (offsetDirection == 0) {
				columns[i].setOffsetX(direction * speedRange + speedBase);
			}

			if (offsetDirection == 1) {
				columns[i].setOffsetX(-(direction * speedRange + speedBase));
			}

			if (offsetDirection == 0) {
				columns[i].d(sceneWidth / 2.0f
						+ rowRandom.nextInt(jitterRange));
			} else {
				columns[i].d(sceneWidth / 2.0f
						- rowRandom.nextInt(jitterRange));
			}

			// Reset variables
			columns[i].state = (int) columns[i].x();
		}
	}

	@Override
	public void onGameEnd() {
		this.onGameTick(0.0f);
		// This clears the field startIndex, not the parameter of the same name in onBarSpawned and
		// onLaneChanged.
		startIndex = 0;
		beatCounter = 0;

		soundMuted = false;

		if (flashSprite.u()) {
			flashSprite.K();
		}

		splashX = splashY;

		// The columns are stacked again with the current rowSpacing: 800 once section 0 has run,
		// and 1040 otherwise.
		columns[0].b(360, sceneHeight + columnHeight / 2);
		columns[1].b(200, sceneHeight + columnHeight / 2
				+ rowSpacing);
		columns[2].b(520,
				sceneHeight + columnHeight / 2 + 2 * rowSpacing);
		columns[3].b(580,
				sceneHeight + columnHeight / 2 + 3 * rowSpacing);

		shiftColumn(0);
		shiftColumn(1);
		shiftColumn(2);
		shiftColumn(3);

		// All three sections of onLaneChanged set speedRange again before the next start draws
		// column speeds.
		speedRange = 1.0f;

		flashLayer.O();
		for (int i = 0; i < flashTimers.length; i++) {
			flashTimers[i].position.g();
		}

		particleLayer.O();
		particleLayer.b(accentColor);

		for (int i = 0; i < bgFxTimers.length; i++) {
			bgFxTimers[i].position.g();
		}

		flashLayer.a(new org.andengine.c.b.a_2(0.25f, flashLayer.H(), 0));
	}

	/**
	 * Callers pass a scroll step, not elapsed time. Section 0 passes cellWidth (8.6), sections 1
	 * and 2 pass startX, and onGameEnd passes 0.
	 */
	@Override
	public void onGameTick(final float pSecondsElapsed) {
		// Every column gets the same offset, so the splash, which follows column 0, keeps pace
		// with all of them. A value of 0 stops the scroll.
		for (int i = 0; i < columns.length; i++) {
			columns[i].setOffsetY(pSecondsElapsed);
		}
	}

	@Override
	public void onGameReset() {
		// Game objects
		columnHeight = 1000f;
		columns = new Shape[4];

		columns[0] = new Shape(360, sceneHeight + columnHeight / 2,
				720, columnHeight);
		columns[1] = new Shape(
				200, sceneHeight + columnHeight / 2 + rowSpacing,
				720, columnHeight);
		columns[2] = new Shape(
				520, sceneHeight + columnHeight / 2 + 2 * rowSpacing,
				720, columnHeight);
		columns[3] = new Shape(
				580, sceneHeight + columnHeight / 2 + 3 * rowSpacing,
				720, columnHeight);

		// The index order is [cell][column]. Each column has 32 cells, matching the 4*8 = 32
		// capacity of its rowSprites batch.
		cellSprites = new com.a.a.a.a.a.b.a_2[32][4];
		rowSprites = new org.andengine.c.g.a.c_2[4];

		for (int j = 0; j < rowSprites.length; j++) {
			rowSprites[j] = new org.andengine.c.g.a.c_2(0, 0,
					resources.spriteAtlas, 4 * 8, vertexManager) {
				@Override
				public void a(org.andengine.c.b.i pColor) {
					super.a(pColor);
					// The call is forwarded to every attached cell, so the whole column follows
					// it.
					for (int i = 0; i < this.J(); i++) {
						this.b(i).a(pColor.b());
					}
				}
			};
			// GL_SRC_ALPHA with GL_ONE adds each cell's alpha-weighted colour onto what is below,
			// so overlapping cells brighten.
			rowSprites[j].a(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
		}

		// Create notes
		for (int i = 15; i > -1; i--) {
			for (int j = 0; j < cellSprites[i].length; j++) {
				if (i == 15) {
					cellSprites[i][j] = new com.a.a.a.a.a.b.a_2(
							-150 - sideMargin + i
									* 34, columnHeight / 2,
							resources.levelGlowSprite,
							vertexManager);
					cellSprites[i][j]
							.g(0.38721806f);
					cellSprites[i][j].k(0.9f);
				} else {
					cellSprites[i][j] = new com.a.a.a.a.a.b.a_2(
							-150 - sideMargin + i
									* 34, columnHeight / 2,
							resources.levelSpriteSecondary,
							vertexManager);
					cellSprites[i][j]
							.k(0.75f - (15 - i) * 0.045f);
				}
				cellSprites[i][j]
						.g(0.38721806f);
				// Scale shrinks by 0.025 per step out from the centre, so the outermost cell 0 is
				// at 0.625.
				cellSprites[i][j].i(1.0f - (15 - i)
						* 0.025f);

				rowSprites[j].b(cellSprites[i][j]);

			}
		}

		// The right half uses cellSprites.length / 2 = 16 as its base. Cell 16 sits at 360 +
		// sideMargin (479) and cell 31 at 479 + 15 * 34 = 989.
		for (int i = 16; i < cellSprites.length; i++) {
			for (int j = 0; j < cellSprites[i].length; j++) {
				if (i == 16) {
					cellSprites[i][j] = new com.a.a.a.a.a.b.a_2(
							360 + sideMargin + (i - cellSprites.length / 2)
									* 34, columnHeight / 2,
							resources.polygonAltFirstSprite,
							vertexManager);
					// 0.61278194 and 0.38721806 sum to 1, so the two halves mirror each other.
					cellSprites[i][j]
							.g(0.61278194f);
					cellSprites[i][j].k(0.9f);
				} else {

					cellSprites[i][j] = new com.a.a.a.a.a.b.a_2(
							360 + sideMargin + (i - cellSprites.length / 2)
									* 34, columnHeight / 2,
							resources.polygonAltRestSprite,
							vertexManager) {
						@Override
						public void a(float pSecondsElapsed) {
							super.a(pSecondsElapsed);
						}
					};

					cellSprites[i][j].k(0.75f - (i - cellSprites.length / 2)
							* 0.045f);
				}

				cellSprites[i][j]
						.g(0.61278194f);
				cellSprites[i][j].i(1f - (i - cellSprites.length / 2)
						* 0.025f);
				rowSprites[j].b(cellSprites[i][j]);

			}
		}

		// Runs after both halves exist and covers every cell of every column.
		for (int i = 0; i < cellSprites.length; i++) {
			for (int j = 0; j < cellSprites[i].length; j++) {
				cellSprites[i][j].b(true);
			}
		}

		shiftColumn(0);
		shiftColumn(1);
		shiftColumn(2);
		shiftColumn(3);
	}

	@Override
	public void attachColumns() {
		// Reads columns and rowSprites, so onGameReset must run first. Batch k goes to column k,
		// and flashLayer is passed to scene.d after all four columns.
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

	@Override
	public void onStart() {
		// Initiate the cell modifiers
		setPattern(1, 0);
		// The three colour fields are switched between calls, just before patterns 1 and 6. These
		// are the same stages at which the stage handler switches them.
		startColor = palette[2];
		endColor = palette[0];
		colorMid = palette[1];
		setPattern(18, 1);
		setPattern(38, 2);
		setPattern(33, 3);
		setPattern(18, 4);
		setPattern(20, 5);
		startColor = palette[0];
		endColor = palette[3];
		colorMid = palette[1];
		setPattern(33, 6);
		setPattern(34, 7);
		setPattern(26, 8);
		setPattern(28, 9);
		setPattern(33, 10);
		setPattern(17, 11);
		setPattern(21, 12);
		setPattern(18, 13);
		setPattern(26, 14);
	}

	public void setupEffectStages() {
		rowModifiers = new org.andengine.c.b.i[32];

		org.andengine.b.b.c.a_2 stageHandler = new org.andengine.b.b.c.a_2() {

			@Override
			public void a(org.andengine.b.b.c.b_2 pTimerHandler) {
				if (debugMode) {
					fxIndexText.a("fxStage: " + stageIndex);
					fxIndexText.b(20 + fxIndexText.z() / 2.0f, 300);
				}
				// Each case sets the delay until the next stage and the laneIndex for it. The
				// laneIndex values and the colour switches at stages 1 and 6 match the setPattern
				// calls in onStart one for one, so a change to either list must be made in the
				// other.
				switch (stageIndex) {
				case 0:
					pTimerHandler.b(2 * barLength);
					laneIndex = 1;
					break;
				case 1:
					pTimerHandler.b(8 * barLength);
					startColor = palette[2];
					endColor = palette[0];
					colorMid = palette[1];
					laneIndex = 18;
					break;
				case 2:
					pTimerHandler.b(8 * barLength);
					laneIndex = 38;
					break;
				case 3:
					pTimerHandler.b(8 * barLength);
					laneIndex = 33;
					break;
				case 4:
					pTimerHandler.b(8 * barLength);
					laneIndex = 18;
					break;
				case 5:
					pTimerHandler.b(8 * barLength);
					laneIndex = 20;
					break;
				case 6:
					pTimerHandler.b(16 * barLength);
					startColor = palette[0];
					endColor = palette[3];
					colorMid = palette[1];
					laneIndex = 33;
					break;
				case 7:
					pTimerHandler.b(16 * barLength);
					laneIndex = 34;
					break;
				case 8:
					pTimerHandler.b(16 * barLength);
					laneIndex = 26;
					break;
				case 9:
					pTimerHandler.b(8 * barLength);
					laneIndex = 28;
					break;
				case 10:
					pTimerHandler.b(16 * barLength);
					laneIndex = 33;
					break;
				case 11:
					pTimerHandler.b(16 * barLength);
					laneIndex = 17;
					break;
				case 12:
					pTimerHandler.b(16 * barLength);
					laneIndex = 21;
					break;
				case 13:
					pTimerHandler.b(16 * barLength);
					laneIndex = 18;
					break;
				case 14:
					pTimerHandler.b(16 * barLength);
					laneIndex = 26;
					break;
				}
				if (debugMode) {
					colorTimerText.a("fxIndex: " + laneIndex);
					colorTimerText.b(20 + colorTimerText.z() / 2.0f, 250);
				}
				// lightPatterns has 15 rows, so only stages 0 to 14 play. After that the timer
				// keeps firing at the last delay, but it only updates the debug text.
				if (stageIndex < lightPatterns.length) {
					playPattern(stageIndex);
					stageIndex++;
				}
			}

		};

		if (!active) {
			// When active, the near-zero interval makes the first stage fire on the next update
			// instead of after startDelay seconds.
			fadeTimer = new org.andengine.b.b.c.b_2(startDelay, true, stageHandler);
		} else {
			fadeTimer = new org.andengine.b.b.c.b_2(
					0.00000000001f, true, stageHandler);
		}
	}

	@Override
	public void updateBars() {
		// Built here but passed to the scene in onGameStart, after fadeTimer. Columns are handled
		// in index order, so a recycled column i above 0 is placed relative to where column i - 1
		// stands after this same update.
		barUpdater = new org.andengine.b.b.d_2() {
			@Override
			public void o_() {
			}

			@Override
			public void a_(final float pSecondsElapsed) {
				// This runs only once per request because activity.k is cleared here. It also only
				// runs once the chosen column is back above the spawn line. pendingSpawn and
				// spawnCount = 0 start a fresh batch of four spawns.
				for (int i = 0; i < columns.length; i++) {
					if (activity.checkpointPending
							&& i == activity.checkpointLane
							&& columns[i].y() > sceneHeight + columnHeight / 2) {
						if (flashSprite.u())
							flashSprite.K();
						if (glowSprite.u())
							glowSprite.K();
						flashSprite.i(1.0f);
						glowSprite.k(0.0f);
						columns[i].d(flashSprite);
						columns[i].d(glowSprite);
						flashing = false;
						activity.checkpointPending = false;
						pendingSpawn = true;
						spawnCount = 0;
					}

					// Continually update the sprite positions and offsets
					if (columns[i].y() > -columnHeight) {
						// Moves the column by offsetY while its y is above -columnHeight. state
						// counts these updates for the sine below.
						columns[i].e(columns[i].y()
								- columns[i].getOffsetY());
						columns[i].state++;

						// horizontal sine wave
						if (columns[i].visible) {
							// The x position is a sine around the centre: x = sceneWidth/2 +
							// 200*sin(phase*PI/(300*offsetX)). With offsetX 0.5 the period is 300
							// updates, and a negative offsetX runs the same wave in reverse.
							// |offsetX| is never below speedBase, so speedBase must stay above 0
							// or this divides by zero and the sine becomes NaN.
							columns[i]
									.d((float) (sceneWidth / 2.0f + 200 * Math
											.sin(columns[i].state * Math.PI
													/ (300 * columns[i].getOffsetX()))));
						}

						if (columns[i].flipped) {
							cellSprites[0 + 15][i].B();
							// painterRotation comes from cell 0 and drives the whole column. Each
							// cell's B() value grows by 360 / (2 * 6 * 60) = 0.5 per update, and
							// its scale becomes its base value plus 0.28 * cos((painterRotation -
							// 180) * PI / 60). That is one full cycle every 120 units, so cell 15
							// swings between 0.72 and 1.28.
							float painterRotation = cellSprites[0][i]
									.B();
							for (int j = 0; j < cellSprites.length; j++) {
								cellSprites[j][i]
										.f(cellSprites[j][i].B()
												+ 360 / (barLength * 6 * 60));
								if (j < cellSprites.length / 2)
									cellSprites[j][i]
											.i((float) (1f - (15 - j)
													* 0.025f + 0.28f * Math.cos((painterRotation - 180)
													* Math.PI / 60)));
								else
									cellSprites[j][i]
											.i((float) (1f - (j - cellSprites.length / 2)
													* 0.025f + 0.28f * Math.cos((painterRotation - 180)
													* Math.PI / 60)));
							}
						}

						if (columns[i].locked) {
							cellSprites[0 + 15][i].B();
							float painterRotation = cellSprites[0][i]
									.B();
							for (int j = 0; j < cellSprites.length; j++) {
								// In locked columns the centre pair (15 and 16) still turns but
								// keeps a fixed scale of 0.7 instead of pulsing.
								if (j != 15 && j != 16) {
									cellSprites[j][i]
											.f(cellSprites[j][i].B()
													+ 360 / (barLength * 6 * 60));
									if (j < cellSprites.length / 2)
										cellSprites[j][i]
												.i((float) (1f - (15 - j)
														* 0.025f + 0.28f * Math.cos((painterRotation - 180)
														* Math.PI / 60)));
									else
										cellSprites[j][i]
												.i((float) (1f - (j - cellSprites.length / 2)
														* 0.025f + 0.28f * Math.cos((painterRotation - 180)
														* Math.PI / 60)));
								} else {
									cellSprites[j][i]
											.f(cellSprites[j][i].B()
													+ 360 / (barLength * 6 * 60));
									cellSprites[j][i]
											.i(0.7f);
								}
							}
						}
					} else {

						// After a request, the next four recycled columns are passed to
						// onBarSpawned. The flag is cleared only on the recycle after that.
						if (pendingSpawn) {
							if (spawnCount < columns.length) {
								onBarSpawned(i, currentStage);
								spawnCount++;
							} else {
								pendingSpawn = false;
							}
						}
						// Move to top of sequence
						beatCounter++;
						// A column that has left the screen is moved rowSpacing above the column
						// that precedes it. Column 0 goes above column 3, so the four columns keep
						// cycling in the same order.
						if (i == 0) {
							columns[i]
									.e(columns[columns.length - 1].y()
											+ rowSpacing);
						} else {
							columns[i].e(columns[i - 1].y()
									+ rowSpacing);
						}

						// Reset offset
						float direction = rowRandom.nextFloat();

						final int offsetDirection = rowRandom.nextInt(2);

						if (offsetDirection == 0) {
							columns[i].setOffsetX(direction * speedRange
									+ speedBase);
						}

						if (offsetDirection == 1) {
							columns[i]
									.setOffsetX(-(direction * speedRange + speedBase));
						}

						// Reset position
						if (rowRandom.nextInt(2) == 0) {
							columns[i].d(sceneWidth / 2.0f
									+ rowRandom.nextInt(jitterRange));
						} else {
							columns[i].d(sceneWidth / 2.0f
									- rowRandom.nextInt(jitterRange));
						}

						// The sine phase restarts from the new truncated x.
						columns[i].state = (int) columns[i].x();

						// Update splashes
						if (splashEnabled) {
							// A splash is only placed while splash.u() is false, and then on half
							// the recycles, half a rowSpacing above the recycled column.
							if (!splash.u()
									&& rowRandom.nextInt(100) < 50) {

								if (rowRandom.nextInt(2) == 0) {
									splash.d(sceneWidth / 2.0f
											+ rowRandom.nextInt(jitterRange));
								} else {
									splash.d(sceneWidth / 2.0f
											- rowRandom.nextInt(jitterRange));
								}

								splash.e(columns[i].y() + rowSpacing / 2);

								// Type 0 picks an index from 0 to 4, type 1 picks 1 or 2, and type
								// 2 picks 0, 2 or 3.
								if (splashType == 0) {
									splash.a(rowRandom.nextInt(5));
								} else if (splashType == 1) {
									final int index = rowRandom.nextInt(2) + 1;
									splash.a(index);
								} else if (splashType == 2) {
									final int index = rowRandom.nextInt(3);
									if (index == 0) {
										splash.a(0);
									} else {
										splash.a(index + 1);
									}
								}
								splash.i(1);
								if (dropEnabled && !soundMuted)
									scene.d(splash);
							}
						}
					}
				}
			}
		};
	}

	/**
	 * The second parameter is the section index and hides the field startIndex. Section 1 lays out
	 * column i again, section 2 only sets visible, section 3 sets soundMuted and calls a(false) on
	 * its cells, and anything else does nothing.
	 */
	@Override
	public void onBarSpawned(int i, int startIndex) {
		switch (startIndex) {
		case 0:
			break;
		case 1:
			rowSpacing = 1040;

			// barUpdater calls this only while spawnCount is below columns.length, and onGameStart
			// keeps spawnCount at 0, so from both callers this test passes.
			if (spawnCount < columns.length) {
				columns[i].flipped = false;
				columns[i].locked = true;
				sideMargin = 84.0f;

				applyLaneLayout(i, startIndex);

				if (spawnCount == 0)
					lastIndex = i;

				// The first column of a batch sets the rotation. The later ones in the same batch
				// copy it from that column, so they turn in step.
				for (int j = 0; j < cellSprites.length; j++) {
					if (spawnCount != 0)
						cellSprites[j][i].f(cellSprites[j][lastIndex]
								.B());
				}
			}
			break;
		case 2:
			columns[i].visible = true;
			break;
		case 3:
			// Setting soundMuted stops splashes from being attached when columns are recycled,
			// until onGameEnd clears it.
			if (!soundMuted)
				soundMuted = true;
			for (int j = 0; j < cellSprites.length; j++) {
				cellSprites[j][i].a(false);
			}
			break;
		}
	}

	/**
	 * Case 0 ignores i. Cases 2 and 3 change nothing, so section 2 keeps whatever layout the cells
	 * already had.
	 */
	public void applyLaneLayout(int i, int startIndex) {
		switch (startIndex) {
		// Case 0 lays out every column, not just column i. The caller must set sideMargin first.
		case 0:
			for (int j = 15; j > -1; j--) {
				for (int k = 0; k < cellSprites[j].length; k++) {
					if (j == 15) {
						cellSprites[j][k].b(-150 - sideMargin + j * 34,
								columnHeight / 2);
					} else {
						cellSprites[j][k].b(-150 - sideMargin + j * 34,
								columnHeight / 2);
					}
					cellSprites[j][k].i(1.0f - (15 - j) * 0.025f);
				}
			}

			for (int j = 16; j < cellSprites.length; j++) {
				for (int k = 0; k < cellSprites[j].length; k++) {
					if (j == 16) {
						cellSprites[j][k].b(360 + sideMargin + (j - cellSprites.length / 2)
								* 34, columnHeight / 2);
					} else {
						cellSprites[j][k].b(360 + sideMargin + (j - cellSprites.length / 2)
								* 34, columnHeight / 2);
					}
					cellSprites[j][k].i(1.0f - (j - cellSprites.length / 2) * 0.025f);
				}
			}
			break;
		// Only column i changes here. The centre pair is pulled 360 above and below mid-height,
		// and the other cells are laid out again using the current sideMargin.
		case 1:
			for (int j = 15; j > -1; j--) {
				if (j == 15) {
					// With columnHeight 1000, the inner left cell moves to (390, 860) and the
					// inner right cell to (330, 140), so the pair sits either side of x 360.
					cellSprites[j][i].b(390, columnHeight / 2 + 360);
					cellSprites[j][i].k(0.9f);
				} else {
					cellSprites[j][i].b(-150 - sideMargin + j * 34, columnHeight / 2);
					cellSprites[j][i].k(0.75f - (15 - j) * 0.045f);
				}
			}

			for (int j = 16; j < cellSprites.length; j++) {
				if (j == 16) {
					cellSprites[j][i].b(330, columnHeight / 2 - 360);
					cellSprites[j][i].k(0.9f);
				} else {
					cellSprites[j][i].b(360 + sideMargin + (j - cellSprites.length / 2)
							* 34, columnHeight / 2);
					cellSprites[j][i].k(0.75f - (j - cellSprites.length / 2) * 0.045f);
				}
			}

			break;
		case 2:
			break;
		case 3:
			break;
		}
	}

	/**
	 * 84510 ms is 42 bars (84 s) plus the 0.51 s startDelay, the point where stage 6 starts.
	 * 148510 ms is 74 bars (148 s) plus 0.51 s, where stage 8 starts.
	 */
	@Override
	public int getLaneOffset(int currentStage) {
		switch (currentStage) {
		case 0:
			return 0;
		case 1:
			return 84510;
		case 2:
			return 148510;
		}
		// Any currentStage other than 1 or 2 gives no offset.
		return 0;
	}

	/**
	 * Sets the layout flags, scroll, speeds and the three timer indices for a section. It must run
	 * before createSequences and setupEffectStages build the timers; an index other than 0-2
	 * changes nothing.
	 */
	@Override
	public void onLaneChanged(int startIndex) {
		switch (startIndex) {
		case 0:
			sideMargin = 119.0f;
			for (int i = 0; i < columns.length; i++) {
				// Each call of applyLaneLayout case 0 lays out every column, so after this loop
				// all 128 cells sit on the straight section-0 layout at sideMargin 119.
				applyLaneLayout(i, startIndex);
				columns[i].locked = false;
				// Section 0 columns are flipped and not locked, so barUpdater pulses every cell.
				// Sections 1 and 2 lock them instead, which holds cells 15 and 16 at 0.7.
				columns[i].flipped = true;
				columns[i].visible = false;
			}
			// The columns are restacked here at the new spacing of 800, starting just above the
			// screen.
			rowSpacing = 800;
			// Column k now starts at sceneHeight + 500 + 800k.
			columns[0].e(sceneHeight + columnHeight / 2);
			columns[1].e(sceneHeight + columnHeight / 2
					+ rowSpacing);
			columns[2].e(sceneHeight + columnHeight / 2
					+ 2 * rowSpacing);
			columns[3].e(sceneHeight + columnHeight / 2
					+ 3 * rowSpacing);

			stageIndex = 0;
			flashIndex = 0;
			bgFxIndex = 0;

			// Reset the speed
			speedRange = 0.5f;
			speedCurrent = 0.35f;
			speedBase = 0.50f;

			onGameTick(cellWidth);
			splashX = splashY;
			break;
		case 1:
			for (int i = 0; i < columns.length; i++) {
				applyLaneLayout(i, startIndex);

				columns[i].locked = true;
				columns[i].flipped = false;
				columns[i].visible = false;
			}

			// flashIndex 5 skips 2 + 8 + 8 + 16 + 8 = 42 bars, in step with stageIndex 6.
			// bgFxIndex 2 skips 18 + 32 = 50 bars.
			stageIndex = 6;
			bgFxIndex = 2;
			flashIndex = 5;

			onGameTick(startX);
			speedCurrent = startY;
			speedRange = targetX;
			splashX = targetY;
			break;
		case 2:
			for (int i = 0; i < columns.length; i++) {
				applyLaneLayout(i, startIndex);

				columns[i].locked = true;
				columns[i].flipped = false;
				columns[i].visible = true;
			}

			// stageIndex 8 skips stages 0-7, 74 bars. bgFxIndex stays at 2 as in section 1.
			stageIndex = 8;
			bgFxIndex = 2;
			flashIndex = 7;

			onGameTick(startX);
			speedCurrent = startY;
			speedRange = targetX;
			splashX = targetY;
			break;
		}
	}
}
