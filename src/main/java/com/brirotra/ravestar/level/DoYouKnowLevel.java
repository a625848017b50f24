/*
 * Drives one music level at 124 bpm, in which four tall columns of glow sprites drift across the
 * screen while timed layers flash and change colour in step with the track. onSceneChanged sets
 * the tuning fields and creates the background, flash and splash objects. onGameReset builds the
 * columns and their sprite batches, attachColumns adds them to the scene, and onStart records nine
 * light patterns. onGameStart then seeks the music and picks the resume point with onLaneChanged.
 * After that it builds the flash, background and stage timers and starts them. onGameEnd puts
 * columns, layers and effect entries back where onGameReset left them.
 */
package com.brirotra.ravestar.level;

import android.opengl.GLES20;
import com.brirotra.ravestar.base.BarScene;
import com.brirotra.ravestar.base.BaseScene;
import com.brirotra.ravestar.base.Shape;
import com.brirotra.ravestar.element.SpriteDefinition;
import com.brirotra.ravestar.element.SpriteTemplate;
import java.util.Random;
import org.andengine.b.b.c.b_2;
import org.andengine.f.a.b.a_2;

public class DoYouKnowLevel extends BarScene {
	private float spinOffset;
	/**
	 * Next row of lightPatterns the stage player will play: 0, 4 or 7 depending on the lane chosen
	 * in onLaneChanged.
	 */
	int stageIndex;

	public DoYouKnowLevel(BaseScene parent) {
		super(parent);
		spinOffset = 0;
	}

	@Override
	public void onSceneChanged(BaseScene scene) {
		active = false;
		shakeEnabled = true;
		dropEnabled = true;
		debugMode = false;
		flipped = true;
		waveAmplitude = 35;
		musicTrack = 4;
		bpm = 124;
		// With bpm = 124, one beat is 60 / 124 ≈ 0.4839 s and a bar of four beats is ≈
		// 1.9355 s. Every timer duration below is a multiple of these.
		beatTime = 60 / bpm;
		barLength = 4 * beatTime;
		// A zero value makes onGameStart start both timer sequences at once instead of arming
		// idleTimer.
		startDelay = 0.00f;
		fallSpeed = 206;
		palette = new a_2[4];
		accentColor = new a_2(0, 0, 0);
		palette[0] = new a_2(95f / 255f, 73f / 255f, 250f / 255f);
		palette[1] = new a_2(255f / 255f, 0, 255f / 255f);
		palette[2] = new a_2(255f / 255f, 223f / 255f, 31f / 255f);
		palette[3] = new a_2(250f / 255f, 106f / 255f, 27f / 255f);
		colorLight = new a_2(1f, 0f, .8235294f);
		colorDark = new a_2(150f / 255f, 150f / 255f, 150f / 255f);
		highlightColor = new a_2(1f, 1f, 1f);
		spacings = new float[3];
		spacings[0] = 85;
		spacings[1] = 163;
		spacings[2] = 206;
		startIndex = 0;
		splashEnabled = true;
		sideMargin = 82;
		rowSpacing = 530;
		speedRange = .5f;
		speedCurrent = .35f;
		speedBase = .5f;
		cellWidth = 4;
		lineOffset = .02f;
		jitterRange = 240 - 1;
		splashY = 50;
		splashX = splashY;
		barThickness = .5f;
		lineSpacing = 42;
		lineWidth = 4;
		tutorialMode = false;
		endless = true;
		spawnInterval = .1f;
		scaleFactor = .125f;
		// Unseeded, so each game start gives the columns a different drift direction, speed and
		// start x.
		rowRandom = new Random();

		engine.m();
		resources.loadMusicTrack(musicTrack);
		// A full-screen rectangle centred on the scene and tinted accentColor. It is added to the
		// scene here, before attachColumns runs, so it draws behind the columns.
		particleLayer = new org.andengine.c.d.b_2(sceneWidth / 2f, sceneHeight / 2f, sceneWidth,
				sceneHeight, vertexManager);
		particleLayer.b(accentColor);
		scene.d(particleLayer);
		scene.ao().a(accentColor);
		// White full-screen layer; attachColumns adds it last so it sits above the columns.
		flashLayer = new org.andengine.c.d.b_2(sceneWidth / 2f, sceneHeight / 2f, sceneWidth,
				sceneHeight, vertexManager);
		flashLayer.a(1, 1, 1);
		flashLayer.a(false);

		// On each update, K() is called once y falls below -columnHeight. Then y minus column 0's
		// offsetY is passed to e, tying the splash to the columns' vertical offset.
		splash = new com.a.a.a.a.a.b.a_2(0, 0,
				resources.powerupsTiledRegion, vertexManager) {
			@Override
			public void a(float elapsed) {
				super.a(elapsed);

				if (y() < -columnHeight) {
					K();
				}

				e(y() - columns[0].getOffsetY());
			}
		};
		// There are 9 pattern rows, one per stage 0–8, with 32 cells each.
		lightPatterns = new org.andengine.c.b.i[9][32];

	}

	public void createNotes() {
		// Builds the effect lists the two repeating timers walk through. Each entry's first
		// argument is its length in seconds, which the handlers later read back as scale.
		flashTimers = new SpriteTemplate[10];
		bgFxTimers = new SpriteDefinition[5];
		// The five background entries last 12, 32, 8, 16 and 16 bars, 84 bars in all. Each entry's
		// effect is built over the same duration as the entry itself.
		bgFxTimers[0] = new SpriteDefinition(
				12 * barLength,
				null,
				new org.andengine.c.b.b_2(12 * barLength,
						particleLayer.I(), new a_2(.2f, 0, .2f)));

		bgFxTimers[1] = new SpriteDefinition(
				32 * barLength,
				null,
				new org.andengine.c.b.b_2(32 * barLength, new a_2(
						.2f, 0, .2f), particleLayer.I()));
		bgFxTimers[2] = new SpriteDefinition(8 * barLength, null,
				new org.andengine.c.b.b_2(8 * barLength, new a_2(0, 0, 0),
						new a_2(.2f, 0, .2f)));
		bgFxTimers[3] = new SpriteDefinition(16 * barLength, null,
				new org.andengine.c.b.b_2(16 * barLength, new a_2(.55f, 0,
						.75f), new a_2(0, 0, 0)));
		bgFxTimers[4] = new SpriteDefinition(16 * barLength, null,
				new org.andengine.c.b.c_2(16 * barLength));

		fxUpdater = new b_2(
				bgFxTimers[bgFxIndex].scale, true,
				new org.andengine.b.b.c.a_2() {

					@Override
					public void a(b_2 pTimerHandler) {
						// Once every entry has been used, the layer is reset and the handler
						// removes itself from the scene.
						if (bgFxIndex < bgFxTimers.length) {
							bgFxNext();
							pTimerHandler
									.b(bgFxTimers[bgFxIndex].scale);
						} else {
							particleLayer.O();
							scene.b(fxUpdater);
						}
					}
				});

		// All ten flash entries use white and a 2-beat effect (≈0.968 s). The entries themselves
		// last 8, 12 or 16 bars, 108 bars in all.
		flashTimers[0] = new SpriteTemplate(
				12 * barLength, new a_2(1, 1, 1), new org.andengine.c.b.h(
						2 * beatTime));
		flashTimers[1] = new SpriteTemplate(
				8 * barLength, new a_2(1, 1, 1), new org.andengine.c.b.h(
						2 * beatTime));
		flashTimers[2] = new SpriteTemplate(
				8 * barLength, new a_2(1, 1, 1), new org.andengine.c.b.h(
						2 * beatTime));
		flashTimers[3] = new SpriteTemplate(
				8 * barLength, new a_2(1, 1, 1), new org.andengine.c.b.h(
						2 * beatTime));
		flashTimers[4] = new SpriteTemplate(
				8 * barLength, new a_2(1, 1, 1), new org.andengine.c.b.h(
						2 * beatTime));
		flashTimers[5] = new SpriteTemplate(
				8 * barLength, new a_2(1, 1, 1), new org.andengine.c.b.h(
						2 * beatTime));
		flashTimers[6] = new SpriteTemplate(
				16 * barLength, new a_2(1, 1, 1), new org.andengine.c.b.h(
						2 * beatTime));
		flashTimers[7] = new SpriteTemplate(
				16 * barLength, new a_2(1, 1, 1), new org.andengine.c.b.h(
						2 * beatTime));
		flashTimers[8] = new SpriteTemplate(
				16 * barLength, new a_2(1, 1, 1), new org.andengine.c.b.h(
						2 * beatTime));
		flashTimers[9] = new SpriteTemplate(
				8 * barLength, new a_2(1, 1, 1), new org.andengine.c.b.h(
						2 * beatTime));

		spawnUpdater = new b_2(
				flashTimers[flashIndex].scale, true,
				new org.andengine.b.b.c.a_2() {

					@Override
					public void a(b_2 pTimerHandler) {
						// This follows the same rule as the background sequence, applied to
						// flashLayer.
						if (flashIndex < flashTimers.length) {
							flashNext();
							pTimerHandler
									.b(flashTimers[flashIndex].scale);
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
		// Music start and the track clock are set inside the Runnable passed to activity.a.
		activity.a(new Runnable() {

			@Override
			public void run() {
				resources.music.f();
				// The offset in milliseconds becomes seconds with its fraction: 85161 is 85.161.
				activity.trackStartTime = engine.f()
						- (getLaneOffset(currentStage) / 1000f);
			}
		});

		// Resets spawnCount before the per-column spawn pass that follows.
		spawnCount = 0;

		// Each column gets onBarSpawned with the current stage. At stage 0 this matches no case
		// and changes nothing; at stage 1 it enables every column, and at stage 2 it re-lays the
		// cells with margin 80.
		for (int i = 0; i < columns.length; i++) {

			onBarSpawned(i, currentStage);
		}

		// onLaneChanged must run before createNotes, because the timer handlers read
		// bgFxTimers[bgFxIndex] and flashTimers[flashIndex] when they are built.
		onLaneChanged(currentStage);
		createNotes();
		createFxSequence();

		engine.a(0L);

		// At startDelay 0 the idle delay is skipped and both sequences start at once.
		if (startDelay != 0.00f && !active) {
			idleTimer = new b_2(
					startDelay, new org.andengine.b.b.c.a_2() {

						@Override
						public void a(b_2 pTimerHandler) {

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

		// The stage player and barUpdater are registered here whatever startDelay is, so they do
		// not wait for idleTimer.
		scene.a(fadeTimer);
		scene.a(barUpdater);

		int dir;
		float spd;
		for (int i = 0; i < columns.length; i++) {
			// dir 0 gives speed in [speedBase, speedBase + speedRange), which is [0.5, 1.0) at the
			// defaults. dir 1 gives the same magnitude negated. The start x moves off centre in
			// the same direction by 0 to 238, since nextInt excludes jitterRange.
			dir = rowRandom.nextInt(2);
			spd = rowRandom.nextFloat();
			if (dir == 0) {
				columns[i].setOffsetX(spd * speedRange
						+ speedBase);
			}
			if (dir == 1) {
				columns[i].setOffsetX(-((spd * speedRange) + speedBase));
			}
			if (dir == 0)
				columns[i]
						.d(sceneWidth / 2f + rowRandom.nextInt(jitterRange));
			else
				columns[i].d(sceneWidth / 2f
						- rowRandom.nextInt(jitterRange));

			// This keeps the randomised start x, truncated to an int.
			columns[i].state = (int) columns[i].x();

		}
	}

	@Override
	public void onGameEnd() {
		// Passing 0 sets every column's offsetY to 0 before the columns are moved back.
		onGameTick(0);
		beatCounter = 0;

		soundMuted = false;

		if (flashSprite.u()) {
			flashSprite.K();

		}

		splashX = splashY;

		// These positions must match those in onGameReset. Each column starts below the last by
		// rowSpacing (530).
		columns[0]
				.b(360, sceneHeight + columnHeight / 2f);
		columns[1].b(200, sceneHeight + columnHeight / 2f
				+ rowSpacing);
		columns[2].b(520, sceneHeight + columnHeight / 2f
				+ rowSpacing * 2);
		columns[3].b(580, sceneHeight + columnHeight / 2f
				+ rowSpacing * 3);

		shiftColumn(0);
		shiftColumn(1);
		shiftColumn(2);
		shiftColumn(3);

		// Only speedRange is restored here; speedBase and speedCurrent keep whatever values they
		// had.
		speedRange = .5f;

		// Both layers are reset with O() and every effect entry's position gets g(), so the next
		// game can run the same lists again.
		flashLayer.O();
		for (int i = 0; i < flashTimers.length; i++) {
			flashTimers[i].position.g();
		}

		particleLayer.O();
		particleLayer.b(accentColor);
		for (int i = 0; i < bgFxTimers.length; i++) {
			bgFxTimers[i].position.g();
		}

		// Ends with a 0.25 s effect on flashLayer that runs from flashLayer.H() to 0.
		flashLayer.a(new org.andengine.c.b.a_2(.25f, flashLayer.H(), 0f));

	}

	@Override
	public void onGameTick(float pos) {
		for (int i = 0; i < columns.length; i++) {

			columns[i].setOffsetY(pos);

		}

	}

	@Override
	public void onGameReset() {

		// columnHeight has to be read first, because both the column y positions and every cell's
		// y (columnHeight / 2) depend on it.
		columnHeight = resources.levelGlowSprite
				.d();

		columns = new Shape[4];
		// Columns are 720 wide and start below the screen. Example: column 2's centre is
		// sceneHeight + columnHeight / 2 + 1060.
		columns[0] = new Shape(360, sceneHeight + columnHeight / 2f,
				720, columnHeight);
		columns[1] = new Shape(200, sceneHeight + columnHeight / 2f
				+ rowSpacing, 720, columnHeight);
		columns[2] = new Shape(520, sceneHeight + columnHeight / 2f
				+ rowSpacing * 2, 720, columnHeight);
		columns[3] = new Shape(580, sceneHeight + columnHeight / 2f
				+ rowSpacing * 3, 720, columnHeight);

		// The array is indexed [cell][row]: 32 cells per row, matching the capacity of 32 given to
		// each row batch.
		cellSprites = new com.a.a.a.a.a.b.a_2[32][4];
		// There is one sprite batch per column row, each holding that row's 32 cells.
		rowSprites = new org.andengine.c.g.a.c_2[4];

		for (int i = 0; i < rowSprites.length; i++) {
			rowSprites[i] = new org.andengine.c.g.a.c_2(0, 0,
					resources.spriteAtlas, 32, vertexManager) {
				@Override
				public void a(org.andengine.c.b.i pRendererOffsets) {
					super.a(pRendererOffsets);

					// Each draw hands pRendererOffsets.b() to every child of the batch.
					for (int j = 0; j < J(); j++) {
						b(j).a(pRendererOffsets.b());

					}

				}
			};
			// The second call leaves the batch with additive blending (source alpha, one).
			rowSprites[i].a(GLES20.GL_SRC_ALPHA,
					GLES20.GL_ONE_MINUS_SRC_ALPHA);

			rowSprites[i].a(GLES20.GL_SRC_ALPHA,
					GLES20.GL_ONE);

		}

		for (int col = 0; col < cellSprites.length; col++) {
			for (int row = 0; row < cellSprites[col].length; row++) {

				// Columns 0–15 form the left half and 16–31 the right, spaced 38 apart. With
				// sideMargin 82, the left half runs from x = -292 to 278 and the right half from
				// 442 to 1012. Scale falls from 1 at the inner cell to 0.025 at the outer one.
				if (col < cellSprites.length / 2) {
					cellSprites[col][row] = new com.a.a.a.a.a.b.a_2(
							-210 - sideMargin + col * 38,
							columnHeight / 2f, resources.levelGlowSprite,
							vertexManager) {

						@Override
						public void a(float elapsed) {
							super.a(elapsed);
							f(B() + spinOffset);

						}

					};
					cellSprites[col][row]
							.k(1 - ((15 - col) * .065f));

				} else {

					cellSprites[col][row] = new com.a.a.a.a.a.b.a_2(
							360
									+ sideMargin
									+ ((col - cellSprites.length / 2) * 38),
							columnHeight / 2f, resources.levelGlowSprite,
							vertexManager) {

						@Override
						public void a(float elapsed) {
							super.a(elapsed);
							f(B() + spinOffset);

						}

					};

					cellSprites[col][row].k(1 - ((col - cellSprites.length / 2) * .065f));

				}

				// Each cell keeps normal alpha blending while its batch is switched to additive
				// blending.
				cellSprites[col][row].b(true);
				cellSprites[col][row].a(GLES20.GL_SRC_ALPHA,
						GLES20.GL_ONE_MINUS_SRC_ALPHA);
				// Row r's batch ends up holding cellSprites[0..31][r], which attachColumns then
				// puts into column r.
				rowSprites[row].b(cellSprites[col][row]);

			}

		}

		shiftColumn(0);
		shiftColumn(1);
		shiftColumn(2);
		shiftColumn(3);

	}

	@Override
	public void attachColumns() {
		// Each batch becomes a child of its column, so the cells move with the column.
		columns[0].d(rowSprites[0]);
		columns[1].d(rowSprites[1]);
		columns[2].d(rowSprites[2]);
		columns[3].d(rowSprites[3]);

		// Children attached later draw on top, so flashLayer covers all four columns.
		scene.d(columns[0]);
		scene.d(columns[1]);

		scene.d(columns[2]);

		scene.d(columns[3]);

		scene.d(flashLayer);

	}

	@Override
	public void onStart() {

		// The colour fields are set before the calls. Stages 0–4 follow the palette 2/0/1 set, and
		// stages 5–8 follow the 3/0/2 set, matching the colours chosen in createFxSequence.
		startColor = palette[2];
		endColor = palette[0];
		colorMid = palette[1];

		setPattern(19, 0);

		setPattern(34, 1);

		setPattern(20, 2);
		setPattern(37, 3);
		setPattern(34, 4);

		startColor = palette[3];
		endColor = palette[0];
		colorMid = palette[2];
		setPattern(32, 5);
		setPattern(36, 6);
		setPattern(7, 7);
		setPattern(34, 8);

	}

	public void createFxSequence() {
		// Holds 32 entries, one per cell in a row.
		rowModifiers = new org.andengine.c.b.i[32];
		org.andengine.b.b.c.a_2 player = new org.andengine.b.b.c.a_2() {

			@Override
			public void a(b_2 pTimerHandler) {

				if (debugMode) {
					fxIndexText.a("fxStage: " + stageIndex);

					fxIndexText
							.b(20 + fxIndexText.z() / 2f, 300);
				}

				// Each stage re-arms this timer with the length of the stage it starts. The
				// laneIndex values repeat the order passed to setPattern in onStart, so the two
				// lists must stay in step. Stages 2–4 and 6–8 keep the colours set by the stage
				// before them.
				switch (stageIndex) {
				case 0:
					pTimerHandler.b(barLength * 12);
					startColor = palette[2];
					endColor = palette[0];
					colorMid = palette[1];
					laneIndex = 19;

					break;

				case 1:
					pTimerHandler.b(barLength * 16);
					startColor = palette[2];
					endColor = palette[0];
					colorMid = palette[1];
					laneIndex = 34;

					break;

				case 2:
					pTimerHandler.b(barLength * 8);
					laneIndex = 20;

					break;

				case 3:
					pTimerHandler.b(barLength * 8);
					laneIndex = 37;
					break;

				case 4:
					pTimerHandler.b(barLength * 8);
					laneIndex = 34;

					break;

				case 5:
					pTimerHandler.b(barLength * 16);
					startColor = palette[3];
					endColor = palette[0];
					colorMid = palette[2];

					laneIndex = 32;
					break;

				case 6:

					pTimerHandler.b(barLength * 16);

					laneIndex = 36;
					break;

				case 7:

					pTimerHandler.b(barLength * 16);

					laneIndex = 7;
					break;

				case 8:
					pTimerHandler.b(barLength * 16);
					laneIndex = 34;

					break;

				}

				if (debugMode) {
					colorTimerText.a("fxIndex: " + laneIndex);
					colorTimerText.b(20
							+ colorTimerText.z() / 2f, 250);
				}

				// The guard stops the stages at 9, one per row of lightPatterns. After that the
				// switch matches no case, so the timer keeps repeating its last interval without
				// playing anything.
				if (stageIndex < lightPatterns.length) {
					// playPattern reads the colours and laneIndex set by the switch above.
					// Example: stage 0 plays on the first update and re-arms the timer for 12 bars
					// (≈23.23 s).
					playPattern(stageIndex);
					stageIndex++;
				}
			}
		};
		// The near-zero first interval makes stage 0 fire on the first update. The handler then
		// sets its own next interval.
		fadeTimer = new b_2(
				.0000000001f, true, player);
	}

	/**
	 * fx is the stage number passed from onGameStart. Values other than 1, 2 and 3 do nothing.
	 */
	@Override
	public void onBarSpawned(int row, int fx) {
		switch (fx) {
		case 1:
			columns[row].enabled = true;
			break;
		case 2:
			// Lowering the margin from 82 to 80 pulls each half 2 px toward the centre.
			sideMargin = 80;
			layoutNotes(row);
			break;
		case 3:
			if (!soundMuted) {
				soundMuted = true;
			}
			// For fx 3, a(false) is called on all 32 cells of this row.
			for (int col = 0; col < cellSprites.length; col++) {
				cellSprites[col][row].a(false);

			}
			break;

		default:
			break;
		}

	}

	/**
	 * Resets only the x of each of the row's 32 cells from the current sideMargin. The loop runs
	 * from 31 down to 0, but the order does not change the result. Example: at margin 82, cell 0
	 * goes to -292 and cell 16 to 442; at 80 they go to -290 and 440.
	 */
	public void layoutNotes(int row) {
		// This must use the same x formula as onGameReset, or cells jump when a row is re-laid.
		for (int col = cellSprites.length - 1; col > -1; col--) {

			if (col < cellSprites.length / 2) {
				cellSprites[col][row]
						.d(-210 - sideMargin + col * 38);

			} else {

				cellSprites[col][row]
						.d(360
								+ sideMargin
								+ ((col - cellSprites.length / 2) * 38));

			}

		}
	}

	@Override
	public int getLaneOffset(int index) {
		// Any index other than 1 or 2 returns 0, so the music starts from the beginning. 85161 ms
		// matches 44 bars of ≈1.9355 s.
		int offset = 0;
		switch (index) {
		case 1:
			offset = 85161;
			break;
		case 2:
			offset = 162580;
			break;
		}
		return offset;
	}

	@Override
	public void onLaneChanged(final int laneType) {

		switch (laneType) {
		case 0:
			// Lane 0 brings sideMargin back to 82 and re-lays every row, undoing the 80 that lane
			// 2 sets through onBarSpawned.
			sideMargin = 82;

			for (int i = 0; i < columns.length; i++) {
				columns[i].dead = true;
				columns[i].visible = true;
				columns[i].enabled = false;
				layoutNotes(i);
			}

			stageIndex = 0;
			flashIndex = 0;
			bgFxIndex = 0;

			speedRange = .5f;
			speedCurrent = .35f;
			speedBase = .5f;

			// Sets every column's offsetY to cellWidth, which is 4 at the defaults.
			onGameTick(cellWidth);
			splashX = splashY;
			break;
		// Lane 1 resumes 44 bars in: stages 0–3 (12+16+8+8 bars), bgFx 0–1 (12+32) and flash 0–4
		// (12+8+8+8+8) all sum to 44. Keep these indices in step with getLaneOffset.
		case 1:
			stageIndex = 4;

			bgFxIndex = 2;
			flashIndex = 5;

			// The column offset, speedCurrent, speedRange and splashX are taken from the inherited
			// startX, startY, targetX and targetY fields.
			onGameTick(startX);
			speedCurrent = startY;
			speedRange = targetX;
			splashX = targetY;

			break;

		case 2:
			// Stage 7 and flash 8 both begin after 84 bars: stages 0–6 take 12+16+8+8+8+16+16 bars
			// and flashes 0–7 the same. 84 × 1.9355 s ≈ 162.58 s, which lines up with
			// getLaneOffset(2).
			stageIndex = 7;

			bgFxIndex = 4;
			flashIndex = 8;

			onGameTick(startX);

			speedCurrent = startY;
			speedRange = targetX;
			splashX = targetY;

			break;

		}

	}
}
