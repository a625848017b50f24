/*
 * Configures and drives one level: tempo, layout and colour constants, four columns that move
 * across the scene, each carrying a row of 32 glow cells, and three timed colour sequences.
 * onSceneChanged sets the constants and builds the layers, onGameReset builds columns and cells,
 * attachColumns adds them to the scene, and onStart fills the 12 rows of lightPatterns.
 * onGameStart resumes at the lane given by currentStage, builds the handlers through
 * createSegments and createStageHandler, and passes them to scene.a together with barUpdater from
 * updateBars. On each call barUpdater moves every column by its offsetY and recycles a column
 * behind the last one once it passes its lower limit. onGameEnd puts columns and flags back in
 * place without rebuilding anything.
 */
package com.brirotra.ravestar.level;

import android.opengl.GLES20;
import java.util.Random;

import org.andengine.c.b.b_2;
import org.andengine.c.b.c_2;
import org.andengine.c.b.j;
import org.andengine.c.b.p;
import org.andengine.f.a.b.a_2;

import com.brirotra.ravestar.base.BarScene;
import com.brirotra.ravestar.base.BaseScene;
import com.brirotra.ravestar.base.Shape;
import com.brirotra.ravestar.element.SpriteDefinition;
import com.brirotra.ravestar.element.SpriteTemplate;

public class RomanticHouseLevel extends BarScene
{
	/**
	 * Index of the next stage for the fadeTimer callback. onLaneChanged sets it to 0, 3, 6, 8 or
	 * 10. The callback raises it by one after each playPattern call and holds it at 12, the number
	 * of rows in lightPatterns.
	 */
	int				fxStage;
	/**
	 * Added to B() in every cell's per-call override built in onGameReset. This class assigns it
	 * nowhere else, so while it is 0 the value passed to f equals B().
	 */
	private float	bgOffset	= 0;
	/**
	 * Seconds per beat, derived from bpm in onSceneChanged. Every duration in setPattern and
	 * createSegments is a multiple of this value or of barLength, which is 4 blocks.
	 */
	float			blockSize;
	/**
	 * Shared by every setPattern call and by the fadeTimer callback, so whichever wrote them last
	 * decides the colours the next gradient pattern reads. setPattern cases 15, 17, 19 and 32 only
	 * fill them in when colorStart is null.
	 */
	a_2				colorStart, colorEnd;
	/**
	 * Per-channel steps, (colorEnd - colorStart) / 16, recomputed at the top of each gradient
	 * case. Cell colorIndex k gets colorStart + k * step, so k = 15 stops one step short of
	 * colorEnd.
	 */
	float			colorStepRed, colorStepGreen, colorStepBlue;

	public RomanticHouseLevel(BaseScene parent)
	{
		super(parent);
	}

	/**
	 * Must run before onGameReset, onStart and onGameStart. Those read sideMargin, rowSpacing,
	 * palette, lightPatterns and rowRandom, and all of them are only assigned here.
	 */
	@Override
	public void onSceneChanged(BaseScene parent)
	{
		dropEnabled = true;
		debugMode = false;
		flipped = true;
		waveAmplitude = 25f;
		musicTrack = 11;
		// bpm is 128, so blockSize is 60 / 128 = 0.46875 s, one beat at 128 per minute.
		// barLength is 4 beats, 1.875 s. bpm must be set before the two lines that derive
		// from it.
		bpm = 4 * 32f;
		blockSize = 60f / bpm;
		barLength = blockSize * 4;

		startDelay = 0f;

		// 328 is the same value as spacings[4].
		fallSpeed = 164 * 2f;
		palette = new a_2[4];
		accentColor = new a_2(0, 0, 0);
		palette[0] = new a_2(0.37254903f, 0.28627452f, 0.98039216f);
		palette[1] = new a_2(0.5803922f, 0.58431375f, 0.9411765f); // blue
		palette[2] = new a_2(1.0f, 0.8745098f, 0.12156863f); // yellow
		palette[3] = new a_2(0.98039216f, 0.41568628f, 0.105882354f); // dark orange
		colorLight = new a_2(0.98039216f, 0.49019608f, 0.49019608f); // light red
		colorDark = new a_2(0.39215687f, 0.39215687f, 0.78431374f); // dark blue
		highlightColor = new a_2(1, 1, 1); // solid white

		spacings = new float[5];
		spacings[0] = 45 * 2f;
		spacings[1] = 75 * 2f;
		spacings[2] = 105 * 2f;
		spacings[3] = 135 * 2f;
		spacings[4] = 164 * 2f;
		startIndex = 0;
		splashEnabled = true;
		sideMargin = 46 * 2f;
		// This is the vertical gap between consecutive columns. Resets, recycling and splash
		// placement all use it.
		rowSpacing = 500 * 2;
		// Together these keep |offsetX| between 0.7 and 1.9 for the random draws in onGameStart
		// and updateBars. onLaneChanged(0) resets speedRange to this same 1.2.
		speedRange = 0.6f * 2f;
		speedBase = 0.35f * 2f;
		cellWidth = 8.5f;
		lineOffset = 0.02f;
		jitterRange = 239;
		// splashY holds the starting value, because onGameEnd and onLaneChanged(0) copy it back
		// into splashX.
		splashX = splashY = 50f;
		barThickness = 0.5f;
		lineSpacing = 21 * 2f;
		lineWidth = 12f;
		endless = true;
		spawnInterval = 0.07f;
		scaleFactor = 0.125f;
		gameSpeed = 2f;
		// The generator has no seed, so column speeds, sides and splash choices differ from run to
		// run. It has to exist before onGameStart and updateBars draw from it.
		rowRandom = new Random();
		engine.m();
		// loadMusicTrack reads musicTrack, which is set earlier in this method. Keep that order.
		resources.loadMusicTrack(musicTrack);

		// accentColor is (0, 0, 0). The same reference is passed here, to particleLayer.b, and as
		// the start value of bgFxTimers[0] and [2].
		parent.ao().a(accentColor);

		// particleLayer and flashLayer get the same four sizing arguments. particleLayer goes to
		// parent.d here, while flashLayer only reaches the scene through scene.d in attachColumns.
		particleLayer = new org.andengine.c.d.b_2(
						sceneWidth / 2,
						sceneHeight / 2,
						sceneWidth,
						sceneHeight,
						vertexManager);
		particleLayer.b(accentColor);
		parent.d(particleLayer);

		flashLayer = new org.andengine.c.d.b_2(
						sceneWidth / 2,
						sceneHeight / 2,
						sceneWidth,
						sceneHeight,
						vertexManager);
		flashLayer.a(1, 1, 1);
		flashLayer.a(false);

		// The splash is built once and reused. updateBars only repositions it when splash.u() is
		// false, and its own override below calls K() once its y falls under -columnHeight.
		splash = new com.a.a.a.a.a.b.a_2(
						0,
						0,
						resources.powerupsTiledRegion,
						vertexManager)
			{
				@Override
				public void a(float pSecondsElapsed)
				{
					super.a(pSecondsElapsed);

					// Every column gets the same offsetY from onGameTick, so stepping by column
					// 0's offsetY moves the splash in step with all rows.
					if (y() < -columnHeight)
						K();
					e(y() - columns[0].getOffsetY());
				}
			};

		// The first index is the pattern target (0 to 11, one per onStart call and fx stage), the
		// second is the cell (0 to 31).
		lightPatterns = new org.andengine.c.b.i[12][32];
	}

	/**
	 * Builds two schedules that run side by side. bgFxTimers has 8 entries totalling 159.5 bars
	 * (299.0625 s) and flashTimers has 19 entries totalling 176 bars (330 s). Each schedule is
	 * walked by a handler whose callback calls bgFxNext or flashNext and then passes the new
	 * entry's scale to pTimerHandler.b. Once the index is no longer below the array length, the
	 * callback calls O() on its layer and passes the handler itself to scene.b.
	 */
	public void createSegments()
	{
		// All 19 entries pass white (1, 1, 1) and h(2 * blockSize), which is 0.9375. Only the
		// first argument, the entry's length in bars times barLength, differs.
		flashTimers = new SpriteTemplate[19];
		bgFxTimers = new SpriteDefinition[8];

		// Each entry's start colour equals the previous entry's end colour, except entries 0 and
		// 2, which start from accentColor. Entry 0 lasts 48 bars (90 s).
		bgFxTimers[0] = new SpriteDefinition(
						48f * barLength,
						null,
						new b_2(
										48f * barLength,
										accentColor,
										new a_2(
														0.075f,
														0,
														0.075f)));
		// In every entry the first SpriteDefinition argument repeats the first b_2 argument.
		// Change the two together so they stay equal. Here both are 16 bars, 30 s.
		bgFxTimers[1] = new SpriteDefinition(
						16f * barLength,
						null,
						new b_2(
										16f * barLength,
										new a_2(
														0.075f,
														0,
														0.075f),
										new a_2(
														0.1f,
														0,
														0.1f)));
		bgFxTimers[2] = new SpriteDefinition(
						15.5f * barLength,
						null,
						new b_2(
										15.5f * barLength,
										accentColor,
										new a_2(
														0,
														0.2f,
														0.2f)));
		// Half a bar is 0.9375 s, the shortest entry. Entries 2 and 3 together make 16 bars and
		// lead from (0, 0.2, 0.2) to the (0.4, 0.4, 0.4) that entry 4 starts from.
		bgFxTimers[3] = new SpriteDefinition(
						0.5f * barLength,
						null,
						new b_2(
										0.5f * barLength,
										new a_2(
														0,
														0.2f,
														0.2f),
										new a_2(
														0.4f,
														0.4f,
														0.4f)));
		// 31.5 bars is 59.0625 s. Entries 0 to 3 add up to 80 bars, the point where lane 2 resumes
		// this sequence.
		bgFxTimers[4] = new SpriteDefinition(
						31.5f * barLength,
						null,
						new b_2(
										31.5f * barLength,
										new a_2(
														0.4f,
														0.4f,
														0.4f),
										new a_2(
														0,
														0,
														0.1f)));
		bgFxTimers[5] = new SpriteDefinition(
						16f * barLength,
						null,
						new b_2(
										16f * barLength,
										new a_2(
														0,
														0,
														0.1f),
										new a_2(
														0.2f,
														0,
														0.4f)));
		bgFxTimers[6] = new SpriteDefinition(
						16f * barLength,
						null,
						new b_2(
										16f * barLength,
										new a_2(
														0.2f,
														0,
														0.4f),
										new a_2(
														0,
														0,
														0.1f)));
		// The last entry ends on (0, 0, 0), the same values as accentColor, so the sequence
		// returns to where entry 0 began.
		bgFxTimers[7] = new SpriteDefinition(
						16f * barLength,
						null,
						new b_2(
										16f * barLength,
										new a_2(
														0,
														0,
														0.1f),
										new a_2(
														0,
														0,
														0f)));

		// The first value handed to the handler comes from the entry at the current bgFxIndex, so
		// onLaneChanged must already have set that index.
		fxUpdater = new org.andengine.b.b.c.b_2(
						bgFxTimers[bgFxIndex].scale,
						true,
						new org.andengine.b.b.c.a_2()
							{
								@Override
								public void a(org.andengine.b.b.c.b_2 pTimerHandler)
								{
									// The constructor above reads bgFxTimers[bgFxIndex], so
									// bgFxIndex must already be in 0 to 7 when createSegments
									// runs.
									if (bgFxIndex < bgFxTimers.length)
									{
										bgFxNext();
										pTimerHandler.b(bgFxTimers[bgFxIndex].scale);
									}
									else
									{
										// Reached once bgFxIndex is no longer below 8. From then
										// on the sequence is not advanced again.
										particleLayer.O();
										scene.b(fxUpdater);
									}
								}
							});

		// flashTimers totals 176 bars (330 s); entries 4 and 7 are 16 bars, 15 is 4 and 16 is 20,
		// and all others are 8.
		flashTimers[0] = new SpriteTemplate(
						8f * barLength,
						new a_2(
										1,
										1,
										1),
						new org.andengine.c.b.h(2f * blockSize)
										);
		flashTimers[1] = new SpriteTemplate(
						8f * barLength,
						new a_2(
										1,
										1,
										1),
						new org.andengine.c.b.h(2f * blockSize)
										);
		flashTimers[2] = new SpriteTemplate(
						8f * barLength,
						new a_2(
										1,
										1,
										1),
						new org.andengine.c.b.h(2f * blockSize)
										);
		flashTimers[3] = new SpriteTemplate(
						8f * barLength,
						new a_2(
										1,
										1,
										1),
						new org.andengine.c.b.h(2f * blockSize)
										);
		// Entries 0 to 4 add up to 8 + 8 + 8 + 8 + 16 = 48 bars. That is why lane 1 resumes at
		// flashIndex 5.
		flashTimers[4] = new SpriteTemplate(
						16f * barLength,
						new a_2(
										1,
										1,
										1),
						new org.andengine.c.b.h(2f * blockSize)
										);
		flashTimers[5] = new SpriteTemplate(
						8f * barLength,
						new a_2(
										1,
										1,
										1),
						new org.andengine.c.b.h(2f * blockSize)
										);
		flashTimers[6] = new SpriteTemplate(
						8f * barLength,
						new a_2(
										1,
										1,
										1),
						new org.andengine.c.b.h(2f * blockSize)
										);
		flashTimers[7] = new SpriteTemplate(
						16f * barLength,
						new a_2(
										1,
										1,
										1),
						new org.andengine.c.b.h(2f * blockSize)
										);
		flashTimers[8] = new SpriteTemplate(
						8f * barLength,
						new a_2(
										1,
										1,
										1),
						new org.andengine.c.b.h(2f * blockSize)
										);
		flashTimers[9] = new SpriteTemplate(
						8f * barLength,
						new a_2(
										1,
										1,
										1),
						new org.andengine.c.b.h(2f * blockSize)
										);
		flashTimers[10] = new SpriteTemplate(
						8f * barLength,
						new a_2(
										1,
										1,
										1),
						new org.andengine.c.b.h(2f * blockSize)
										);
		flashTimers[11] = new SpriteTemplate(
						8f * barLength,
						new a_2(
										1,
										1,
										1),
						new org.andengine.c.b.h(2f * blockSize)
										);
		flashTimers[12] = new SpriteTemplate(
						8f * barLength,
						new a_2(
										1,
										1,
										1),
						new org.andengine.c.b.h(2f * blockSize)
										);
		flashTimers[13] = new SpriteTemplate(
						8f * barLength,
						new a_2(
										1,
										1,
										1),
						new org.andengine.c.b.h(2f * blockSize)
										);
		flashTimers[14] = new SpriteTemplate(
						8f * barLength,
						new a_2(
										1,
										1,
										1),
						new org.andengine.c.b.h(2f * blockSize)
										);
		// The only 4-bar entry (7.5 s). Entry 16 is the only 20-bar one (37.5 s).
		flashTimers[15] = new SpriteTemplate(
						4f * barLength,
						new a_2(
										1,
										1,
										1),
						new org.andengine.c.b.h(2f * blockSize)
										);
		flashTimers[16] = new SpriteTemplate(
						20f * barLength,
						new a_2(
										1,
										1,
										1),
						new org.andengine.c.b.h(2f * blockSize)
										);
		flashTimers[17] = new SpriteTemplate(
						8f * barLength,
						new a_2(
										1,
										1,
										1),
						new org.andengine.c.b.h(2f * blockSize)
										);
		flashTimers[18] = new SpriteTemplate(
						8f * barLength,
						new a_2(
										1,
										1,
										1),
						new org.andengine.c.b.h(2f * blockSize)
										);
		// Same pattern as fxUpdater, applied to flashTimers, flashIndex and flashLayer.
		spawnUpdater = new org.andengine.b.b.c.b_2(
						flashTimers[flashIndex].scale,
						true,
						new org.andengine.b.b.c.a_2()
							{
								@Override
								public void a(org.andengine.b.b.c.b_2 pTimerHandler)
								{
									if (flashIndex < flashTimers.length)
									{
										flashNext();
										pTimerHandler.b(flashTimers[flashIndex].scale);
									}
									else
									{
										// Reached once flashIndex is no longer below 19. The
										// callback then calls O() on flashLayer and passes
										// spawnUpdater itself to scene.b.
										flashLayer.O();
										scene.b(spawnUpdater);

									}
								}
							});
	}

	/**
	 * The order is fixed: rows are spawned, the lane is applied, handlers are built, then they are
	 * started. After that the columns get random speeds and positions. barUpdater is only assigned
	 * in updateBars, so updateBars must have run before this method passes it to scene.a.
	 */
	@Override
	public void onGameStart()
	{
		started = true;

		// The Runnable sets trackStartTime to engine.f() minus the lane's offset in whole seconds.
		// For example, lane 2 subtracts 150000 / 1000 = 150.
		activity.a(
						new Runnable()
							{
								@Override
								public void run()
								{
									resources.music.f();
									// getLaneOffset returns whole thousands of milliseconds, so
									// the integer division by 1000 never truncates: lane 1 gives
									// 90 s.
									activity.trackStartTime = engine.f() - getLaneOffset(currentStage) / 1000;
								}
							});
		spawnCount = 0;
		// Each row gets onBarSpawned with currentStage. Only style 5 does anything there.
		for (int i = 0; i < columns.length; i++)
		{
			onBarSpawned(
							i,
							currentStage);
		}

		onLaneChanged(currentStage);

		// These must come after onLaneChanged. createSegments reads bgFxTimers[bgFxIndex] and
		// flashTimers[flashIndex], and fadeTimer stays null until createStageHandler runs.
		createSegments();
		createStageHandler();

		engine.a(0L);

		// With startDelay left at the 0 from onSceneChanged, the else branch starts both sequences
		// right away.
		if (startDelay != 0 && !active)
		{
			// Both branches run the same steps. This one waits for startDelay and runs them once
			// from the idleTimer callback, which first passes idleTimer to scene.b.
			scene.a(idleTimer = new org.andengine.b.b.c.b_2(
							startDelay,
							new org.andengine.b.b.c.a_2()
								{
									@Override
									public void a(org.andengine.b.b.c.b_2 pTimerHandler)
									{
										scene.b(idleTimer);
										flashNext();
										scene.a(spawnUpdater);
										bgFxNext();
										scene.a(fxUpdater);

										if (debugMode)
										{
											resetBarCounter();
										}
									}
								}));
		}
		else
		{

			// In both branches flashNext and bgFxNext are called before their handlers are passed
			// to scene.a.
			flashNext();
			scene.a(spawnUpdater);
			bgFxNext();
			scene.a(fxUpdater);
			if (debugMode)
			{

				resetBarCounter();
			}

		}

		// fadeTimer was rebuilt by createStageHandler just above. Its near-zero first value lets
		// the stage at fxStage start almost at once.
		scene.a(fadeTimer);
		scene.a(barUpdater);

		// This repeats the randomisation done when a column is recycled in updateBars; keep the
		// two in step. dir picks the sign of offsetX and the side of centre together.
		for (int i = 0; i < columns.length; i++)
		{
			int dir = rowRandom.nextInt(2);
			float f = rowRandom.nextFloat();

			if (dir == 0)
			{
				// dir is 0 or 1, so exactly one of the two ifs runs. Example: f = 0.5 gives 1.2 *
				// 0.5 + 0.7 = 1.3 for dir 0 and -1.3 for dir 1.
				columns[i].setOffsetX(speedRange * f + speedBase);
			}
			if (dir == 1)
			{
				columns[i].setOffsetX(-(f * speedRange + speedBase));
			}

			if (dir == 0)
			{
				// nextInt needs a positive bound, so jitterRange must be at least 1. With 239, x
				// lands within 238 of sceneWidth / 2.
				columns[i].d(sceneWidth / 2 + rowRandom.nextInt(jitterRange));
			}
			else
			{
				columns[i].d(sceneWidth / 2 - rowRandom.nextInt(jitterRange));
			}
			// state starts at the integer part of x, so a column placed at 460 begins its sine
			// phase at 460.
			columns[i].state = (int) columns[i].x();
		}

	}

	/**
	 * Returns the level to its starting layout without rebuilding anything. It stops movement,
	 * clears startIndex, beatCounter and soundMuted, puts the four columns back where onGameReset
	 * created them, makes them visible and enabled again, and resets flashLayer and each
	 * flashTimers entry. flashTimers is only created in createSegments, so onGameStart must have
	 * run at least once before this method.
	 */
	@Override
	public void onGameEnd()
	{

		// offsetY 0 turns barUpdater's per-frame step y - offsetY into no movement, so the columns
		// stay put while they are repositioned below.
		onGameTick(0);

		startIndex = 0;
		beatCounter = 0;
		soundMuted = false;

		// Same u() and K() pair that updateBars uses before handing flashSprite to a column.
		if (flashSprite.u())
		{
			flashSprite.K();
		}

		// These positions must match those set in onGameReset.
		columns[0].b(
						360f,
						sceneHeight + columnHeight / 2);
		columns[1].b(
						200f,
						sceneHeight + columnHeight / 2 + rowSpacing);
		columns[2].b(
						520f,
						sceneHeight + columnHeight / 2 + rowSpacing * 2);
		columns[3].b(
						580f,
						sceneHeight + columnHeight / 2 + rowSpacing * 3);
		shiftColumn(0);
		shiftColumn(1);
		shiftColumn(2);
		shiftColumn(3);

		// Restores splashX to its starting 50, as onLaneChanged(0) also does.
		splashX = splashY;

		for (int i = 0; i < columns.length; i++)
		{
			columns[i].visible = true;
			columns[i].enabled = true;
		}

		flashLayer.O();

		// Every one of the 19 entries has position.g() called on it.
		for (int i = 0; i < flashTimers.length; i++)
		{
			flashTimers[i].position.g();
		}

		flashLayer.a(new org.andengine.c.b.a_2(
						0.25f,
						flashLayer.H(),
						0));
	}

	/**
	 * Writes the same value into all four columns. barUpdater subtracts each column's offsetY from
	 * its y on every call, and the splash subtracts columns[0]'s value, so everything moves
	 * together. onLaneChanged(0) passes cellWidth, 8.5.
	 */
	@Override
	public void onGameTick(final float pValue)
	{
		for (int i = 0; i < columns.length; i++)
		{
			columns[i].setOffsetY(pValue);
		}
	}

	/**
	 * Builds columns, rowSprites and cellSprites. attachColumns, onStart and onBarSpawned read
	 * these arrays, so calling any of them first would throw a NullPointerException.
	 */
	@Override
	public void onGameReset()
	{
		columnHeight = resources.levelGlowSprite.d();
		// Columns start below the scene at sceneHeight + columnHeight / 2, each one rowSpacing
		// further than the last. columnHeight has to be read before this.
		columns = new Shape[4];
		columns[0] = new Shape(
					360f,
					sceneHeight + columnHeight / 2,
					720f,
					columnHeight);
			columns[1] = new Shape(
						200f,
						sceneHeight + columnHeight / 2 + rowSpacing,
						720f,
						columnHeight);
			columns[2] = new Shape(
						520f,
						sceneHeight + columnHeight / 2 + rowSpacing * 2,
						720f,
						columnHeight);
			columns[3] = new Shape(
						580f,
						sceneHeight + columnHeight / 2 + rowSpacing * 3,
						720f,
						columnHeight);

		// The first index is the cell across the row (0 to 31). The second is the row, which is
		// also the column index, so cellSprites[x][y] belongs to rowSprites[y] and columns[y].
		cellSprites = new com.a.a.a.a.a.b.a_2[32][4];
		rowSprites = new org.andengine.c.g.a.c_2[4]; // 4 rows

		for (int i = 0; i < rowSprites.length; i++)
		{
			rowSprites[i] = new org.andengine.c.g.a.c_2(
							0,
							0,
							resources.spriteAtlas,
							32,
							vertexManager)
				{
					// every child gets its own copy of the modifier
					@Override
					public void a(org.andengine.c.b.i pModifier)
					{
						super.a(pModifier);
						for (int i = 0; i < J(); i++)
							b(i).a(pModifier.b());
					}
				};
			// GL_SRC_ALPHA with GL_ONE is additive blending, so overlapping cells add brightness
			// instead of covering each other.
			rowSprites[i].a(
							GLES20.GL_SRC_ALPHA,
							GLES20.GL_ONE);
			rowSprites[i].k(1);
		}

		for (int x = 0; x < cellSprites.length; x++)
		{
			for (int y = 0; y < cellSprites[x].length; y++)
			{
				// The left half runs from x = -287 to 268 and the right half from 452 to 1007,
				// with sideMargin 92. 268 + 452 = 720, so the two halves mirror about 360.
				if (x < cellSprites.length / 2)
				{
					cellSprites[x][y] = new com.a.a.a.a.a.b.a_2(
									-195f - sideMargin + x * 37,
									columnHeight / 2,
									resources.levelGlowSprite,
									vertexManager)
						{
							@Override
							public void a(float pSecondsElapsed)
							{
								super.a(pSecondsElapsed);
								f(B() + bgOffset);
							};
						};
					// The value passed to k falls by 0.065 per cell away from the centre: 1.0 at
					// cells 15 and 16, 0.025 at cells 0 and 31.
					cellSprites[x][y].k(1.0f - (15 - x) * 0.065f);
					// With the factor 0.00f this always evaluates to 1.0.
					cellSprites[x][y].i(1.0f - (x) * 0.00f);
				}
				else
				{
					cellSprites[x][y] = new com.a.a.a.a.a.b.a_2(
									360f + sideMargin + (x - cellSprites.length / 2) * 37,
									columnHeight / 2,
									resources.levelGlowSprite,
									vertexManager)
						{
							@Override
							public void a(float pSecondsElapsed)
							{
								super.a(pSecondsElapsed);
								f(B() + bgOffset);
							};
						};
					cellSprites[x][y].k(1.0f - (x - cellSprites.length / 2) * 0.065f);
					cellSprites[x][y].i(1.0f - (x - cellSprites.length / 2) * 0.00f);
				}

				cellSprites[x][y].b(true);

				// Cells are attached in x order, so rowSprites[y] ends up with its 32 children in
				// order from x = 0 to 31.
				rowSprites[y].b(cellSprites[x][y]);
			}
		}

		shiftColumn(0);
		shiftColumn(1);
		shiftColumn(2);
		shiftColumn(3);

	}

	/**
	 * Each row is attached to the column with the same index, so a row moves with its column.
	 * flashLayer is passed to scene.d after the four columns. columns and rowSprites are null
	 * until onGameReset has run.
	 */
	@Override
	public void attachColumns()
	{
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
	 * Rebuilds fadeTimer on each call. rowModifiers is allocated once and kept across games.
	 */
	public void createStageHandler()
	{
		fadeTimer = null;
		if (rowModifiers == null)
		{
			rowModifiers = new org.andengine.c.b.i[32];
		}

		org.andengine.b.b.c.a_2 cb = new org.andengine.b.b.c.a_2()
		{
			@Override
			public void a(org.andengine.b.b.c.b_2 pTimerHandler)
			{
				if (debugMode)
				{
					fxIndexText.a("fxStage: " + fxStage);
					fxIndexText.b(
							20 + fxIndexText.z() / 2,
							300);
				}

				// fxStage selects the stage, and its laneIndex and colours must match the
				// setPattern calls in onStart for the same target. Stages 4 and 5 pass 8 bars (15)
				// and the rest 16 bars (30). Stages that set no colours keep the ones from the
				// stage before.
				switch (fxStage)
				{
					case 0:
					{
						// 16 bars is 30 s. All twelve stages add up to 10 x 16 + 2 x 8 = 176 bars,
						// the same 330 s as flashTimers.
						pTimerHandler.b(barLength * 16);
						colorStart = palette[2];
						colorEnd = palette[0];
						colorMid = palette[1];
						laneIndex = 19;
						break;
					}

					case 1:
					{
						pTimerHandler.b(barLength * 16);
						colorStart = palette[2];
						colorEnd = palette[0];
						colorMid = palette[1];
						laneIndex = 20;
						break;
					}
					// Sets no colours, so the fields keep what was last written: palette[2], [0]
					// and [1] from stage 1, unless setPattern has written them since.
					case 2:
					{
						pTimerHandler.b(barLength * 16);
						laneIndex = 23;
						break;
					}
					case 3:
					{
						pTimerHandler.b(barLength * 16);
						laneIndex = 1;
						break;
					}
					case 4:
					{
						pTimerHandler.b(barLength * 8);
						laneIndex = 34;
						break;
					}
					case 5:
					{
						pTimerHandler.b(barLength * 8);
						laneIndex = 34;
						break;
					}
					case 6:
					{
						pTimerHandler.b(barLength * 16);
						colorStart = palette[3];
						colorEnd = palette[2];
						colorMid = palette[1];
						laneIndex = 15;
						break;
					}
					case 7:
					{
						// This case sets the colours before calling pTimerHandler.b, while cases
						// 0, 1 and 6 call it first. Within a case the order makes no difference to
						// the result.
						colorStart = palette[0];
						colorEnd = palette[1];
						colorMid = palette[3];
						pTimerHandler.b(barLength * 16);
						laneIndex = 15;
						break;
					}
					case 8:
					{
						colorStart = palette[1];
						colorEnd = palette[3];
						colorMid = palette[2];
						pTimerHandler.b(barLength * 16);
						laneIndex = 17;
						break;
					}
					case 9:
					{
						colorStart = palette[0];
						colorEnd = palette[1];
						colorMid = palette[2];
						pTimerHandler.b(barLength * 16);
						laneIndex = 32;
						break;
					}
					case 10:
					{

						pTimerHandler.b(barLength * 16);
						laneIndex = 34;
						break;
					}
					case 11:
					{
						pTimerHandler.b(barLength * 16);
						laneIndex = 11;
						break;
					}
				}

				if (debugMode)
				{

					colorTimerText.a("fxIndex: " + laneIndex);
					colorTimerText.b(
							20 + colorTimerText.z() / 2,
							250);
				}

				// cellModifiers has 12 rows, so after stage 11 playPattern is no longer called.
				// Further callbacks match no case and leave the last value handed to
				// pTimerHandler.
				if (fxStage < lightPatterns.length)
				{
					playPattern(fxStage);
					fxStage++;
				}
			}
		};

		// The first value is close to zero, so stage 0's switch and playPattern(0) are not held
		// back by a full stage length.
		fadeTimer = new org.andengine.b.b.c.b_2(
						0.0000000001f,
						true,
						cb);

	}

	@Override
	public void onBarSpawned(int index, int style)
	{
		switch (style)
		{
			// Only style 5 has an effect, hiding every cell of row index; any other style does
			// nothing.
			case 5:
			{
				if (!soundMuted)
				{
					soundMuted = true;
				}
				// Calls a(false) on all 32 cells of row index. index is used as the second
				// cellSprites index, so it must be 0 to 3.
				for (int i = 0; i < cellSprites.length; i++)
					cellSprites[i][index].a(false);
				break;
			}
		}
	}

	/**
	 * Maps a lane to its start time in milliseconds; the laneIndex parameter hides the field of
	 * the same name, and any lane other than 1 to 4 gives 0. Lane 1 is 90 000 ms, which is 48 bars
	 * of 1.875 s, exactly where onLaneChanged(1) resumes every sequence.
	 */
	@Override
	public int getLaneOffset(int laneIndex)
	{
		int ms = 0;

		switch (laneIndex)
		{
			case 1:
			{
				// 15000 * 6 = 90000. Each later lane adds 60000 ms, which is 32 bars of 1.875 s,
				// giving 150000, 210000 and 270000.
				ms = 15000 * 6;
				break;
			}

			case 2:
			{
				ms = 25000 * 6;
				break;
			}
			case 3:
			{
				ms = 35000 * 6;
				break;
			}
			case 4:
			{
				ms = 45000 * 6;
				break;
			}
		}

		return ms;
	}

	/**
	 * Each case resumes the three sequences at one shared point, so their indices must stay in
	 * step with the durations in createSegments and createStageHandler. Lane 1 skips flashTimers 0
	 * to 4 (8+8+8+8+16 = 48 bars), fx stages 0 to 2 (3 x 16 = 48 bars) and bgFxTimers[0] (48
	 * bars), all 90 s. Lanes 2, 3 and 4 land on 80, 112 and 144 flash bars, which are the 150, 210
	 * and 270 s of getLaneOffset.
	 */
	@Override
	public void onLaneChanged(int index)
	{

		// An index outside 0 to 4 matches no case and leaves fxStage, flashIndex and bgFxIndex as
		// they were.
		switch (index)
		{
			case 0:
				// Only case 0 makes every column visible and enabled again and calls shiftColumn
				// on it. Lanes 1 to 4 leave the columns' flags as they are.
				for (int i = 0; i < columns.length; i++)
				{
					columns[i].visible = true;
					columns[i].enabled = true;
					shiftColumn(i);
				}
				fxStage = 0;
				flashIndex = 0;
				bgFxIndex = 0;
				// The step for every column becomes 8.5 per barUpdater call, and speedCurrent
				// takes the restored speedRange of 1.2.
				onGameTick(cellWidth);
				speedRange = 0.6f * 2;
				speedCurrent = speedRange;
				splashX = splashY;
				break;
			case 1:
				// Cases 1 to 4 differ only in the three indices. All of them copy startX into the
				// step, startY into speedCurrent, targetX into speedRange and targetY into
				// splashX.
				fxStage = 3;
				bgFxIndex = 1;
				flashIndex = 5;
				onGameTick(startX);
				speedCurrent = startY;
				speedRange = targetX;
				splashX = targetY;
				break;
			case 2:
				fxStage = 6;
				bgFxIndex = 4;
				flashIndex = 8;
				onGameTick(startX);
				speedCurrent = startY;
				speedRange = targetX;
				splashX = targetY;
				break;
			case 3:
				fxStage = 8;
				bgFxIndex = 5;
				flashIndex = 12;
				onGameTick(startX);
				speedCurrent = startY;
				speedRange = targetX;
				splashX = targetY;
				break;
			case 4:
				fxStage = 10;
				bgFxIndex = 7;
				flashIndex = 16;
				onGameTick(startX);
				speedCurrent = startY;
				speedRange = targetX;
				splashX = targetY;
				break;
		}

	}

	/**
	 * The order matters because of the shared colour fields. Pattern 19 runs first and fills
	 * colorStart/colorEnd/colorMid when they are null. Pattern 20 relies on those values. Pattern
	 * 23 overwrites them with its own oranges, so the colours have to be set again before patterns
	 * 15, 17 and 32. On a later run colorStart is left at palette[0]/[1]/[2] from just before
	 * pattern 32, which is the same as the default in case 19.
	 */
	@Override
	public void onStart()
	{
		// Targets 0 to 11 must match, in order, the laneIndex values the fxStage cases set: 19,
		// 20, 23, 1, 34, 34, 15, 15, 17, 32, 34, 11.
		setPattern(
						19,
						0);
		setPattern(
						20,
						1);
		setPattern(
						23,
						2);
		setPattern(
						1,
						3);
		setPattern(
						34,
						4);
		setPattern(
						34,
						5);
		// These four colour triples match, in order, those that fxStage cases 6, 7, 8 and 9 assign
		// before the same targets play.
		colorStart = palette[3];
		colorEnd = palette[2];
		colorMid = palette[1];
		setPattern(
						15,
						6);
		colorStart = palette[0];
		colorEnd = palette[1];
		colorMid = palette[3];
		setPattern(
						15,
						7);
		colorStart = palette[1];
		colorEnd = palette[3];
		colorMid = palette[2];
		setPattern(
						17,
						8);
		colorStart = palette[0];
		colorEnd = palette[1];
		colorMid = palette[2];
		setPattern(
						32,
						9);
		setPattern(
						34,
						10);
		setPattern(
						11,
						11);
	}

	/**
	 * Fills cellModifiers[patternTarget][cell] for all 32 cells, using the pattern chosen by
	 * patternIndex. An unknown patternIndex leaves the row as it was. Case 23 writes only cells 12
	 * to 19, so the other cells of that row keep what they held before. colorStart, colorEnd and
	 * colorMid are fields, so values set by one call carry into the next.
	 */
	@Override
	public void setPattern(int patternIndex, int patternTarget)
	{
		final int index = patternTarget;
		switch (patternIndex)
		{

			// Each cell cycles palette[1] to [3], [3] to [2], [2] to [0] and [0] to [1]. The last
			// step ends where the first begins, so the loop restarts with no jump in colour.
			case 1:
			{

				for (int j = 0; j < cellSprites.length; j++)
				{
					// The lead-in is j * barLength / 32 (0.05859375 per cell) on the left and (31
					// - j) times that on the right. The outermost cells 0 and 31 start first and
					// the centre pair last, at 0.87890625. The four pairs inside each add up to
					// one bar (0.9375 + 0.9375), so the loop lasts 4 bars (7.5).
					if (j < cellSprites.length / 2)
						lightPatterns[index][j] = new p(
										new c_2(j * (barLength / 32)),
										new j(new p(
														new b_2(
																		blockSize * 2,
																		palette[1],
																		palette[3]),
														new c_2(barLength - blockSize * 2),
														new b_2(
																		blockSize * 2,
																		palette[3],
																		palette[2]),
														new c_2(barLength - blockSize * 2),
														new b_2(
																		blockSize * 2,
																		palette[2],
																		palette[0]),
														new c_2(barLength - blockSize * 2),
														new b_2(
																		blockSize * 2,
																		palette[0],
																		palette[1]),
														new c_2(barLength - blockSize * 2))));
					else
						lightPatterns[index][j] = new p(
										new c_2((cellSprites.length / 2 - (j - cellSprites.length / 2) - 1) * (barLength / 32)),
										new j(new p(
														new b_2(
																		blockSize * 2,
																		palette[1],
																		palette[3]),
														new c_2(barLength - blockSize * 2),
														new b_2(
																		blockSize * 2,
																		palette[3],
																		palette[2]),
														new c_2(barLength - blockSize * 2),
														new b_2(
																		blockSize * 2,
																		palette[2],
																		palette[0]),
														new c_2(barLength - blockSize * 2),
														new b_2(
																		blockSize * 2,
																		palette[0],
																		palette[1]),
														new c_2(barLength - blockSize * 2))));
				}
				break;
			}
			case 11:
			{
				// Groups of four cells repeat every 4 * blockSize (one bar) with lead-ins of 0, 1,
				// 2 and 3 blocks. The groups run upward on cells 0 to 15. From cell 16 on, each
				// group is assigned from its highest index down (19 first), so the right half
				// mirrors the left.
				lightPatterns[index][0] = new p(
								new j(new p(
												new b_2(
																blockSize,
																palette[3],
																palette[0]),

												new c_2(3 * blockSize))));
				lightPatterns[index][1] = new p(
								new j(new p(
												new c_2(blockSize),
												new b_2(
																blockSize,
																palette[3],
																palette[0]),
												new c_2(2 * blockSize))));
				lightPatterns[index][2] = new p(
								new j(new p(
												new c_2(blockSize * 2),
												new b_2(
																blockSize,
																palette[3],
																palette[0]),
												new c_2(1 * blockSize))));
				// The last cell of each group has no trailing wait. The gap before its next step
				// comes from its own leading 3 blocks when the loop restarts.
				lightPatterns[index][3] = new p(
								new j(new p(

												new c_2(blockSize * 3),
												new b_2(
																blockSize,
																palette[3],
																palette[0]))));

				lightPatterns[index][4] = new p(
								new j(new p(
												new b_2(
																blockSize,
																palette[3],
																palette[0]),
												new c_2(3 * blockSize))));
				lightPatterns[index][5] = new p(
								new j(new p(
												new c_2(blockSize),
												new b_2(
																blockSize,
																palette[3],
																palette[0]),
												new c_2(2 * blockSize))));
				lightPatterns[index][6] = new p(
								new j(new p(
												new c_2(blockSize * 2),
												new b_2(
																blockSize,
																palette[3],
																palette[0]),
												new c_2(1 * blockSize))));
				lightPatterns[index][7] = new p(
								new j(new p(

												new c_2(blockSize * 3),
												new b_2(
																blockSize,
																palette[3],
																palette[0]))));

				lightPatterns[index][8] = new p(
								new j(new p(
												new b_2(
																blockSize,
																palette[3],
																palette[0]),
												new c_2(3 * blockSize))));
				lightPatterns[index][9] = new p(
								new j(new p(
												new c_2(blockSize),
												new b_2(
																blockSize,
																palette[3],
																palette[0]),
												new c_2(2 * blockSize))));
				lightPatterns[index][10] = new p(
								new j(new p(
												new c_2(blockSize * 2),
												new b_2(
																blockSize,
																palette[3],
																palette[0]),
												new c_2(1 * blockSize))));
				lightPatterns[index][11] = new p(
								new j(new p(

												new c_2(blockSize * 3),
												new b_2(
																blockSize,
																palette[3],
																palette[0]))));

				lightPatterns[index][12] = new p(
								new j(new p(
												new b_2(
																blockSize,
																palette[3],
																palette[0]),
												new c_2(3 * blockSize))));
				lightPatterns[index][13] = new p(
								new j(new p(
												new c_2(blockSize),
												new b_2(
																blockSize,
																palette[3],
																palette[0]),
												new c_2(2 * blockSize))));
				lightPatterns[index][14] = new p(
								new j(new p(
												new c_2(blockSize * 2),
												new b_2(
																blockSize,
																palette[3],
																palette[0]),
												new c_2(1 * blockSize))));
				lightPatterns[index][15] = new p(
								new j(new p(

												new c_2(blockSize * 3),
												new b_2(
																blockSize,
																palette[3],
																palette[0]))));

				lightPatterns[index][19] = new p(
								new j(new p(
												new b_2(
																blockSize,
																palette[3],
																palette[0]),
												new c_2(3 * blockSize))));
				lightPatterns[index][18] = new p(
								new j(new p(
												new c_2(blockSize),
												new b_2(
																blockSize,
																palette[3],
																palette[0]),
												new c_2(2 * blockSize))));
				lightPatterns[index][17] = new p(
								new j(new p(
												new c_2(blockSize * 2),
												new b_2(
																blockSize,
																palette[3],
																palette[0]),
												new c_2(1 * blockSize))));
				lightPatterns[index][16] = new p(
								new j(new p(

												new c_2(blockSize * 3),
												new b_2(
																blockSize,
																palette[3],
																palette[0]))));

				lightPatterns[index][23] = new p(
								new j(new p(
												new b_2(
																blockSize,
																palette[3],
																palette[0]),
												new c_2(3 * blockSize))));
				lightPatterns[index][22] = new p(
								new j(new p(
												new c_2(blockSize),
												new b_2(
																blockSize,
																palette[3],
																palette[0]),
												new c_2(2 * blockSize))));
				lightPatterns[index][21] = new p(
								new j(new p(
												new c_2(blockSize * 2),
												new b_2(
																blockSize,
																palette[3],
																palette[0]),
												new c_2(1 * blockSize))));
				lightPatterns[index][20] = new p(
								new j(new p(

												new c_2(blockSize * 3),
												new b_2(
																blockSize,
																palette[3],
																palette[0]))));

				lightPatterns[index][27] = new p(
								new j(new p(
												new b_2(
																blockSize,
																palette[3],
																palette[0]),
												new c_2(3 * blockSize))));
				lightPatterns[index][26] = new p(
								new j(new p(
												new c_2(blockSize),
												new b_2(
																blockSize,
																palette[3],
																palette[0]),
												new c_2(2 * blockSize))));
				lightPatterns[index][25] = new p(
								new j(new p(
												new c_2(blockSize * 2),
												new b_2(
																blockSize,
																palette[3],
																palette[0]),
												new c_2(1 * blockSize))));
				lightPatterns[index][24] = new p(
								new j(new p(

												new c_2(blockSize * 3),
												new b_2(
																blockSize,
																palette[3],
																palette[0]))));

				lightPatterns[index][31] = new p(
								new j(new p(
												new b_2(
																blockSize,
																palette[3],
																palette[0]),
												new c_2(3 * blockSize))));
				lightPatterns[index][30] = new p(
								new j(new p(
												new c_2(blockSize),
												new b_2(
																blockSize,
																palette[3],
																palette[0]),
												new c_2(2 * blockSize))));
				lightPatterns[index][29] = new p(
								new j(new p(
												new c_2(blockSize * 2),
												new b_2(
																blockSize,
																palette[3],
																palette[0]),
												new c_2(1 * blockSize))));
				lightPatterns[index][28] = new p(
								new j(new p(

												new c_2(blockSize * 3),
												new b_2(
																blockSize,
																palette[3],
																palette[0]))));

				break;
			}

			case 15:
			{
				if (colorStart == null)
				{
					colorStart = palette[0];
					colorEnd = palette[3];
					colorMid = palette[2];
				}
				// Example for target 6, where onStart sets colorStart to palette[3] and colorEnd
				// to palette[2]: the green step is (0.8745098 - 0.41568628) / 16 ≈ 0.0287, so
				// colorIndex 15 ends at about 0.8458 green.
				colorStepRed = (colorEnd.a() - colorStart.a()) / 16;
				colorStepGreen = (colorEnd.b() - colorStart.b()) / 16;
				colorStepBlue = (colorEnd.c() - colorStart.c()) / 16;
				for (int j = 0; j < cellSprites.length; j++)
				{
					if (j < cellSprites.length / 2)
					{
						// Mirrors the two halves so the centre pair is 0 and the edges are 15: j =
						// 0 gives 15, j = 15 gives 0, j = 16 gives 0 and j = 31 gives 15. The
						// gradient uses steps of 1/16, so the outermost cells reach only 15/16 of
						// the way from colorStart to colorEnd.
						colorIndex = 16 - 1 - j;
					}
					else
					{
						colorIndex = j - 16;
					}
					// The first value in the inner group and the trailing value add up to 4 *
					// blockSize = 1.875 for every cell, so each loop lasts one bar and only the
					// phase differs. For example, colorIndex 15 gives 1.7578125 plus 0.1171875.
					lightPatterns[index][j] = new p(
									new c_2((colorIndex * blockSize) / 4),
									new j(
													new p(
																	new b_2(
																					4 * blockSize - (colorIndex * blockSize) / 4,
																					colorMid,
																					new a_2(
																									colorStart.a() + colorIndex * colorStepRed,
																									colorStart.b() + colorIndex * colorStepGreen,
																									colorStart.c() + colorIndex * colorStepBlue)),
																	new c_2((colorIndex * blockSize) / 4))));
				}
				break;
			}

			case 17:
			{
				if (colorStart == null)
				{
					colorStart = palette[0];
					colorEnd = palette[1];
					colorMid = palette[2];
				}
				colorStepRed = (colorEnd.a() - colorStart.a()) / 16;
				colorStepGreen = (colorEnd.b() - colorStart.b()) / 16;
				colorStepBlue = (colorEnd.c() - colorStart.c()) / 16;
				for (int j = 0; j < cellSprites.length; j++)
				{
					if (j < cellSprites.length / 2)
					{
						colorIndex = 16 - 1 - j;
					}
					else
					{
						colorIndex = j - 16;
					}
					// The lead-in grows by blockSize / 16 = 0.029296875 per step outward. The
					// inner pair adds up to 0.5 + 1.5 blocks = 0.9375, which is half a bar.
					lightPatterns[index][j] = new p(
									new c_2((colorIndex * blockSize) / 16),
									new j(
													new p(
																	new b_2(
																					blockSize / 2,
																					colorMid,
																					new a_2(
																									colorStart.a() + colorIndex * colorStepRed,
																									colorStart.b() + colorIndex * colorStepGreen,
																									colorStart.c() + colorIndex * colorStepBlue)),
																	new c_2(blockSize * 0.5f + blockSize))));
				}
				break;
			}

			case 19:
			{
				if (colorStart == null)
				{
					colorStart = palette[0];
					colorEnd = palette[1];
					colorMid = palette[2];
				}
				// On a fresh instance colorStart is null, because Java defaults object fields to
				// null. The first onStart call therefore fills in palette[0], [1] and [2] here.
				colorStepRed = (colorEnd.a() - colorStart.a()) / 16;
				colorStepGreen = (colorEnd.b() - colorStart.b()) / 16;
				colorStepBlue = (colorEnd.c() - colorStart.c()) / 16;
				for (int j = 0; j < cellSprites.length; j++)
				{

					// Cells 15 and 16 are the centre pair on either side of the gap. They hold
					// colorEnd for two parts of 4 * blockSize each, 3.75 in total.
					if (j == 15 || j == 16)
					{
						lightPatterns[index][j] = new p(
										new j(new p(
														new b_2(
																		4 * blockSize,
																		colorEnd,
																		colorEnd),
														new b_2(
																		4 * blockSize,
																		colorEnd,
																		colorEnd))));
					}
					else
					{
						if (j < cellSprites.length / 2)
						{
							colorIndex = 16 - 1 - j;
						}
						else
						{
							colorIndex = j - 16;
						}
						// Outer cells wait up to 15 x blockSize / 16 ≈ 0.439 before their single
						// 4-block step. The centre pair has no wait and a loop twice as long.
						lightPatterns[index][j] = new p(
										new c_2((colorIndex * blockSize) / 16),
										new j(
														new p(
																		new b_2(
																						4 * blockSize,
																						colorStart,
																						colorMid))));
					}
				}
				break;
			}

			case 20:
			{
				// Unlike the other cases there is no null default here. colorStart and colorEnd
				// must already be set, which onStart guarantees by running pattern 19 first.
				colorStepRed = (colorEnd.a() - colorStart.a()) / 16;
				colorStepGreen = (colorEnd.b() - colorStart.b()) / 16;
				colorStepBlue = (colorEnd.c() - colorStart.c()) / 16;
				for (int j = 0; j < cellSprites.length; j++)
				{
					if (j == 15 || j == 16)
					{
						lightPatterns[index][j] = new p(
										new j(new p(
														new b_2(
																		4 * blockSize,
																		colorEnd,
																		colorEnd),
														new b_2(
																		4 * blockSize,
																		colorEnd,
																		colorEnd))));
					}
					else if (j == 14 || j == 17)
					{
						// The loop for cells 14 and 17 lasts 2 blocks, 0.9375 s, starting from
						// colorStart and ending on palette[3].
						lightPatterns[index][j] = new p(
										new j(new p(
														new b_2(
																		1 * blockSize,
																		colorStart,
																		palette[3]),

														new c_2(blockSize * 1))));
					}
					else
					{
						if (j < cellSprites.length / 2)
						{
							colorIndex = 16 - 1 - j;
						}
						else
						{
							colorIndex = j - 16;
						}
						lightPatterns[index][j] = new p(
										new c_2((colorIndex * blockSize) / 16),
										new j(
														new p(
																		new b_2(
																						4 * blockSize,
																						colorStart,
																						colorMid))));
					}
				}
				break;
			}

			case 23:
			{
				colorStart = new a_2(
								1,
								0.63529414f,
								0);
				colorEnd = new a_2(
								1,
								0.14117648f,
								0);
				colorMid = new a_2(
								1,
								0.14117648f,
								0);
				// With these three values the red and blue steps are 0 and the green step is
				// (0.14117648 - 0.63529414) / 16 ≈ -0.0309.
				colorStepRed = (colorEnd.a() - colorStart.a()) / 16;
				colorStepGreen = (colorEnd.b() - colorStart.b()) / 16;
				colorStepBlue = (colorEnd.c() - colorStart.c()) / 16;
				for (int j = 0; j < cellSprites.length; j++)
				{
					if (j < cellSprites.length / 2)
					{
						colorIndex = 16 - 1 - j;
					}
					else
					{
						colorIndex = j - 16;
					}

					if (j == 15 || j == 16)
					{
						// Every group in this case adds up to 16/8 of barLength (3.75), so the
						// centre cells stay aligned. Cells 15 and 16 use 5/8 plus 3/8 plus 8/8.
						// Cells 14 and 17 use 4 + 1 + 11 eighths, cells 13 and 18 use 2 + 1 + 13,
						// and cells 12 and 19 use 1 + 5 + 1 + 9.
						lightPatterns[index][j] = new p(
										new j(new p(
														new c_2(barLength / 8),
														new b_2(
																		barLength / 8,
																		palette[2],
																		palette[1]),
														new c_2(barLength / 8),
														new b_2(
																		barLength / 8,
																		palette[2],
																		palette[1]),

														new c_2(barLength / 8),
														new b_2(
																		barLength / 8,
																		palette[2],
																		palette[1]),
														new c_2(barLength / 8),
														new b_2(
																		8f * barLength / 8,
																		palette[2],
																		palette[1]),

														new c_2(barLength / 8))));
					}

					if (j == 14 || j == 17)
					{
						lightPatterns[index][j] = new p(
										new j(new p(
														new c_2(4f * barLength / 8),

														new b_2(
																		barLength / 8,
																		palette[2],
																		palette[1]),
														new c_2(11f * barLength / 8))));
					}

					if (j == 13 || j == 18)
					{
						lightPatterns[index][j] = new p(
										new j(new p(
														new c_2(2f * barLength / 8),

														new b_2(
																		barLength / 8,
																		palette[2],
																		palette[1]),
														new c_2(13f * barLength / 8))));
					}
					if (j == 12 || j == 19)
					{
						lightPatterns[index][j] = new p(
										new j(new p(

														new b_2(
																		barLength / 8,
																		palette[2],
																		palette[1]),

														new c_2(5f * barLength / 8),

														new b_2(
																		barLength / 8,
																		palette[2],
																		palette[1]),
														new c_2(9f * barLength / 8)

										)));
					}
				}

				break;
			}

			case 32:
			{
				if (colorStart == null)
				{
					colorStart = palette[0];
					colorEnd = palette[3];
					colorMid = palette[2];
				}
				colorStepRed = (colorEnd.a() - colorStart.a()) / 16;
				colorStepGreen = (colorEnd.b() - colorStart.b()) / 16;
				colorStepBlue = (colorEnd.c() - colorStart.c()) / 16;
				for (int j = 0; j < cellSprites.length; j++)
				{
					if (j < cellSprites.length / 2)
					{
						colorIndex = 16 - 1 - j;
					}
					else
					{
						colorIndex = j - 16;
					}

					if (j == 15 || j == 16)
					{
						// The centre loop is 2 x 2 blocks = 1.875, one bar. The other cells wait
						// colorIndex * blockSize / 4 and then repeat a single 2-block step
						// (0.9375).
						lightPatterns[index][j] = new p(
										new j(
														new p(
																		(new b_2(
																						2 * blockSize,
																						palette[2],
																						palette[3])),

																		new b_2(
																						2 * blockSize,
																						palette[2],
																						palette[3]))));
					}
					else
					{
						lightPatterns[index][j] = new p(
										new c_2((colorIndex * blockSize) / 4),
										new j(
														new p(
																		new b_2(
																						2 * blockSize,
																						colorMid,
																						new a_2(
																										colorStart.a() + colorIndex * colorStepRed,
																										colorStart.b() + colorIndex * colorStepGreen,
																										colorStart.c() + colorIndex * colorStepBlue)))));

					}
				}
				break;
			}

			case 34:
			{

				// Apart from the centre pair, the cells get the same lead-ins and four-step colour
				// cycle as case 1. The left lead-ins go up to 14 x 0.05859375 = 0.8203125 at cell
				// 14.
				for (int j = 0; j < cellSprites.length; j++)
				{
					// cellSprites.length / 2 is 16, so this branch catches the centre pair 15 and
					// 16. Their loop is 4 x 2 blocks = 3.75, which is half the length of the other
					// cells' loop.
					if (j == 15 || j == (cellSprites.length / 2))
						lightPatterns[index][j] = new p(
										new j(
														new p(

																		new b_2(
																						blockSize,
																						palette[1],
																						palette[0]),
																		new c_2(blockSize),
																		new b_2(
																						blockSize,
																						palette[1],
																						palette[0]),
																		new c_2(blockSize),
																		new b_2(
																						blockSize,
																						palette[1],
																						palette[0]),
																		new c_2(blockSize),
																		new b_2(
																						blockSize,
																						palette[1],
																						palette[0]),
																		new c_2(blockSize))));

					else if (j < cellSprites.length / 2)
						lightPatterns[index][j] = new p(
										new c_2(j * (barLength / 32)),
										new j(new p(
														new b_2(
																		blockSize * 2,
																		palette[1],
																		palette[3]),
														new c_2(barLength - blockSize * 2),
														new b_2(
																		blockSize * 2,
																		palette[3],
																		palette[2]),
														new c_2(barLength - blockSize * 2),
														new b_2(
																		blockSize * 2,
																		palette[2],
																		palette[0]),
														new c_2(barLength - blockSize * 2),
														new b_2(
																		blockSize * 2,
																		palette[0],
																		palette[1]),
														new c_2(barLength - blockSize * 2))));
					else
						lightPatterns[index][j] = new p(
										new c_2((cellSprites.length / 2 - (j - cellSprites.length / 2) - 1) * (barLength / 32)),
										new j(new p(
														new b_2(
																		blockSize * 2,
																		palette[1],
																		palette[3]),
														new c_2(barLength - blockSize * 2),
														new b_2(
																		blockSize * 2,
																		palette[3],
																		palette[2]),
														new c_2(barLength - blockSize * 2),
														new b_2(
																		blockSize * 2,
																		palette[2],
																		palette[0]),
														new c_2(barLength - blockSize * 2),
														new b_2(
																		blockSize * 2,
																		palette[0],
																		palette[1]),
														new c_2(barLength - blockSize * 2))));
				}

				break;
			}

		}

	}

	/**
	 * Only assigns barUpdater. Nothing moves until onGameStart passes it to scene.a. Each a_ call
	 * handles the four columns in index order, and o_ does nothing.
	 */
	@Override
	public void updateBars()
	{
		barUpdater = new org.andengine.b.b.d_2()
		{
			@Override
			public void o_()
			{
			}

			@Override
			public void a_(float pSecondsElapsed)
			{
				for (int i = 0; i < columns.length; i++)
				{
					// Runs only while the requested column is still beyond its starting line at
					// sceneHeight + columnHeight / 2. Clearing activity.flashRequested makes it
					// run once per request, and pendingSpawn then arms the next recycles.
					if (activity.checkpointPending && i == activity.checkpointLane)
					{
						if (columns[i].y() > sceneHeight + columnHeight / 2)
						{

							if (flashSprite.u())
								flashSprite.K();

							if (glowSprite.u())
								glowSprite.K();

							flashSprite.i(1f);
							glowSprite.k(0f);
							columns[i].d(flashSprite);
							columns[i].d(glowSprite);
							flashing = false;
							activity.checkpointPending = false;
							pendingSpawn = true;
							spawnCount = 0;
						}
					}

					// A column that has reached -columnHeight / 2 is not moved further. It is
					// recycled in the else branch below.
					if (columns[i].y() > -columnHeight / 2)
					{
						// The step is applied once per call and pSecondsElapsed is not used, so
						// speed is measured per call, not per second.
						columns[i].e(columns[i].y() - columns[i].getOffsetY());

						// state counts calls since the column was last placed, starting from its
						// x, and drives every sine phase below.
						columns[i].state++;

						// The x swing repeats every 600 x |offsetX| calls: 420 at 0.7, 780 at 1.3
						// and 1140 at 1.9.
						if (columns[i].visible)
						{
							// With speedBase 0.7 and speedRange 1.2 from onSceneChanged, |offsetX|
							// stays between 0.7 and 1.9, so the divisor 300 * offsetX never
							// reaches zero. x swings up to 200 either side of the centre.
							columns[i].d((float) (sceneWidth / 2f + 200 * Math
									.sin(columns[i].state
											* Math.PI
											/ (300 * columns[i].getOffsetX()))));
						}
						if (columns[i].enabled)
						{
							// Evaluated left to right, this expression is state * π / 300 *
							// offsetX, unlike the x formula above. The period is therefore 600 /
							// |offsetX| calls, about 857 at 0.7, and the amplitude is
							// waveAmplitude, 25.
							for (int j = 0; j < cellSprites.length; j++)
							{
								cellSprites[j][i].j((float) (waveAmplitude * Math.sin(columns[i].state
										* Math.PI
										/ 300 * columns[i].getOffsetX())));
							}
						}

						// h receives 0.75 to 1.25. The cells then get ±15 with opposite signs on
						// the two halves at twice the rate (divisor 150). This j call comes after
						// the one in the enabled block for the same cells.
						if (waveEnabled)
						{

							columns[i].h((float) (1 + 0.25 * Math
									.sin(columns[i].state
											* Math.PI
											/ 300 * columns[i].getOffsetX())));

							for (int j = 0; j < cellSprites.length; j++)
							{
								if (j < cellSprites.length / 2)
								{
									cellSprites[j][i].j((float) (15 * Math.sin(columns[i].state
											* Math.PI
											/ 150 * columns[i].getOffsetX())));
								}

								else
								{
									cellSprites[j][i].j((float) (-15 * Math.sin(columns[i].state
											* Math.PI
											/ 150 * columns[i].getOffsetX())));
								}
							}
						}

					}
					else
					{

						if (pendingSpawn)
						{
							// The next four recycles call onBarSpawned with currentStage, and the
							// fifth clears pendingSpawn. spawnCount is reset when the flash is
							// taken.
							if (spawnCount < columns.length)
							{
								onBarSpawned(
												i,
												currentStage);
								spawnCount++;
							}
							else
							{
								pendingSpawn = false;
							}
						}

						// nextInt needs a bound above zero; the check keeps it at 2 or more.
						if (cellSprites[0][0].l() > 1)
						{
							// f is drawn once per recycle, so all 32 cells of the chosen row
							// receive the same a(f) argument.
							int f = random.nextInt(cellSprites[0][0].l());
							for (int j = 0; j < cellSprites.length; j++)
							{
								// beatCounter % columns.length counts recycles, so the row changed
								// here need not be column i.
								cellSprites[j][beatCounter % columns.length].a(f);
							}
						}

						if (columns[i].dead)
						{
							// Example: if beatCounter is 6 while column 1 recycles, row 2 is
							// passed to shiftColumn, and rotateColumn and the two row blocks below
							// also work on row 2.
							shiftColumn(beatCounter % columns.length);
						}

						if (shiftRows)
						{
							rotateColumn(beatCounter % columns.length);
						}

						if (rotateRows)
						{
							if (random.nextInt(2) == 1)
							{
								for (int j = 0; j < cellSprites.length; j++)
								{
									cellSprites[j][beatCounter % columns.length].f(180f);

								}
							}
							else
							{
								for (int j = 0; j < cellSprites.length; j++)
								{
									cellSprites[j][beatCounter % columns.length].f(0f);

								}
							}

						}

						if (randomizeRows)
						{
							if (random.nextInt(2) == 1)
							{
								for (int j = 0; j < cellSprites.length; j++)
								{
									// Only cells sitting exactly at 150 or -50 are swapped; any
									// other value is left untouched.
									if (cellSprites[j][beatCounter % columns.length]
											.y() == 150f)
									{
										cellSprites[j][beatCounter % columns.length].e(-50f);
									}
									else if (cellSprites[j][beatCounter % columns.length]
											.y() == -50f)
									{
										cellSprites[j][beatCounter % columns.length].e(150f);
									}
								}
							}
						}

						// Raised after every row change above, so the next recycle works on the
						// following row modulo 4.
						beatCounter++;

						// The column that left goes rowSpacing (1000) behind its predecessor, and
						// column 0 goes behind column 3. This keeps the four columns as a ring
						// with fixed spacing.
						if (i == 0)
						{
							columns[i].e(columns[columns.length - 1].y() + rowSpacing);
						}
						else
						{
							columns[i]
											.e(columns[i - 1].y() + rowSpacing);
						}

						// f is drawn before dir here, unlike onGameStart, and the side of centre
						// below uses its own nextInt(2). The sign of offsetX and the side are
						// therefore independent when a column is recycled.
						float f = rowRandom.nextFloat();
						int dir = rowRandom.nextInt(2);

						if (dir == 0)
						{

							columns[i].setOffsetX(speedRange * f + speedBase);
						}
						if (dir == 1)
						{
							columns[i].setOffsetX(-(f * speedRange + speedBase));
						}

						if (rowRandom.nextInt(2) == 0)
						{
							columns[i].d(sceneWidth / 2 + rowRandom.nextInt(jitterRange));

						}
						else
						{
							columns[i].d(sceneWidth / 2 - rowRandom.nextInt(jitterRange));

						}

						// Seeds the sine phase from the new x, so columns with different jitter
						// start out of phase.
						columns[i].state = (int) columns[i].x();

						// The splash is only placed when it is not already u(). It goes to one
						// side of centre by up to 238, halfway between this column and the next.
						if (splashEnabled)
						{
							if (!splash.u() && rowRandom.nextInt(100) < 50)
							{
								if (rowRandom.nextInt(2) == 0)
								{
									splash.d(sceneWidth / 2 + rowRandom.nextInt(jitterRange));
								}
								else
								{
									splash.d(sceneWidth / 2 - rowRandom.nextInt(jitterRange));
								}
								// The splash sits halfway (500) between this column and the next,
								// on a 50% chance per recycle.
								splash.e(columns[i].y() + rowSpacing / 2);

								// Type 0 picks 0 to 4, type 1 picks 1 or 2, and type 2 picks 0, 2
								// or 3.
								if (splashType == 0)
								{
									splash.a(rowRandom.nextInt(5));
								}

								else if (splashType == 1)
								{
									int j = rowRandom.nextInt(2) + 1;
									splash.a(j);
								}

								else if (splashType == 2)
								{
									int j = rowRandom.nextInt(3);
									if (j == 0)
									{
										splash.a(0);
									}
									else
									{
										splash.a(j + 1);
									}
								}

								splash.i(1f);

								// Once onBarSpawned style 5 has set soundMuted, splashes are no
								// longer added to the scene until onGameEnd clears it.
								if (dropEnabled && !soundMuted)
								{
									scene.d(splash);
								}
							}
						}
					}
				}
			}
		};
	}
}
