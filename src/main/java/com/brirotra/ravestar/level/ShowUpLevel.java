/*
 * Runs one level of a bar scene on a 128 bpm track. onSceneChanged sets tempo, colours and tuning
 * fields and builds the two full-screen layers and the splash. onGameReset builds four columns,
 * each paired with a batch of 32 rings, and onStart stores the 15 light patterns. onGameStart
 * first calls onLaneChanged to line up the chosen section. It then builds the fade, flash and
 * stage timers and passes them, with barUpdater, to scene.a, and finally scatters the columns at
 * random. The three timers walk their own duration tables by indices that onLaneChanged sets, so
 * the tables, those indices and getLaneOffset must agree.
 */
package com.brirotra.ravestar.level;

import android.opengl.GLES20;
import com.brirotra.ravestar.base.BarScene;
import com.brirotra.ravestar.base.BaseScene;
import com.brirotra.ravestar.base.Shape;
import com.brirotra.ravestar.element.SpriteDefinition;
import com.brirotra.ravestar.element.SpriteTemplate;
import java.util.Random;

/**
 * Every duration in this level is a multiple of barLength. The tables, getLaneOffset and
 * onLaneChanged therefore only line up while bpm stays 128.
 */
public class ShowUpLevel extends BarScene {
	/**
	 * Index of the next stage for the stage timer, from 0 to 15. onLaneChanged sets it to the
	 * first stage of a section.
	 */
	int fxStage;

	/**
	 * Added to each ring's B() value on every update of the ring sprites built in onGameReset. At
	 * its starting value of 0, the sum equals B() itself.
	 */
	private float rotationOffset = 0f;

	public ShowUpLevel(BaseScene scene) {
		super(scene);
	}

	@Override
	public void onSceneChanged(BaseScene scene) {
		dropEnabled = true;

		debugMode = false;
		flipped = true;
		waveAmplitude = 20f;
		fallSpeed = 195;
		musicTrack = 5;
		// beats per minute
		bpm = 128;
		// At 128 bpm one beat is 60/128 = 0.46875 s.
		beatTime = 60f / bpm;
		// A four-beat bar is 1.875 s. Every stage, flash and fade length below is a multiple of
		// this.
		barLength = beatTime * 4;
		startDelay = 0;

		palette = new org.andengine.f.a.b.a_2[4];
		accentColor = new org.andengine.f.a.b.a_2(0, 0, 0);
		// The palette slots are filled out of index order, but all four are set, so none is left
		// null.
		palette[3] = new org.andengine.f.a.b.a_2(245 / 255f, 130 / 255f, 59 / 255f);
		palette[0] = new org.andengine.f.a.b.a_2(51 / 255f, 122 / 255f, 172 / 255f);
		palette[1] = new org.andengine.f.a.b.a_2(58 / 255f, 208 / 255f, 97 / 255f);
		palette[2] = new org.andengine.f.a.b.a_2(223 / 255f, 251 / 255f, 79 / 255f);
		colorLight = new org.andengine.f.a.b.a_2(0, 1, 0.74509805f);
		// 0.75f / 1.125f evaluates to about 0.6667.
		colorDark = new org.andengine.f.a.b.a_2(1, 1, 0.75f / 1.125f);
		highlightColor = new org.andengine.f.a.b.a_2(1, 1, 1);

		spacings = new float[] { 60f, 150f, 195f };
		startIndex = 0;

		splashEnabled = true;
		sideMargin = 100;
		rowSpacing = 760;
		speedRange = 0.9f;
		speedBase = 0.4f;
		cellWidth = 8;
		lineOffset = 0.02f;
		jitterRange = 239;
		splashY = 50;
		// Both become 50. onLaneChanged (section 0) and onGameEnd copy splashY into splashX again.
		splashX = splashY;
		barThickness = 0.5f;

		lineSpacing = 42;
		lineWidth = 10;

		endless = true;
		spawnInterval = 0.1f;
		scaleFactor = 0.125f;

		// Unseeded, so column speeds, sides and offsets differ on every run. onGameStart draws all
		// of them from this one generator.
		rowRandom = new Random();
		engine.m();
		resources.loadMusicTrack(musicTrack);

		// bottom layer
		particleLayer = new org.andengine.c.d.b_2(sceneWidth / 2, sceneHeight / 2,
				sceneWidth, sceneHeight, vertexManager);
		particleLayer.b(accentColor);
		// accentColor is black (0, 0, 0) here, so this layer starts black. The fades in
		// createSprites move between black and the green and grey colours listed there.
		scene.d(particleLayer);
		scene.ao().a(accentColor);

		// top layer
		flashLayer = new org.andengine.c.d.b_2(sceneWidth / 2, sceneHeight / 2,
				sceneWidth, sceneHeight, vertexManager);
		flashLayer.a(1, 1, 1);
		// flashLayer is not passed to the scene here. attachColumns passes it to scene.d after the
		// four columns.
		flashLayer.a(false);

		splash = new com.a.a.a.a.a.b.a_2(0, 0,
				resources.powerupsTiledRegion, vertexManager) {
			@Override
			public void a(float pSecondsElapsed) {
				super.a(pSecondsElapsed);
				// Reads columns[0], which onGameReset creates, so this sprite must not update
				// before then.
				if (y() < -columnHeight) {
					K();
				}
				// Each update lowers the splash's y by column 0's offsetY, the value onGameTick
				// gives every column.
				e(y() - columns[0].getOffsetY());
			}
		};

		int[] dims = { 15, 32 };
		// The first dimension (15) caps how many stages the stage timer plays.
		lightPatterns = new org.andengine.c.b.i[dims[0]][dims[1]];
	}

	/**
	 * The fade table and the flash table both total 96 bars (180 s at 1.875 s a bar). The stage
	 * timer's stages 0-13 add up to the same 96 bars.
	 */
	public void createSprites() {
		// background fades
		bgFxTimers = new SpriteDefinition[8];
		// The four fades in each half last 16+15.5+0.5+16 = 48 bars (90 s).
		bgFxTimers[0] = new SpriteDefinition(barLength * 16, null,
				new org.andengine.c.b.b_2(barLength * 16, accentColor,
						accentColor));
		bgFxTimers[1] = new SpriteDefinition(barLength * 15.5f, null,
				new org.andengine.c.b.b_2(barLength * 15.5f, accentColor,
						new org.andengine.f.a.b.a_2(0, 0.5f, 0)));
		bgFxTimers[2] = new SpriteDefinition(barLength * 0.5f, null,
				new org.andengine.c.b.b_2(barLength * 0.5f, new org.andengine.f.a.b.a_2(0, 0.5f, 0),
						accentColor));
		bgFxTimers[3] = new SpriteDefinition(barLength * 16, null,
				new org.andengine.c.b.b_2(barLength * 16, new org.andengine.f.a.b.a_2(0.5f,
						0.5f, 0.5f), accentColor));
		// Entries 4-7 repeat entries 0-3 exactly, so the second 48 bars of fades replay the first
		// 48.
		bgFxTimers[4] = new SpriteDefinition(barLength * 16, null,
				new org.andengine.c.b.b_2(barLength * 16, accentColor,
						accentColor));
		bgFxTimers[5] = new SpriteDefinition(barLength * 15.5f, null,
				new org.andengine.c.b.b_2(barLength * 15.5f, accentColor,
						new org.andengine.f.a.b.a_2(0, 0.5f, 0)));
		bgFxTimers[6] = new SpriteDefinition(barLength * 0.5f, null,
				new org.andengine.c.b.b_2(barLength * 0.5f, new org.andengine.f.a.b.a_2(0, 0.5f, 0),
						accentColor));
		bgFxTimers[7] = new SpriteDefinition(barLength * 16, null,
				new org.andengine.c.b.b_2(barLength * 16, new org.andengine.f.a.b.a_2(0.5f,
						0.5f, 0.5f), accentColor));
		// steps through the background fades, then removes itself
		fxUpdater = new org.andengine.b.b.c.b_2(
				bgFxTimers[bgFxIndex].scale, true, new org.andengine.b.b.c.a_2() {
					@Override
					public void a(org.andengine.b.b.c.b_2 pTimerHandler) {
						// Reschedules itself with the next entry's duration until the index runs
						// past the table, then removes itself from the scene.
						if (bgFxIndex < bgFxTimers.length) {
							bgFxNext();
							pTimerHandler.b(
									bgFxTimers[bgFxIndex].scale);
						} else {
							particleLayer.O();
							scene
									.b(fxUpdater);
						}
					}
				});

		// Flash lengths in bars are 8,8,8,8,4,4,2,2,2,1,1, then six of 8. Each one is also given a
		// two-beat value (0.9375 s).
		flashTimers = new SpriteTemplate[17];
		flashTimers[0] = new SpriteTemplate(barLength * 8, new org.andengine.f.a.b.a_2(1, 1, 1),
				new org.andengine.c.b.h(beatTime * 2));
		flashTimers[1] = new SpriteTemplate(barLength * 8, new org.andengine.f.a.b.a_2(1, 1, 1),
				new org.andengine.c.b.h(beatTime * 2));
		flashTimers[2] = new SpriteTemplate(barLength * 8, new org.andengine.f.a.b.a_2(1, 1, 1),
				new org.andengine.c.b.h(beatTime * 2));
		flashTimers[3] = new SpriteTemplate(barLength * 8, new org.andengine.f.a.b.a_2(1, 1, 1),
				new org.andengine.c.b.h(beatTime * 2));
		flashTimers[4] = new SpriteTemplate(barLength * 4, new org.andengine.f.a.b.a_2(1, 1, 1),
				new org.andengine.c.b.h(beatTime * 2));
		flashTimers[5] = new SpriteTemplate(barLength * 4, new org.andengine.f.a.b.a_2(1, 1, 1),
				new org.andengine.c.b.h(beatTime * 2));
		flashTimers[6] = new SpriteTemplate(barLength * 2, new org.andengine.f.a.b.a_2(1, 1, 1),
				new org.andengine.c.b.h(beatTime * 2));
		flashTimers[7] = new SpriteTemplate(barLength * 2, new org.andengine.f.a.b.a_2(1, 1, 1),
				new org.andengine.c.b.h(beatTime * 2));
		flashTimers[8] = new SpriteTemplate(barLength * 2, new org.andengine.f.a.b.a_2(1, 1, 1),
				new org.andengine.c.b.h(beatTime * 2));
		flashTimers[9] = new SpriteTemplate(barLength * 1, new org.andengine.f.a.b.a_2(1, 1, 1),
				new org.andengine.c.b.h(beatTime * 2));
		flashTimers[10] = new SpriteTemplate(barLength * 1, new org.andengine.f.a.b.a_2(1, 1, 1),
				new org.andengine.c.b.h(beatTime * 2));
		flashTimers[11] = new SpriteTemplate(barLength * 8, new org.andengine.f.a.b.a_2(1, 1, 1),
				new org.andengine.c.b.h(beatTime * 2));
		flashTimers[12] = new SpriteTemplate(barLength * 8, new org.andengine.f.a.b.a_2(1, 1, 1),
				new org.andengine.c.b.h(beatTime * 2));
		flashTimers[13] = new SpriteTemplate(barLength * 8, new org.andengine.f.a.b.a_2(1, 1, 1),
				new org.andengine.c.b.h(beatTime * 2));
		flashTimers[14] = new SpriteTemplate(barLength * 8, new org.andengine.f.a.b.a_2(1, 1, 1),
				new org.andengine.c.b.h(beatTime * 2));
		flashTimers[15] = new SpriteTemplate(barLength * 8, new org.andengine.f.a.b.a_2(1, 1, 1),
				new org.andengine.c.b.h(beatTime * 2));
		flashTimers[16] = new SpriteTemplate(barLength * 8, new org.andengine.f.a.b.a_2(1, 1, 1),
				new org.andengine.c.b.h(beatTime * 2));

		// steps through the flashes, then removes itself
		spawnUpdater = new org.andengine.b.b.c.b_2(
				flashTimers[flashIndex].scale, true, new org.andengine.b.b.c.a_2() {
					@Override
					public void a(org.andengine.b.b.c.b_2 pTimerHandler) {
						if (flashIndex < flashTimers.length) {
							flashNext();
							pTimerHandler.b(
									flashTimers[flashIndex].scale);
						} else {
							flashLayer.O();
							scene
									.b(spawnUpdater);
						}
					}
				});
	}

	// handle the start of the actual level
	@Override
	public void onGameStart() {
		started = true;
		// start the music and note when it started, less the offset of the current section
		activity.a(new Runnable() {
			@Override
			public void run() {
				resources.music.f();
				// getLaneOffset returns whole milliseconds, so integer division gives exact
				// seconds. For section 1 the start time is placed 60 s before now, as if the song
				// had played from its beginning.
				activity.trackStartTime = engine.f()-getLaneOffset(currentStage)/1000;
			}
		});
		
		// Cleared before the spawn loop. This level's onBarSpawned does not read it.
		spawnCount = 0;

		// The section index is passed as the spawn type. For section 1 this raises jitterRange to
		// 256 before the placement loop below, so columns can then start up to 255 from the centre
		// instead of 238.
		for (int i = 0; i < columns.length; i++) {
			onBarSpawned(i, currentStage);
		}
		onLaneChanged(currentStage);

		// createSprites reads bgFxIndex and flashIndex for the first timer intervals, so
		// onLaneChanged has to set them before this call.
		createSprites();
		// This builds fadeTimer, which is registered further down.
		createStageTimer();

		engine.a(0L);

		// Both branches run the same start steps; the delayed one only waits startDelay first. Keep
		// the two in step.
		if ((startDelay != 0) && (!active)) {
			// start the light show after a delay
			scene.a(idleTimer = new org.andengine.b.b.c.b_2(startDelay, new org.andengine.b.b.c.a_2() {
				@Override
				public void a(org.andengine.b.b.c.b_2 pTimerHandler) {
					scene
							.b(idleTimer);

					flashNext();

					scene
							.a(spawnUpdater);
					bgFxNext();

					scene
							.a(fxUpdater);

					if (debugMode) {
						resetBarCounter();
					}
				}
			}));
		} else {
			// With the startDelay of 0 from onSceneChanged, this branch is the one that runs. The
			// first flash and fade step therefore happen inside onGameStart, and each updater then
			// waits out the length of the entry it is on.
			flashNext();
			scene.a(spawnUpdater);
			bgFxNext();
			scene.a(fxUpdater);
			if (debugMode) {
				resetBarCounter();
			}
		}

		// fadeTimer is handed over outside the if, so the stage timer starts at once even when the
		// flash and fade steps wait for startDelay.
		scene
				.a(fadeTimer);

		scene
				.a(barUpdater);

		// give each column a random speed and direction and a random offset from the centre
		for (int i = 0; i < columns.length; i++) {
			// The coin picks both the sign of offsetX and the side of centre: 0 gives a positive
			// offsetX and a start right of centre. The magnitude is speedBase + [0,1) *
			// speedRange, e.g. 0.4 to 1.6 with speedRange 1.2 from section 0. jitterRange must be
			// positive for nextInt.
			int spawn = rowRandom.nextInt(2);
			float stringSpeed = rowRandom.nextFloat();
			if (spawn == 0) {
				columns[i].setOffsetX(speedBase + stringSpeed * speedRange);
			}
			if (spawn == 1) {
				columns[i].setOffsetX(-(speedBase + stringSpeed * speedRange));
			}
			if (spawn == 0) {
				columns[i]
						.d((sceneWidth / 2f + rowRandom
								.nextInt(jitterRange)));
			}
			else {
				columns[i]
						.d((sceneWidth / 2f - rowRandom
								.nextInt(jitterRange)));
			}
			// state keeps the starting X truncated to an int.
			columns[i].state = (int) (columns[i].x());
		}
	}

	@Override
	public void onGameEnd() {
		// zero out the scroll to move sprites back DOWN in y space
		onGameTick(0);

		soundMuted = false;

		// The flashSprite call runs only when u() is true, and the same test and call appear in
		// UpHighLevel.onGameEnd.
		if (flashSprite.u()) {
			flashSprite.K();
		}

		splashX = splashY;
		// These positions must match those in onGameReset. Each column sits at sceneHeight plus
		// half its height, each one rowSpacing (760) further on than the one before.
		columns[0].b(360, sceneHeight + (columnHeight / 2));
		columns[1].b(200, sceneHeight + (columnHeight / 2) + rowSpacing);
		columns[2].b(520, sceneHeight + (columnHeight / 2) + rowSpacing * 2);
		columns[3].b(580, sceneHeight + (columnHeight / 2) + rowSpacing * 3);
		
		flashLayer.O();
		for (int i = 0; i < flashTimers.length; i++) {
			flashTimers[i].position.g();
		}

		particleLayer.O();

		// reset the background
		particleLayer.b(accentColor);

		for (int i = 0; i < bgFxTimers.length; i++) {
			bgFxTimers[i].position.g();
		}

		flashLayer.a(new org.andengine.c.b.a_2(0.25f,
				flashLayer.H(), 0));

		// beatCounter is set back to 0 before shiftColumn runs for each column 0-3, in the same
		// order onGameReset uses.
		beatCounter = 0;
		shiftColumn(0);
		shiftColumn(1);
		shiftColumn(2);
		shiftColumn(3);
	}

	/**
	 * Callers pass a scroll amount, not elapsed time. onLaneChanged passes cellWidth (8) for
	 * section 0 and startX for sections 1 and 2, and onGameEnd passes 0.
	 */
	@Override
	public void onGameTick(float pSecondsElapsed) {
		for (int i = 0; i < columns.length; i++) {
			// Sets rather than adds, so onGameTick(0) clears any scroll.
			columns[i].setOffsetY(pSecondsElapsed);
		}
	}

	/**
	 * Attaches the columns and the flash layer to the scene.
	 */
	@Override
	public void attachColumns() {
		// Reads columns and rowSprites, so onGameReset must have run first. Column k is given
		// batch rowSprites[k], and flashLayer goes to scene.d last, after all four columns.
		tutorialMode = false;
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
	 * Sets up animated effects, Sprite and Shape fields.
	 */
	@Override
	public void onGameReset() {
		// Column height comes from the glow texture's d() value. Column start y, spacing above the
		// screen and the splash's off-screen test at -columnHeight all scale with that texture.
		columnHeight = (resources.levelGlowSprite).d();
		
		columns = new Shape[4];
		// Each column is 720 wide. onGameEnd restores these same start positions.
		columns[0] = new Shape(360, sceneHeight + (columnHeight / 2), 720, columnHeight);
		columns[1] = new Shape(200, sceneHeight + (columnHeight / 2) + rowSpacing, 720, columnHeight);
		columns[2] = new Shape(520, sceneHeight + (columnHeight / 2) + rowSpacing * 2, 720, columnHeight);
		columns[3] = new Shape(580, sceneHeight + (columnHeight / 2) + rowSpacing * 3, 720, columnHeight);

		// There are 32 rings per row and 4 rows, one per column. rowSprites takes its length from
		// the second dimension.
		int[] dims = { 32, 4 };
		cellSprites = new com.a.a.a.a.a.b.a_2[dims[0]][dims[1]];

		rowSprites = new org.andengine.c.g.a.c_2[cellSprites[0].length];

		for (int i = 0; i < rowSprites.length; i++) {
			// Each batch is built with room for 32 children, one per ring of its column.
			rowSprites[i] = new org.andengine.c.g.a.c_2(0, 0, resources.spriteAtlas,
					32, vertexManager) {
				@Override
				public void a(org.andengine.c.b.i pShapeModifier) {
					super.a(pShapeModifier);

					// Hands pShapeModifier.b() to each child of the batch in turn, from index 0 up
					// to J() - 1.
					for (int i = 0; i < J(); i++) {
						b(i).a(
								pShapeModifier.b());
					}
				}
			};
			// additive blending
			rowSprites[i].a(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
		}

		for (int i = 0; i < cellSprites.length; i++) {
			for (int j = 0; j < cellSprites[i].length; j++) {
				// The first 16 rings sit left, at -180 - sideMargin + i*36 (-280 to 260 with
				// sideMargin 100). The rest start at 360 + sideMargin (460 to 1000).
				if (i < cellSprites.length / 2) {
					cellSprites[i][j] = new com.a.a.a.a.a.b.a_2(
							(-180 - sideMargin) + i * 36, (columnHeight / 2), resources.levelGlowSprite, vertexManager) {
						@Override
						public void a(float pSecondsElapsed) {
							super.a(pSecondsElapsed);
							f(B() + rotationOffset);
						}
					};
					// The value runs from 0.025 at the outermost ring up to 1 at the innermost.
					cellSprites[i][j].k(1 - (15 - i) * 0.065f);
					cellSprites[i][j].i(1 - i * 0.0f);
				}
				else {
					cellSprites[i][j] = new com.a.a.a.a.a.b.a_2(
							(360 + sideMargin) + (i - cellSprites.length / 2) * 36, (columnHeight / 2),
							resources.levelGlowSprite, vertexManager) {
						@Override
						public void a(float pSecondsElapsed) {
							super.a(pSecondsElapsed);
							f(B() + rotationOffset);
						}
					};
					// Mirrors the left side: 1 at i = 16, 0.025 at i = 31.
					cellSprites[i][j].k(1 - (i - cellSprites.length / 2) * 0.065f);
					cellSprites[i][j].i(1 - (i - cellSprites.length / 2) * 0.0f);
				}
				cellSprites[i][j].b(true);
				// Ring i of column j goes into batch j, so each batch ends up holding that
				// column's 32 rings in ring order.
				rowSprites[j].b(cellSprites[i][j]);
			}
		}
		
		shiftColumn(0);
		shiftColumn(1);
		shiftColumn(2);
		shiftColumn(3);
	}

	@Override
	public void onStart() {
		// Stages 0-14 in order. The ids repeat the laneIndex values in the stage timer switch, and
		// the count of 15 matches the first dimension of lightPatterns.
		setPattern(39, 0);
		setPattern(14, 1);
		setPattern(1, 2);
		setPattern(11, 3);
		setPattern(41, 4);
		setPattern(-1, 5);
		setPattern(21, 6);
		setPattern(1, 7);
		setPattern(42, 8);
		setPattern(1, 9);
		setPattern(11, 10);
		setPattern(41, 11);
		setPattern(-1, 12);
		setPattern(21, 13);
		setPattern(1, 14);
	}

	/**
	 * The stage timer plays stage fxStage, then waits the length set in the switch before the next
	 * one. The pattern id for each stage must match the one passed to setPattern in onStart.
	 */
	public void createStageTimer() {
		// A fresh 32-entry array is made on every call, so each start replaces the previous one.
		rowModifiers = new org.andengine.c.b.i[32];

		org.andengine.b.b.c.a_2 myCallback = new org.andengine.b.b.c.a_2() {
			@Override
			public void a(org.andengine.b.b.c.b_2 pTimerHandler) {
				if (debugMode) {
					fxIndexText.a("fxStage: " + fxStage);
					fxIndexText.b(20 + fxIndexText.z() / 2, 300);
				}

				// length of the current stage and the pattern it uses
				switch (fxStage) {
					case 0:
						pTimerHandler.b(barLength * 8);
						laneIndex = 39;
						break;
					case 1:
						pTimerHandler.b(barLength * 8);
						laneIndex = 14;
						break;
					case 2:
						pTimerHandler.b(barLength * 8);
						laneIndex = 1;
						break;
					case 3:
						pTimerHandler.b(barLength * 4);
						laneIndex = 11;
						break;
					case 4:
						pTimerHandler.b(barLength * 3);
						laneIndex = 41;
						break;
					case 5:
						pTimerHandler.b(barLength * 1);
						laneIndex = -1;
						break;
					case 6:
						pTimerHandler.b(barLength * 16);
						laneIndex = 21;
						break;
					case 7:
						pTimerHandler.b(barLength * 8);
						laneIndex = 1;
						break;
					case 8:
						pTimerHandler.b(barLength * 8);
						laneIndex = 42;
						break;
					case 9:
						pTimerHandler.b(barLength * 8);
						laneIndex = 1;
						break;
					case 10:
						pTimerHandler.b(barLength * 4);
						laneIndex = 11;
						break;
					case 11:
						pTimerHandler.b(barLength * 3);
						laneIndex = 41;
						break;
					case 12:
						pTimerHandler.b(barLength * 1);
						laneIndex = -1;
						break;
					case 13:
						pTimerHandler.b(barLength * 16);
						laneIndex = 21;
						break;
					case 14:
						pTimerHandler.b(barLength * 8);
						laneIndex = 1;
						break;
				}

				if (debugMode) {
					colorTimerText.a("fxIndex: " + laneIndex);
					colorTimerText.b(20 + colorTimerText.z() / 2, 250);
				}

				// lightPatterns has 15 rows, one per stage 0-14. After the last stage the timer
				// keeps firing with the last interval and laneIndex, but plays nothing.
				if (fxStage < lightPatterns.length) {
					playPattern(fxStage);
					fxStage++;
				}
			}

		};
		// near-zero first interval so the first stage starts at once
		fadeTimer = new org.andengine.b.b.c.b_2(0.0000000001f, true, myCallback);
	}

	@Override
	public void onBarSpawned(int row, int type) {
		Shape spawn;
		switch (type) {
			case 1:
				jitterRange = 256;
				spawn = columns[row];
				spawn.visible = true;
				break;
			case 2:
				sideMargin = 80;
				// Only this row's rings are moved. onGameStart calls this for every row, so all
				// four end up at margin 80.
				resetRingAngles(row);
				break;
			// mute the channel and hide its rings
			case 3:
				if (!soundMuted) {
					soundMuted = true;
				}
				// row indexes the second dimension, so it must be 0-3.
				for (int i = 0; i < cellSprites.length; i++) {
					cellSprites[i][row].a(false);
				}
				break;
			case 0:
			case 4:
			default:
				break;
		}
	}
	
	public void resetRingAngles(int lane){
		// Walks rings 31 down to 0 and touches only column lane, which must therefore be 0-3.
		for (int i = cellSprites.length - 1; i > -1; i--) {
			// This is the same x formula as in onGameReset but with the current sideMargin. Case 2
			// of onBarSpawned (sideMargin 80) therefore moves each half's start 20 inward.
			if (i < cellSprites.length / 2) {
				cellSprites[i][lane].d(-180 - sideMargin + i * 36);
			}
			else {
				cellSprites[i][lane].d(360 + sideMargin + (i - cellSprites.length / 2) * 36);
			}
		}
	}

	/**
	 * Determines the millisecond offset of the specified section.
	 */
	@Override
	public int getLaneOffset(int lane) {
		// Offsets must be a whole number of bars for the indices set in onLaneChanged to line up:
		// 60000 ms / 1875 ms = 32 bars, and 150000 ms = 80 bars. Any other section returns 0, the
		// start of the song.
		int rv = 0;
		switch (lane) {
			case 1:
				rv = 60000;
				break;
			case 2:
				rv = 150000;
				break;
			case 0:
			default:
				break;
		}
		return rv;
	}

	/**
	 * Moves the light show and speeds to the start of the given section.
	 */
	@Override
	public void onLaneChanged(int lane) {
		// A lane outside 0-2 changes nothing, so fxStage, flashIndex and bgFxIndex keep whatever
		// values they held before createSprites reads them.
		switch (lane) {
			case 0:
				sideMargin = 100;
				for (int i = 0; i < columns.length; i++) {
					columns[i].visible = true;
					// Section 0 makes every column visible and marks it dead. It then lays out its
					// rings again at sideMargin 100, undoing the margin of 80 that case 2 of
					// onBarSpawned may have left.
					columns[i].dead = true;
					resetRingAngles(i);
				}
				fxStage = 0;
				flashIndex = 0;
				bgFxIndex = 0;
				onGameTick(cellWidth);
				speedRange = 1.2f;
				// speedCurrent and speedRange both become 1.2 for section 0.
				speedCurrent = speedRange;
				splashX = splashY;
				break;
			// Section 1 starts 60 s in, which is 32 bars at 1.875 s. Each index skips exactly 32
			// bars: fxStage 6 after 8+8+8+4+3+1, bgFxIndex 3 after 16+15.5+0.5, flashIndex 4 after
			// 8+8+8+8. Changing any duration table means recomputing these.
			case 1:
				fxStage = 6;
				bgFxIndex = 3;
				flashIndex = 4;
				// Sections 1 and 2 take scroll, speedCurrent, speedRange and splashX from startX,
				// startY, targetX and targetY. This class never assigns those four fields.
				onGameTick(startX);
				speedCurrent = startY;
				speedRange = targetX;
				splashX = targetY;
				break;
			// Section 2 starts 150 s in, which is 80 bars. fxStage 13 skips stages 0-12 (80 bars),
			// bgFxIndex 7 skips 48+32 bars, and flashIndex 15 skips 32+8+6+2+32 bars.
			case 2:
				fxStage = 13;
				bgFxIndex = 7;
				flashIndex = 15;
				onGameTick(startX);
				speedCurrent = startY;
				speedRange = targetX;
				splashX = targetY;
				break;
			default:
				break;
		}
	}
}
