/*
 * Sets up and runs a timed music level in which four tall columns of glow sprites scroll while
 * three timer-driven sequences change the light patterns, the background colour and the flash
 * layer in step with a 128 bpm track. onSceneChanged sets tempo, colours and layers; onGameReset
 * builds the columns and their 32 by 4 cell sprites; attachColumns puts them on the scene; onStart
 * records nine light patterns; onGameStart positions the columns and starts the timers.
 * createSprites reads barLength and particleLayer, and attachColumns and onGameStart read columns,
 * so onSceneChanged and onGameReset must have run first. onLaneChanged chooses where in each
 * sequence a run begins, and onGameEnd puts columns and layers back for another run.
 */
package com.brirotra.ravestar.level;

import android.opengl.GLES20;
import java.lang.reflect.Array;
import java.util.Random;

import com.brirotra.ravestar.base.BarScene;
import com.brirotra.ravestar.base.BaseScene;
import com.brirotra.ravestar.base.Shape;
import com.brirotra.ravestar.element.SpriteDefinition;
import com.brirotra.ravestar.element.SpriteTemplate;
import org.andengine.c.b.m;
import org.andengine.c.b.n;
import org.andengine.c.b.o;
import org.andengine.c.b.p;

public class OldSchoolTechnoLevel extends BarScene
{

/**
 * Next stage that fxHandler plays, from 0 to 9; onLaneChanged sets it to 0, 2 or 5 before a run.
 */
int fxStage;

/**
 * Callback built in createStageHandler and fired by fadeTimer; it steps fxStage through the nine
 * stages.
 */
org.andengine.b.b.c.a_2 fxHandler;

/**
 * Only hands the scene on to BarScene; the level's fields are filled in by the callbacks below.
 */
public OldSchoolTechnoLevel(BaseScene aScene)
{
	super(aScene);
}

@Override
public void onSceneChanged(BaseScene scene)
{
	//initial
	active = false;
	// onGameStart passes currentStage to getLaneOffset, onBarSpawned and onLaneChanged, so 0 means
	// no time offset, no spacing change and a restart of every sequence from its first entry.
	currentStage = 0;
	dropEnabled = true;
	debugMode = false;
	flipped = false;
	waveAmplitude = 35.0f;
	musicTrack = 7;
	bpm = 128;
	// With bpm 128, beatTime is 60 / 128 = 0.46875 and barLength is four blocks, 1.875.
	// Every timer below is a multiple of barLength, so stage 0's wait is 8 × 1.875 = 15.
	beatTime = 60.0f / bpm;
	barLength = beatTime * 4;
	startDelay = 0.0f;
	fallSpeed = 180f;
	// Four colours from which onStart and fxHandler pick startColor, endColor and colorMid for
	// each stage.
	palette = new org.andengine.f.a.b.a_2[4];
	accentColor = new org.andengine.f.a.b.a_2(0.0f, 0.0f, 0.0f);
	palette[3] = new org.andengine.f.a.b.a_2(0.0f, 0.77254903f, 0.9411765f);
	palette[0] = new org.andengine.f.a.b.a_2(0.84705883f, 0.47843137f, 0.6745098f);
	palette[1] = new org.andengine.f.a.b.a_2(0.972549F, 0.7529412f, 0.38039216f);
	palette[2] = new org.andengine.f.a.b.a_2(1f, 1f, 1f);
	colorLight = new org.andengine.f.a.b.a_2(1.0f, 0.0f, 0.36078432f);
	colorDark = new org.andengine.f.a.b.a_2(0.972549F, 0.5882353f, 0.023529412f);
	highlightColor = new org.andengine.f.a.b.a_2(1.0f, 1.0f, 1.0f);
	spacings = new float[3];
	spacings[0] = 60;
	spacings[1] = 120;
	spacings[2] = 180;
	startIndex = 0;
	splashEnabled = true;
	// Horizontal gap used by onGameReset to place the left and right halves of the cell sprites.
	sideMargin = 106;
	// Vertical gap between the starting heights of consecutive columns; onBarSpawned can lower it
	// to 560 or 520 and lane 0 restores 600.
	rowSpacing = 600;
	speedRange = 1.2f;
	speedCurrent = 0.7f;
	speedBase = 0.5f;
	cellWidth = 6.0f;
	lineOffset = 0.02f;
	jitterRange = 239;
	splashY = 50f;
	// onGameEnd and lane 0 of onLaneChanged both restore splashX to this same value.
	splashX = splashY;
	barThickness = 0.5f;
	lineSpacing = 42f;
	lineWidth = 8.0f;
	endless = true;
	spawnInterval = 0.066f;
	scaleFactor = 0.125f;
	gameSpeed = 1.5f;
	// Unseeded, so column directions and offsets differ from one game to the next.
	rowRandom = new Random();
	engine.m();
	resources.loadMusicTrack(musicTrack);
	// Both layers are full-scene rectangles centred at half the scene width and height;
	// particleLayer goes to scene.d here, flashLayer only later in attachColumns.
	particleLayer = new org.andengine.c.d.b_2(sceneWidth / 2, sceneHeight / 2, sceneWidth, sceneHeight, vertexManager);
	particleLayer.b(accentColor);
	scene.d(particleLayer);
	flashLayer = new org.andengine.c.d.b_2(sceneWidth / 2, sceneHeight / 2, sceneWidth, sceneHeight, vertexManager);
	flashLayer.a(1f, 1f, 1f);
	flashLayer.a(false);
	splash = new com.a.a.a.a.a.b.a_2(0, 0, resources.powerupsTiledRegion, vertexManager) {

		@Override
		public void a(float pSecondsElapsed)
		{
			super.a(pSecondsElapsed);
			if (y() < -columnHeight)
				K();
			// Uses column 0's offsetY, the same value onGameTick gives every column, so the splash
			// moves at the columns' speed.
			e(y() - columns[0].getOffsetY());
		}
	};
	int dimensions[] = {
		9, 32
	};
	// 9 rows, one per fx stage, each with 32 slots.
	lightPatterns = ((org.andengine.c.b.i[][]) (Array.newInstance(org.andengine.c.b.i.class, dimensions)));
}

/**
 * Builds the background colour steps and flash steps, each lasting a whole number of bars, and the
 * two repeating timers that walk through them. With barLength 1.875 the background steps last 32,
 * 14, 2, 16 and 32 bars, so the first is 32 × 1.875 = 60.
 */
public void createSprites()
{
	flashTimers = new SpriteTemplate[7];
	bgFxTimers = new SpriteDefinition[5];
	bgFxTimers[0] = new SpriteDefinition(32 * barLength, null, new org.andengine.c.b.b_2(32 * barLength, particleLayer.I(), new org.andengine.f.a.b.a_2(0.14117648f, 0.0f, 0.14117648f)));
	bgFxTimers[1] = new SpriteDefinition(14 * barLength, null, new org.andengine.c.b.b_2(14 * barLength, new org.andengine.f.a.b.a_2(0.14117648f, 0.0f, 0.14117648f), new org.andengine.f.a.b.a_2(0.2f, 0.0f, 0.2f)));
	bgFxTimers[2] = new SpriteDefinition(2 * barLength, null, new org.andengine.c.b.b_2(2 * barLength, new org.andengine.f.a.b.a_2(0.2f, 0.0f, 0.2f), particleLayer.I()));
	bgFxTimers[3] = new SpriteDefinition(16 * barLength, null, new org.andengine.c.b.b_2(16 * barLength, new org.andengine.f.a.b.a_2(0.55f, 0.0f, 0.75f), new org.andengine.f.a.b.a_2(0.0f, 0.0f, 0.0f)));
	bgFxTimers[4] = new SpriteDefinition(32 * barLength, null, new org.andengine.c.b.b_2(32 * barLength, new org.andengine.f.a.b.a_2(0.0f, 0.0f, 0.0f), new org.andengine.f.a.b.a_2(0.2f, 0.0f, 0.2f)));
	// The first interval is read from bgFxTimers[bgFxIndex], so bgFxIndex must already hold the
	// starting step; onGameStart calls onLaneChanged before this method for that reason.
	fxUpdater = new org.andengine.b.b.c.b_2(bgFxTimers[bgFxIndex].scale, true, new org.andengine.b.b.c.a_2() {

		@Override
		public void a(org.andengine.b.b.c.b_2 pTimerHandler)
		{
			// While bgFxIndex is below the array length, each firing calls bgFxNext and hands on
			// the scale found at the resulting index.
			if (bgFxIndex < bgFxTimers.length)
			{
				bgFxNext();
				pTimerHandler.b(bgFxTimers[bgFxIndex].scale);
				return;
			} else
			{
				particleLayer.O();
				scene.b(fxUpdater);
				return;
			}
		}
	});
	// Flash steps last 8, 8, 16, 16, 16, 16 and 16 bars. The first six carry a two-beat effect, 2
	// × 0.46875 = 0.9375, and the last a one-bar effect with the values 0.85 and 0.
	flashTimers[0] = new SpriteTemplate(8 * barLength, new org.andengine.f.a.b.a_2(1.0f, 1.0f, 1.0f), new org.andengine.c.b.h(2.0f * beatTime));
	flashTimers[1] = new SpriteTemplate(8 * barLength, new org.andengine.f.a.b.a_2(1.0f, 1.0f, 1.0f), new org.andengine.c.b.h(2.0f * beatTime));
	flashTimers[2] = new SpriteTemplate(16 * barLength, new org.andengine.f.a.b.a_2(1.0f, 1.0f, 1.0f), new org.andengine.c.b.h(2.0f * beatTime));
	flashTimers[3] = new SpriteTemplate(16 * barLength, new org.andengine.f.a.b.a_2(1.0f, 1.0f, 1.0f), new org.andengine.c.b.h(2.0f * beatTime));
	flashTimers[4] = new SpriteTemplate(16 * barLength, new org.andengine.f.a.b.a_2(1.0f, 1.0f, 1.0f), new org.andengine.c.b.h(2.0f * beatTime));
	flashTimers[5] = new SpriteTemplate(16 * barLength, new org.andengine.f.a.b.a_2(1.0f, 1.0f, 1.0f), new org.andengine.c.b.h(2.0f * beatTime));
	flashTimers[6] = new SpriteTemplate(16 * barLength, new org.andengine.f.a.b.a_2(1.0f, 1.0f, 1.0f), new org.andengine.c.b.a_2(1.0f * barLength, 0.85f, 0.0f));
	// As with fxUpdater, the first interval depends on flashIndex, which onLaneChanged sets.
	spawnUpdater = new org.andengine.b.b.c.b_2(flashTimers[flashIndex].scale, true, new org.andengine.b.b.c.a_2() {

		@Override
		public void a(org.andengine.b.b.c.b_2 pTimerHandler)
		{
			// Same stepping as the background sequence, over flashTimers and flashIndex.
			if (flashIndex < flashTimers.length)
			{
				flashNext();
				pTimerHandler.b(flashTimers[flashIndex].scale);
				return;
			} else
			{
				flashLayer.O();
				scene.b(spawnUpdater);
				return;
			}
		}
	});
}

@Override
public void onGameStart()
{
	started = true;

	activity.a(new Runnable() {

		@Override
		public void run()
		{
			resources.music.f();
			// getLaneOffset returns 0, 60000 or 120000. Integer division by 1000 turns that into
			// 0, 60 or 120 whole units, subtracted from the engine value.
			activity.trackStartTime = engine.f() - getLaneOffset(currentStage) / 1000;

		}
	}
);
	// Restarts the spawn count for this run.
	spawnCount = 0;
	// Order matters here. onBarSpawned may set rowSpacing to 560 or 520, and onLaneChanged then
	// resets it to 600 for lane 0 before the positions below use it. With currentStage 0, onBarSpawned
	// changes nothing.
	for (int i = 0; i < columns.length; i++)
		onBarSpawned(i, currentStage);

	onLaneChanged(currentStage);
	// Each column starts half its height below the scene bottom plus a multiple of rowSpacing;
	// with rowSpacing 600, column 3 starts 1800 below column 0.
	columns[0].b(360F, sceneHeight + columnHeight / 2.0F);
	columns[1].b(200F, sceneHeight + columnHeight / 2.0F + rowSpacing);
	columns[2].b(520F, sceneHeight + columnHeight / 2.0F + rowSpacing * 2);
	columns[3].b(580F, sceneHeight + columnHeight / 2.0F + rowSpacing * 3);
	// createSprites must follow onLaneChanged so the first timer intervals match the chosen
	// starting indices, and createStageHandler must come before fadeTimer is passed to scene.a
	// below.
	createSprites();
	createStageHandler();
	engine.a(0L);
	// onSceneChanged sets startDelay to 0, so by default the else branch starts the flash and
	// background sequences at once. A nonzero value delays the same steps by startDelay.
	if (startDelay != 0.0f && !active)
		scene.a(idleTimer = new org.andengine.b.b.c.b_2(startDelay, new org.andengine.b.b.c.a_2() {

			@Override
			public void a(org.andengine.b.b.c.b_2 pTimerHandler)
			{
				scene.b(idleTimer);
				flashNext();
				scene.a(spawnUpdater);
				bgFxNext();
				scene.a(fxUpdater);
				if (debugMode)
					resetBarCounter();
			}
		}
));
	else
	{
		flashNext();
		scene.a(spawnUpdater);
		bgFxNext();
		scene.a(fxUpdater);
		if (debugMode)
			resetBarCounter();
	}
	// fadeTimer and barUpdater are registered outside the startDelay check, so the stage sequence
	// begins at once even when the flash and background sequences are delayed.
	scene.a(fadeTimer);
	scene.a(barUpdater);
	for (int i = 0; i < columns.length; i++)
	{
		// j picks the direction. The speed magnitude lies in [speedBase, speedBase + speedRange),
		// which is 0.5 to 1.7 by default. The column's x lands up to 238 either side of the
		// centre, on the side matching its motion.
		int j = rowRandom.nextInt(2);
		float f = rowRandom.nextFloat();
		if (j == 0)
			columns[i].setOffsetX(f * speedRange + speedBase);
		if (j == 1)
			columns[i].setOffsetX(-(f * speedRange + speedBase));
		if (j == 0)
			columns[i].d(sceneWidth / 2.0F + rowRandom.nextInt(jitterRange));
		else
			columns[i].d(sceneWidth / 2.0F - rowRandom.nextInt(jitterRange));
		// state keeps the starting x, truncated to an int.
		columns[i].state = (int)columns[i].x();
	}

}

/**
 * Returns the level to its pre-start layout so another run can begin: columns stopped and
 * restacked, the flash sprite and both layers reset, and beatCounter cleared.
 */
@Override
public void onGameEnd()
{
	// A speed of 0 halts every column before the positions are reset.
	onGameTick(0.0F);
	splashX = splashY;
	soundMuted = false;
	if (flashSprite.u())
		flashSprite.K();
	// These positions must stay identical to onGameReset and onGameStart. Each column starts below
	// the screen, one further rowSpacing lower than the one before.
	columns[0].b(360F, sceneHeight + columnHeight / 2.0F);
	columns[1].b(200F, sceneHeight + columnHeight / 2.0F + rowSpacing);
	columns[2].b(520F, sceneHeight + columnHeight / 2.0F + rowSpacing * 2);
	columns[3].b(580F, sceneHeight + columnHeight / 2.0F + rowSpacing * 3);
	flashLayer.O();
	for (int i = 0; i < flashTimers.length; i++)
		flashTimers[i].position.g();

	particleLayer.O();
	particleLayer.b(accentColor);
	for (int i = 0; i < bgFxTimers.length; i++)
		bgFxTimers[i].position.g();

	flashLayer.a(new org.andengine.c.b.a_2(0.25f, flashLayer.H(), 0.0f));
	// The beat count starts again from 0 on the next run.
	beatCounter = 0;
}

/**
 * Gives every column the same offsetY, the column speed: onGameEnd passes 0, lane 0 of
 * onLaneChanged passes cellWidth (6.0) and lanes 1 and 2 pass startX.
 */
@Override
public void onGameTick(float f)
{
	for (int i = 0; i < columns.length; i++)
		columns[i].setOffsetY(f);

}

/**
 * Builds the four columns, each 720 wide and as tall as the glow sprite, and the cell sprites that
 * fill them. It must run before attachColumns and onGameStart, which use columns and rowSprites.
 */
@Override
public void onGameReset()
{
	columnHeight = resources.levelGlowSprite.d();
	columns = new Shape[4];
	columns[0] = new Shape(360F, sceneHeight + columnHeight / 2.0F, 720F, columnHeight);
	columns[1] = new Shape(200F, sceneHeight + columnHeight / 2.0F + rowSpacing, 720F, columnHeight);
	columns[2] = new Shape(520F, sceneHeight + columnHeight / 2.0F + rowSpacing * 2, 720F, columnHeight);
	columns[3] = new Shape(580F, sceneHeight + columnHeight / 2.0F + rowSpacing * 3, 720F, columnHeight);
	int dimensions[] = {
		32, 4
	};
	// 32 rows of cells by 4 columns; the second index picks the column whose rowSprites entry
	// holds the cell.
	cellSprites = ((com.a.a.a.a.a.b.a_2[][]) (Array.newInstance(com.a.a.a.a.a.b.a_2.class, dimensions)));
	rowSprites = new org.andengine.c.g.a.c_2[4];
	for (int i = 0; i < rowSprites.length; i++)
	{
		// Each row sprite is built for 32 children, one cell from each of the 32 rows.
		rowSprites[i] = new org.andengine.c.g.a.c_2(0.0F, 0.0F, resources.spriteAtlas, 32, vertexManager) {

			@Override
			public void a(org.andengine.c.b.i pEntityModifier)
			{
				super.a(pEntityModifier);
				// pass the modifier on to every child
				for (int child = 0; child < J(); child++)
					b(child).a(pEntityModifier.b());

			}
		}
;
		rowSprites[i].a(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
		rowSprites[i].k(1.0f);
	}

	// Rows below 16 form the left half and the rest form the right half. x steps 36 per row, so
	// with sideMargin 106 the left half runs from -286 to 254 and the right half from 466 to 1006.
	for (int i = -1 + cellSprites.length; i > -1; i--)
	{
		for (int j = 0; j < cellSprites[i].length; j++)
		{
			// cellSprites.length / 2 is 16, so rows 0 to 15 take this branch.
			if (i < cellSprites.length / 2)
			{
				cellSprites[i][j] = new com.a.a.a.a.a.b.a_2(-180F - sideMargin + i * 36, columnHeight / 2.0F, resources.levelGlowSprite, vertexManager);
				// The factor falls by 0.045 per row away from the middle, from 1.0 at row 15 down
				// to 0.325 at row 0. The right half mirrors this from row 16 to row 31.
				cellSprites[i][j].k(1.0F - (15 - i) * 0.045F);
				cellSprites[i][j].i(1.0F - i * 0.0F);
			} else
			{
				// For row 16 the offset term is 0, so x is 360 + 106 = 466, the first right-half
				// position.
				cellSprites[i][j] = new com.a.a.a.a.a.b.a_2(360F + sideMargin + (i - cellSprites.length / 2) * 36, columnHeight / 2.0F, resources.levelGlowSprite, vertexManager);
				cellSprites[i][j].f(180F);
				cellSprites[i][j].k(1.0F - (i - cellSprites.length / 2) * 0.045F);
				cellSprites[i][j].i(1.0F - (i - cellSprites.length / 2) * 0.0F);
			}
			cellSprites[i][j].b(true);
			// rowSprites[j] collects cell j of all 32 cellSprites rows, which matches the 32
			// passed to its constructor.
			rowSprites[j].b(cellSprites[i][j]);
		}

	}

	new p(new m(2.0F, 90F), new org.andengine.c.b.c_2(3F), new o(2.5F, 1.0F, 0.5F), new org.andengine.c.b.c_2(0.5F), new org.andengine.c.b.l(new o(2.0F, 0.5F, 5F), new m(2.0F, 90F)), new org.andengine.c.b.l(new o(2.0F, 5F, 1.0F), new n(2.0F, 180F, 0.0F)));
	new p(new org.andengine.c.b.c_2(4F), new org.andengine.c.b.b_2(2.0F, palette[0], palette[3]));
}

/**
 * Each column gets its row sprite as a child before the columns themselves go to the scene, and
 * flashLayer is passed last, after all four columns.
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
 * Each setPattern call pairs the current laneIndex value and colours with a stage number from 0 to
 * 8, the same range fxHandler passes to playPattern.
 */
@Override
public void onStart()
{
	// The laneIndex value and colours set before each setPattern call must match that stage's
	// case in fxHandler, which sets them again when the stage starts: stage 0 uses 30, 1 uses 31,
	// 2 and 3 use 27, then 19, 32, 21, 20 and 22.
	setPattern(30, 0);
	// Stage 1 uses whatever startColor, endColor and colorMid already hold, since none are set
	// before it.
	setPattern(31, 1);

	startColor = palette[3];
	endColor = palette[1];
	colorMid = palette[2];
	setPattern(27, 2);
	setPattern(27, 3);
	startColor = palette[2];
	endColor = palette[1];
	colorMid = palette[3];
	setPattern(19, 4);

	startColor = palette[0];
	endColor = palette[3];
	colorMid = palette[2];
	setPattern(32, 5);
	startColor = palette[0];
	endColor = palette[3];
	colorMid = palette[3];
	setPattern(21, 6);
	startColor = palette[0];
	endColor = palette[1];
	colorMid = palette[2];
	setPattern(20, 7);
	// Stage 8 reuses palette 0, 1 and 2 from stage 7; fxHandler's case 8 sets no colours either,
	// so in a run it also inherits them from stage 7.
	setPattern(22, 8);
}

/**
 * Creates the stage timer. Each firing sets the wait until the next firing, sets that stage's
 * laneIndex and colours, and plays the pattern for fxStage.
 */
public void createStageHandler()
{
	rowModifiers = new org.andengine.c.b.i[32];
	fxHandler = new org.andengine.b.b.c.a_2() {

		@Override
		public void a(org.andengine.b.b.c.b_2 pTimerHandler)
		{
			if (debugMode)
			{
				fxIndexText.a("fxStage: " + fxStage);
				fxIndexText.b(20F + fxIndexText.z() / 2.0F, 300F);
			}
			switch (fxStage)
			{
			case 0:
				// The wait set here is the length of the stage about to play, since the next
				// firing starts the following stage. Stage waits are 8, 24, 8, 8, 16, 16, 16, 16
				// and 16 bars; stage 1 lasts 24 × 1.875 = 45.
				pTimerHandler.b(barLength * 8F);
				laneIndex = 30;
				break;

			case 1:
				pTimerHandler.b(barLength * 24F);
				laneIndex = 31;
				break;

			case 2:
				pTimerHandler.b(barLength * 8F);
				startColor = palette[3];
				endColor = palette[1];
				colorMid = palette[2];
				laneIndex = 27;
				break;

			case 3:
				pTimerHandler.b(barLength * 8F);
				startColor = palette[3];
				endColor = palette[1];
				colorMid = palette[2];
				laneIndex = 27;
				break;

			case 4:
				pTimerHandler.b(barLength * 16F);
				startColor = palette[2];
				endColor = palette[1];
				colorMid = palette[3];
				laneIndex = 19;
				break;

			// The second set of assignments overwrites the first, so stage 5 runs with palette 0,
			// 3 and 2, as in onStart.
			case 5:
				pTimerHandler.b(barLength * 16F);
				startColor = palette[0];
				endColor = palette[1];
				colorMid = palette[2];
				startColor = palette[0];
				endColor = palette[3];
				colorMid = palette[2];
				laneIndex = 32;
				break;

			case 6:
				pTimerHandler.b(barLength * 16F);
				startColor = palette[0];
				endColor = palette[3];
				colorMid = palette[3];
				laneIndex = 21;
				break;

			case 7:
				pTimerHandler.b(barLength * 16F);
				startColor = palette[0];
				endColor = palette[1];
				colorMid = palette[2];
				laneIndex = 20;
				break;

			case 8:
				pTimerHandler.b(barLength * 16F);
				laneIndex = 22;
				break;

			// Reached with fxStage 9; the interval is left as stage 8 set it, so the timer keeps
			// firing at that rate without playing anything.
			default:
				break;
			}
			if (debugMode)
			{
				colorTimerText.a((new StringBuilder()).append("fxIndex: ").append(laneIndex).toString());
				colorTimerText.b(20F + colorTimerText.z() / 2.0F, 250F);
			}
			// lightPatterns has 9 rows, so this caps the run at stages 0 to 8. Once stage 8 has
			// fired, fxStage stays at 9 and the switch falls to default without starting any
			// stage.
			if (fxStage < lightPatterns.length)
			{
				playPattern(fxStage);
				fxStage++;
			}
		}
	}
;
	// The first wait of 1.0E-10 lets stage 0 start almost at once. Each later wait is the
	// barLength multiple chosen in fxHandler's switch.
	fadeTimer = new org.andengine.b.b.c.b_2(1.0E-010F, true, fxHandler);
}

/**
 * Reacts to the stage index: 1 and 2 narrow rowSpacing, and 3 sets soundMuted and calls a(false)
 * on cell lane in all 32 rows, so lane must lie between 0 and 3.
 */
@Override
public void onBarSpawned(int lane, int index)
{
	switch (index)
	{
	case 1:
		rowSpacing = 560;
		break;

	case 2:
		rowSpacing = 520;
		break;

	case 3:
		if (!soundMuted)
			soundMuted = true;
		int i = 0;
		do
		{
			if (i >= cellSprites.length)
				break;
			cellSprites[i][lane].a(false);
			i++;
		} while (true);
		break;
	}
}

/**
 * The parameter receives the stage, since onGameStart passes currentStage.
 */
@Override
public int getLaneOffset(int gameTick)
{
	// Any tick other than 1 or 2 gives 0.
	int extra = 0;
	switch (gameTick)
	{
	
	case 1:
		extra = 60000;
		break;

	case 2:
		extra = 120000;
		break;
	}
	return extra;
}

/**
 * Each starting point skips whole entries whose lengths add up to getLaneOffset. For lane 1,
 * stages 0 and 1 take 8 + 24 = 32 bars, background step 0 takes 32 and flash steps 0 to 2 take 8 +
 * 8 + 16 = 32, and 32 × 1.875 = 60. For lane 2, each skipped part totals 64 bars, 64 × 1.875 =
 * 120.
 */
@Override
public void onLaneChanged(int laneIndex)
{
	// Lanes 1 and 2 start the stage, background and flash sequences partway in. Lane 0 restarts
	// them all from 0 and restores the default speeds.
	switch (laneIndex)
	{
	case 0:
		for (int i = 0; i < columns.length; i++)
		{
			// Set on every pass, though the value never changes; lane 0 always ends with the
			// default gap of 600.
			rowSpacing = 600;
			columns[i].visible = true;
			
		}

		fxStage = 0;
		bgFxIndex = 0;
		flashIndex = 0;
		onGameTick(cellWidth);
		splashX = splashY;
		speedRange = 1.2f;
		speedCurrent = 0.7f;
		speedBase = 0.5f;
		break;

	case 1:
		fxStage = 2;
		bgFxIndex = 1;
		flashIndex = 3;
		// Lanes 1 and 2 take their speeds and splash value from startX, startY, targetX and
		// targetY instead of the defaults used for lane 0.
		onGameTick(startX);
		speedCurrent = startY;
		speedRange = targetX;
		splashX = targetY;
		break;

	case 2:
		fxStage = 5;
		bgFxIndex = 4;
		flashIndex = 5;
		onGameTick(startX);
		speedCurrent = startY;
		speedRange = targetX;
		splashX = targetY;
		break;
	}
}

}
