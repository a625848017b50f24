/*
 * Runs an endless rhythm level with two columns of 32 cells that scroll, sway and recycle.
 * onSceneChanged fixes tempo, palette and layout values, onGameReset builds the columns and cells,
 * attachColumns adds them to the scene, and onStart prepares 12 light patterns. onGameStart
 * applies onBarSpawned and onLaneChanged for the chosen checkpoint, builds the flash, background
 * and stage timers, and registers them together with barUpdater from updateBars. Whenever
 * barUpdater runs, on-screen columns move. A column that has passed -columnHeight / 2 is recycled:
 * a column is restyled, and the recycled column is placed one rowSpacing past the other with a new
 * speed and x, and may carry a splash. Most fields are inherited and shared between these steps.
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
 * Level scene in which two columns of 32 cells scroll and recycle. Stage, flash and background
 * timers step through fixed schedules measured in bars, with resume points at 0, 40, 64, 112 and
 * 146 bars.
 */
public class BurningLoveDivineLevel extends BarScene {
	
	/**
	 * Next stage the stage timer plays. onLaneChanged sets it to 0, 2, 4, 7 or 9, and each firing
	 * increments it after playPattern.
	 */
	int stageIndex;
	private float scrollOffset = 0.0f;
	
	// INITIALIZATION
	
	public BurningLoveDivineLevel(BaseScene parent) {
		super(parent);
	}
	
	/**
	 * Fills in every tuning field that onGameReset, onGameStart and updateBars read, loads music
	 * track 13, and creates the two full-screen layers and the splash sprite.
	 */
	@Override
	public void onSceneChanged(BaseScene lastScene) {
		shakeEnabled = false;
		dropEnabled = true;
		debugMode = false;
		flipped = false;
		
		waveAmplitude = 0.0f;
		rotateRows = true;
		
		musicTrack = 13;
		bpm = 128.0f;
		// 60 / 128 = 0.46875, and barLength is four of these, 1.875. Every timer duration below is
		// a multiple of one of these two values.
		beatTime = 60.0f / bpm;
		barLength = 4.0f * beatTime;
		
		startDelay = 0.0f;
		fallSpeed = 342.0f;
		
		palette = new org.andengine.f.a.b.a_2[4];
		
		accentColor = new org.andengine.f.a.b.a_2(0.0f, 0.0f, 0.0f);
		palette[0] = new org.andengine.f.a.b.a_2(0.37254903f, 0.28627452f, 0.98039216f);
		palette[1] = new org.andengine.f.a.b.a_2(1.0f, 0.0f, 1.0f);
		palette[2] = new org.andengine.f.a.b.a_2(1.0f, 0.8745098f, 0.12156863f);
		palette[3] = new org.andengine.f.a.b.a_2(0.98039216f, 0.41568628f, 0.105882354f);
		
		
		colorLight = new org.andengine.f.a.b.a_2(1.0f, 0.0f, 0.8235294f);
		colorDark = new org.andengine.f.a.b.a_2(1.0f, 0.0f, 0.00f);
		
		spawnInterval = 0.05f;
		gameSpeed = 2.5f;
		scaleFactor = 0.25f;	
		
		highlightColor = new org.andengine.f.a.b.a_2(1.0f, 1.0f, 1.0f);
		
		this.spacings = new float[5];
		this.spacings[0] = 75.0f;
		this.spacings[1] = 120.0f;
		this.spacings[2] = 210.0f;
		this.spacings[3] = 274.0f;
		this.spacings[4] = 342.0f;
		
		this.startIndex = 0;
		splashEnabled = true;
		// 74 is the narrow margin that pattern 2 uses; onGameReset places the first cells with it.
		sideMargin = 74.0f;
		
		// Gap between the two columns' starts in onGameReset and onGameEnd, kept by the recycle in
		// updateBars.
		rowSpacing = 1300;
		speedRange = 1.2f;
		speedCurrent = 7.0f / 10.0f; 
		speedBase = 1.0f / 2.0f;
		cellWidth = 8.0f;
		lineOffset = 0.0135f;	
		jitterRange = 200;
		splashY = 50.0f;
		splashX = splashY;
		barThickness = 0.5f;
		lineSpacing = 42.0f;
		lineWidth = 12.0f;
		tutorialMode = false;
		endless = true;
		
		// Unseeded, so sway speeds, start x and splash drops differ per run. Pattern choices use
		// the separate inherited random instead.
		rowRandom = new Random();
		engine.m();
		
		resources.loadMusicTrack(musicTrack);
		// The background layer is tinted accentColor and added to the scene passed in. fxUpdater
		// calls O() on it when its phases run out.
		particleLayer = new org.andengine.c.d.b_2(sceneWidth
				/ 2.0f, sceneHeight / 2.0f, sceneWidth, sceneHeight, vertexManager);
		particleLayer.b(accentColor);
		lastScene.d(particleLayer);
		
		// White layer starting with a(false); only attachColumns adds it to scene, after both
		// columns.
		flashLayer = new org.andengine.c.d.b_2(sceneWidth
				/ 2.0f, sceneHeight / 2.0f, sceneWidth, sceneHeight, vertexManager);
		flashLayer.a(
				1.0f, 1.0f, 1.0f);
		flashLayer.a(false);
		
		splash = new com.a.a.a.a.a.b.a_2(0.0f, 0.0f, resources.powerupsTiledRegion, vertexManager) {
			
			@Override
			public void a(float pSecondsElapsed) {
				super.a(pSecondsElapsed);
				if(y() < -A() / 2.0f) {
					K();
				}
				// Moves by columns[0].c() per update, the same step the columns take, so the
				// splash travels with them.
				e(y() - columns[0].getOffsetY());
			}
		};
		
		// 12 stages by 32 cells, matching the stage count in createStageTimer and the cell count
		// of cellSprites.
		this.lightPatterns = new org.andengine.c.b.i[12][32];
		
	}
	
	/**
	 * Builds the background and flash phase arrays and their repeating timers. Each timer's first
	 * period is read at the current index, so onGameStart must call this after onLaneChanged.
	 * While its index is below the array length, a timer calls bgFxNext or flashNext and re-arms
	 * with the entry's scale. Past the end it calls O() on its layer and removes itself from
	 * scene.
	 */
	public void buildNoteGroups() {
		// Background durations in bars are 40, 24, 32, 16, 16, 2, 16 and 32; for example 40 ×
		// 1.875 = 75.
		bgFxTimers = new SpriteDefinition[8];
		bgFxTimers[0] = new SpriteDefinition(40 * barLength,
															 null,
															 new org.andengine.c.b.b_2(40 * barLength, accentColor, new org.andengine.f.a.b.a_2(0.2f, 0.0f, 0.0f)));
		bgFxTimers[1] = new SpriteDefinition(24 * barLength,
															 null,
															 new org.andengine.c.b.b_2(24 * barLength, new org.andengine.f.a.b.a_2(0.2f, 0.0f, 0.0f), new org.andengine.f.a.b.a_2(0.0f, 0.0f, 0.2f)));
		bgFxTimers[2] = new SpriteDefinition(32 * barLength,
															 null,
															 new org.andengine.c.b.b_2(32 * barLength, new org.andengine.f.a.b.a_2(0.0f, 0.0f, 0.2f), new org.andengine.f.a.b.a_2(0.2f, 0.2f, 0.4f)));
		bgFxTimers[3] = new SpriteDefinition(16 * barLength,
															 null,
															 new org.andengine.c.b.b_2(16 * barLength, new org.andengine.f.a.b.a_2(0.2f, 0.2f, 0.4f), new org.andengine.f.a.b.a_2(0.0f, 0.0f, 0.0f)));
		bgFxTimers[4] = new SpriteDefinition(16 * barLength,
															 null,
															 new org.andengine.c.b.b_2(16 * barLength, new org.andengine.f.a.b.a_2(0.0f, 0.0f, 0.0f), new org.andengine.f.a.b.a_2(0.4f, 0.4f, 0.4f)));
		bgFxTimers[5] = new SpriteDefinition(2 * barLength,
															 null,
															 new org.andengine.c.b.b_2(2 * barLength, new org.andengine.f.a.b.a_2(0.4f, 0.4f, 0.4f), new org.andengine.f.a.b.a_2(0.0f, 0.0f, 0.0f)));
		bgFxTimers[6] = new SpriteDefinition(16 * barLength,
															 null,
															 new org.andengine.c.b.b_2(16 * barLength, new org.andengine.f.a.b.a_2(0.0f, 0.0f, 0.0f), new org.andengine.f.a.b.a_2(0.0f, 0.0f, 0.2f)));
		bgFxTimers[7] = new SpriteDefinition(32 * barLength,
															 null,
															 new org.andengine.c.b.b_2(32 * barLength, new org.andengine.f.a.b.a_2(0.0f, 0.0f, 0.2f), new org.andengine.f.a.b.a_2(0.2f, 0.0f, 0.2f)));
		
		// A resumed run starts mid-list; bgFxIndex 1, for example, gives a first period of 24 ×
		// 1.875 = 45.
		fxUpdater = new org.andengine.b.b.c.b_2(bgFxTimers[bgFxIndex].scale, true, new org.andengine.b.b.c.a_2() {
			@Override
			public void a(org.andengine.b.b.c.b_2 pTimerHandler) {
				if(bgFxIndex < bgFxTimers.length) {
					bgFxNext();
					pTimerHandler.b(bgFxTimers[bgFxIndex].scale);
				} else {
					// After the last background phase the timer unregisters itself and never fires
					// again in this run.
					particleLayer.O();
					scene.b(fxUpdater);
				}
			}
		});
		
		// The 17 flash phases total 8+8+24+8+16+16+16+16+16+2+4+4+8+16+8+8+8 = 186 bars, 8 more
		// than the background phases' 178. Every h argument is 2 × beatTime = 0.9375.
		flashTimers = new SpriteTemplate[17];
		flashTimers[0] = new SpriteTemplate(8 * barLength,
																				   new org.andengine.f.a.b.a_2(
																						   1.0f, 1.0f, 1.0f),
																				   new org.andengine.c.b.h(2 * beatTime));
		flashTimers[1] = new SpriteTemplate(8 * barLength,
																				   new org.andengine.f.a.b.a_2(
																						   1.0f, 1.0f, 1.0f),
																				   new org.andengine.c.b.h(2 * beatTime));
		flashTimers[2] = new SpriteTemplate(24 * barLength,
																				   new org.andengine.f.a.b.a_2(
																						   1.0f, 1.0f, 1.0f),
																				   new org.andengine.c.b.h(2 * beatTime));
		flashTimers[3] = new SpriteTemplate(8 * barLength,
																				   new org.andengine.f.a.b.a_2(
																						   1.0f, 1.0f, 1.0f),
																				   new org.andengine.c.b.h(2 * beatTime));
		flashTimers[4] = new SpriteTemplate(16 * barLength,
																				   new org.andengine.f.a.b.a_2(
																						   1.0f, 1.0f, 1.0f),
																				   new org.andengine.c.b.h(2 * beatTime));
		flashTimers[5] = new SpriteTemplate(16 * barLength,
																				   new org.andengine.f.a.b.a_2(
																						   1.0f, 1.0f, 1.0f),
																				   new org.andengine.c.b.h(2 * beatTime));
		flashTimers[6] = new SpriteTemplate(16 * barLength,
																				   new org.andengine.f.a.b.a_2(
																						   1.0f, 1.0f, 1.0f),
																				   new org.andengine.c.b.h(2 * beatTime));
		flashTimers[7] = new SpriteTemplate(16 * barLength,
																				   new org.andengine.f.a.b.a_2(
																						   1.0f, 1.0f, 1.0f),
																				   new org.andengine.c.b.h(2 * beatTime));
		flashTimers[8] = new SpriteTemplate(16 * barLength,
																				   new org.andengine.f.a.b.a_2(
																						   1.0f, 1.0f, 1.0f),
																				   new org.andengine.c.b.h(2 * beatTime));
		flashTimers[9] = new SpriteTemplate(2 * barLength,
																				   new org.andengine.f.a.b.a_2(
																						   1.0f, 1.0f, 1.0f),
																				   new org.andengine.c.b.h(2 * beatTime));
		flashTimers[10] = new SpriteTemplate(4 * barLength,
																				new org.andengine.f.a.b.a_2(
																						1.0f, 1.0f, 1.0f),
																				new org.andengine.c.b.h(2 * beatTime));
		flashTimers[11] = new SpriteTemplate(4 * barLength,
																				new org.andengine.f.a.b.a_2(
																						1.0f, 1.0f, 1.0f),
																				new org.andengine.c.b.h(2 * beatTime));
		flashTimers[12] = new SpriteTemplate(8 * barLength,
																				new org.andengine.f.a.b.a_2(
																						1.0f, 1.0f, 1.0f),
																				new org.andengine.c.b.h(2 * beatTime));
		flashTimers[13] = new SpriteTemplate(16 * barLength,
																				new org.andengine.f.a.b.a_2(
																						1.0f, 1.0f, 1.0f),
																				new org.andengine.c.b.h(2 * beatTime));
		flashTimers[14] = new SpriteTemplate(8 * barLength,
																				new org.andengine.f.a.b.a_2(
																						1.0f, 1.0f, 1.0f),
																				new org.andengine.c.b.h(2 * beatTime));
		
		flashTimers[15] = new SpriteTemplate(8 * barLength,
																				new org.andengine.f.a.b.a_2(1.0f, 1.0f, 1.0f),
																				new org.andengine.c.b.h(2 * beatTime));
		
		flashTimers[16] = new SpriteTemplate(8 * barLength,
																				new org.andengine.f.a.b.a_2(1.0f, 1.0f, 1.0f),
																				new org.andengine.c.b.h(2 * beatTime));
		
		// Same stepping as fxUpdater, driven by flashIndex and flashTimers.
		spawnUpdater = new org.andengine.b.b.c.b_2(flashTimers[flashIndex].scale, true, new org.andengine.b.b.c.a_2() {
			
			@Override
			public void a(org.andengine.b.b.c.b_2 pTimerHandler) {
				if(flashIndex < flashTimers.length) {
					flashNext();
					pTimerHandler.b(flashTimers[flashIndex].scale);
				} else {
					flashLayer.O();
					scene.b(spawnUpdater);
				}
			}
		});
	}
	
	/**
	 * Starts a run from currentStage. It plays the music, back-dates trackStartTime by the
	 * checkpoint offset, shapes the columns, builds and registers the timers, then randomises each
	 * column's sway speed and x.
	 */
	@Override
	public void onGameStart() {
		started = true;
		resources.music.f();
		
		// getLaneOffset is in milliseconds: 273750 / 1000f gives 273.75 seconds.
		activity.trackStartTime = engine.f() - getLaneOffset(currentStage)/1000f;
		
		spawnCount = 0;
		// onBarSpawned sets frameCount, margin and visibility per column first; onLaneChanged then
		// writes frameCount and visible again and picks the cell patterns.
		for(int i = 0; i < columns.length; i++) {
			onBarSpawned(i, currentStage);
		}
		onLaneChanged(currentStage);
		
		// buildNoteGroups reads flashIndex and bgFxIndex for the first timer durations, so it has
		// to run after onLaneChanged has set them.
		buildNoteGroups(); createStageTimer();
		
		engine.a(0L);
		// startDelay is set to 0 in onSceneChanged, so with these values the else branch runs and
		// the timers start at once. Otherwise idleTimer delays them by startDelay.
		if(startDelay != 0.0f && !active) {
				idleTimer = new org.andengine.b.b.c.b_2(startDelay, new org.andengine.b.b.c.a_2() {
					
					@Override
					public void a(org.andengine.b.b.c.b_2 pTimerHandler) {
						scene.b(idleTimer);
						
						flashNext();						
						scene.a(spawnUpdater);
						
						bgFxNext();
						scene.a(fxUpdater);
						
						if(debugMode) {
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
				
				if(debugMode) {
					resetBarCounter();
				}
			}
	// fadeTimer and barUpdater are registered whichever branch ran, so stage patterns and column
	// movement never wait on idleTimer.
	scene.a(fadeTimer);
	
	scene.a(barUpdater);
	
		// columns speed randomizer
		for(int i = 0; i < columns.length; i++){
			// Here one draw sets both the sign of the sway factor and the side of the x jitter.
			// The recycle in updateBars draws a separate coin for the x side.
			int randDirection = rowRandom.nextInt(2);
			float randSpeed = rowRandom.nextFloat();
			
			if(randDirection == 0){
				columns[i].setOffsetX(speedRange * randSpeed + speedBase);
			}
			
			if(randDirection == 1){
				columns[i].setOffsetX(-(randSpeed * speedRange + speedBase));
			}
			
			if(randDirection == 0){ // direction jitter
				columns[i].d(sceneWidth  / 2.0f + rowRandom.nextInt(jitterRange));
			} else { 
				columns[i].d(sceneWidth / 2.0f - rowRandom.nextInt(jitterRange));
			}
			columns[i].state = (int) columns[i].x();
			}
		}
	
	// INTERACTION
	
	@Override
	public void onGameEnd() {
		// A zero Y offset means updateBars no longer moves the columns while they are put back.
		onGameTick(0);
		
		beatCounter = 0;
		soundMuted = false;
		
		if(flashSprite.u()) {
			flashSprite.K();
		}
		splashX = splashY;
		
		// Same start positions as onGameReset; column 1 begins one rowSpacing further along.
		columns[0].b(360.0f, sceneHeight + columnHeight / 2.0f);
		columns[1].b(200.0f, sceneHeight + columnHeight / 2.0f + rowSpacing);
		
		// Both columns get shiftColumn again after being moved back, as at the end of onGameReset.
		shiftColumn(0);
		shiftColumn(1);
		
		flashLayer.O();
		for(int i = 0; i < flashTimers.length; i++) {
			flashTimers[i].position.g();
		}
		flashLayer.a(new org.andengine.c.b.a_2(0.25f, flashLayer.H(), 0.0f));
		
	}
	
	// RENDERING
	
	@Override
	public void onGameTick(float offset) {
		
		// Sets the Y offset that updateBars subtracts from each column's y on every update.
		// onLaneChanged passes cellWidth (8) for checkpoint 0 and startX otherwise.
		for(int i = 0; i < columns.length; i++){
			columns[i].setOffsetY(offset);
		}	
	}
	
	/**
	 * Builds the two 720-wide columns and 32 cells per column. Slots 15 and 16 use
	 * levelSpriteSecondary and all others use levelGlowSprite. The method ends by applying
	 * shiftColumn to both columns.
	 */
	@Override
	public void onGameReset() {
		// columnHeight comes from the secondary sprite's d(); it sets the start positions and the
		// recycle threshold of -columnHeight / 2 in updateBars.
		columnHeight = resources.levelSpriteSecondary.d();
		
		columns = new Shape[2];
		columns[0] = new Shape(360.0f, sceneHeight + columnHeight / 2.0f, 720f, columnHeight);
		columns[1] = new Shape(200.0f, sceneHeight + columnHeight / 2.0f + rowSpacing, 720f, columnHeight);
		
		// The first index is the cell slot (0–15 on the left, 16–31 on the right) and the second
		// is the column. rowSprites[j] takes all 32 cells of column j, so its capacity of 32 must
		// match.
		cellSprites = new com.a.a.a.a.a.b.a_2[32][2];
		
		rowSprites = new org.andengine.c.g.a.c_2[2];
		for(int i = 0; i < rowSprites.length; i++) {
			rowSprites[i] = new org.andengine.c.g.a.c_2(0.0f, 0.0f, resources.spriteAtlas,32, vertexManager) {
				@Override
				public void a(org.andengine.c.b.i pSpriteGroupModifier) {
					super.a(pSpriteGroupModifier);
				}
			};
			// GL_SRC_ALPHA with GL_ONE is additive blending, so overlapping cells add their
			// colors.
			rowSprites[i].a(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
		}
		
		for(int i = 0; i < cellSprites.length; i++) {
			for(int j = 0; j < cellSprites[i].length; j++) {
				if(i < cellSprites.length/2) {
					if(i == 15) {
						// Left x = -195 - sideMargin + 37i. With sideMargin 74, slot 0 sits at
						// -269, slot 15 at 286 and slot 16 at 434. The gap between the halves is
						// always 2 × sideMargin (148 here), and its centre is always 360, half the
						// 720 column width. Slots 15 and 16 are the inner edges and use
						// edgeCellRegion.
						cellSprites[i][j] = new com.a.a.a.a.a.b.a_2(-195.0f - sideMargin + (i * 37), columnHeight / 2.0f, resources.levelSpriteSecondary, vertexManager) {						
							@Override
							public void a(float pSecondsElapsed) {
								super.a(pSecondsElapsed);
								
								// scrollOffset is private and never reassigned in this class, so
								// this adds 0 on each update.
								f(B() + scrollOffset);
							}
						};
					} else {
						cellSprites[i][j] = new com.a.a.a.a.a.b.a_2(-195.0f - sideMargin + (i * 37), columnHeight / 2.0f, resources.levelGlowSprite, vertexManager) {						
							@Override
							public void a(float pSecondsElapsed) {
								super.a(pSecondsElapsed);
								
								f(B() + scrollOffset);
							}
						};
					}
					// The argument runs from 1.0 at slot 15 down to 0.025 at slot 0 (1 - 15 ×
					// 0.065). The right half mirrors this from slot 16 to slot 31.
					cellSprites[i][j].k(1.0f - (15 - i) * 0.065f);
					// The factor is multiplied by 0, so every cell gets i(1).
					cellSprites[i][j].i(1.0f - (i * 0.0f));
				} else {
					if(i == 16) {
						cellSprites[i][j] = new com.a.a.a.a.a.b.a_2(360.0f + sideMargin + ((i - cellSprites.length / 2) * 37), columnHeight / 2.0f, resources.levelSpriteSecondary , vertexManager) {						
							@Override
							public void a(float pSecondsElapsed) {
								super.a(pSecondsElapsed);
								
								f(B() + scrollOffset);
							}
						};
					} else {
						cellSprites[i][j] = new com.a.a.a.a.a.b.a_2(360.0f + sideMargin + ((i - cellSprites.length / 2) * 37), columnHeight / 2.0f, resources.levelGlowSprite, vertexManager) {						
							@Override
							public void a(float pSecondsElapsed) {
								super.a(pSecondsElapsed);
								
								f(B() + scrollOffset);
							}
						};
					}
					cellSprites[i][j].k(1.0f - ((i - cellSprites.length / 2) * 0.065f));
					cellSprites[i][j].i(1.0f - ((i - cellSprites.length / 2) * 0.0f));
				}
				cellSprites[i][j].b(true);
				rowSprites[j].b(cellSprites[i][j]);
			}
		}
		
		shiftColumn(0);
		shiftColumn(1);
	}
	
	/**
	 * Builds barUpdater, whose a_ handles both columns each time it runs, and whose o_ does
	 * nothing. A column whose y is still above -columnHeight / 2 scrolls and sways. Otherwise it
	 * is recycled: optional respawn, restyling of column beatCounter % 2, repositioning past the
	 * other column, a new speed and x, and a possible splash.
	 */
	@Override
	public void updateBars() {
		barUpdater = new org.andengine.b.b.d_2() {
			
			@Override
			public void a_(float pSecondsElapsed) {
				for (int i = 0; i < columns.length; i++) {
					// The checkpoint waits until its lane's column has been recycled below
					// sceneHeight + columnHeight / 2. It then attaches flashSprite and glowSprite
					// to that column and clears checkpointPending, so this runs once per
					// checkpoint.
					if(activity.checkpointPending && i == activity.checkpointLane) {
						if(columns[i].y() > sceneHeight + columnHeight / 2.0f){
							if(flashSprite.u()){
								flashSprite.K();
							}
							if(glowSprite.u()){
								glowSprite.K();
							}
							// flashSprite gets i(1) and glowSprite gets k(0) before each reuse.
							flashSprite.i(1.0f);
							glowSprite.k(0.0f);
							
							// The flash x is 278 or 442 (306 or 470, minus 28), depending on the
							// first cell's B(). Otherwise it is the centre, 360.
							if(cellSprites[0][i].k() == 0) {
								if(cellSprites[0][i].B() > 175.0f) {
									flashSprite.d(306.0f - 28.0f);
									glowSprite.d(306.0f - 28.0f);
								} else {
									flashSprite.d(470.0f - 28.0f);
									glowSprite.d(470.0f - 28.0f);
								}
							} else {
								flashSprite.d(360.0f);
								glowSprite.d(360.0f);
							}

							columns[i].d(flashSprite);
							columns[i].d(glowSprite);
							
							flashing = false;
							
							activity.checkpointPending = false;
							pendingSpawn = true;
							spawnCount = 0;
						}
					}
					
					// While a column is on screen it moves by c() and its state advances one step
					// per update. The sine phases below therefore depend on the update count, not
					// on elapsed time.
					if(columns[i].y() > -columnHeight / 2.0f) {
						columns[i].e(columns[i].y() - columns[i].getOffsetY());
						columns[i].state++;
						
						if(columns[i].visible) {
							// x = sceneWidth / 2 + 200 × sin(state × π / (300 × offsetX)). With
							// offsetX 1 the sway repeats every 600 updates, and a larger offsetX
							// slows it.
							columns[i].d((float) (sceneWidth /2.0f + 200.0 * Math.sin(columns[i].state * Math.PI / (300.0f * columns[i].getOffsetX()))));
						}
						
						if(columns[i].enabled) {
							for(int j = 0; j < cellSprites.length; j++) {
								// Here offsetX multiplies the phase instead of dividing it, so a
								// larger offset speeds this wave. frameIndex 15 gives cell values
								// of ±15, and frameIndex 0 keeps every cell at 0.
								cellSprites[j][i].j((float) (columns[i].frameIndex * Math.sin(columns[i].state * Math.PI / 300.0 * columns[i].getOffsetX())));
							}
						}

						// This block runs after the enabled block, so when both are on these j()
						// values replace the ones just set. The left and right halves get opposite
						// signs.
						if(waveEnabled) {
							// h() swings between 0.75 and 1.25. The cell wave below uses 150
							// instead of 300, so it runs at twice that frequency.
							columns[i].h((float) (1.0 + 0.25 * Math.sin(columns[i].state * Math.PI / 300.0 * columns[i].getOffsetX())));
							
							for(int j = 0; j < cellSprites.length; j++) {
								if(j < cellSprites.length/2) {
									cellSprites[j][i].j((float) (15.0 * Math.sin(columns[i].state * Math.PI / 150.0 * columns[i].getOffsetX())));
								} else {
									cellSprites[j][i].j((float) (-15.0 * Math.sin(columns[i].state * Math.PI / 150.0 * columns[i].getOffsetX())));
								}
							}
						}
					} else {
						// After a tap, pendingSpawn lets the next recycled columns respawn with
						// currentStage. spawnCount caps this at columns.length (2), and the recycle
						// after that clears the flag.
						if(pendingSpawn) {
							if(spawnCount < columns.length) {
								onBarSpawned(i, currentStage);
								spawnCount++;
							} else {
								pendingSpawn = false;
							}
						}
						
						// Restyling is skipped unless cellSprites[0][0].l() is above 1; the
						// repositioning steps after it still run.
						if(cellSprites[0][0].l() > 1) {
							int randPattern = 0;
							
							// beatCounter % 2 selects the column being restyled, alternating on
							// each recycle. frameCount 1 always gives pattern 2. frameCount 2
							// gives 0 or 2 with equal odds, and 3 gives 0, 1 or 2 with equal odds.
							// Any other value leaves pattern 0.
							switch(columns[beatCounter % columns.length].frameCount) {
								case 1:
									randPattern = 2;
								break;
								case 2:
									int toggleVal = random.nextInt(2);
									randPattern = toggleVal == 0 ? 0 : 2;
								break;
								case 3:
									int toggleValSide = random.nextInt(3);
									if(toggleValSide == 0) {
										randPattern = 0;
									} else if(toggleValSide == 1) {
										randPattern = 1;
									} else {
										randPattern = 2;
									}
								break;
							}
							
							// Pattern 2 uses the narrow 74 margin. Otherwise currentStage 0–3 use 86
							// and 4 uses 84, as in onBarSpawned, and any other currentStage keeps
							// the previous margin. This must come before layoutSprites, which
							// reads sideMargin.
							if(randPattern == 2) {
								sideMargin = 74.0f;
								
							} else {
								switch(currentStage) {
									case 0:
										sideMargin = 86.0f;
									break;
									case 1:
											sideMargin = 86.0f;
									break;
									case 2:
											sideMargin = 86.0f;
									break;
									case 3:
											sideMargin = 86.0f;
									break;
									case 4:
											sideMargin = 84.0f;
									break;
								}
							}
							
							
							// The restyled column's cells are laid out again with the margin just
							// chosen, then all 32 get randPattern through a().
							layoutSprites(beatCounter % columns.length);
							
							for(int j = 0; j < cellSprites.length; j++) {
								cellSprites[j][beatCounter % columns.length].a(randPattern);
							}
							
							// The mode follows the first cell's k() after the pattern is applied.
							// A value of 2 turns the cell wave on with frameIndex 15, and anything
							// else turns it off with 0. dead is set in both branches.
							if(cellSprites[0][beatCounter % columns.length].k() == 2) {
								columns[beatCounter % columns.length].dead = true;
								columns[beatCounter % columns.length].enabled = true;
								columns[beatCounter % columns.length].frameIndex = 15;
							} else {
								columns[beatCounter % columns.length].dead = true;
								columns[beatCounter % columns.length].enabled = false;
								columns[beatCounter % columns.length].frameIndex = 0;
							}
						}
						
						
						// dead is read on column i, while shiftColumn, rotateColumn, the f()
						// rotation and the y swap all act on column beatCounter % 2.
						if(columns[i].dead) {
							shiftColumn(beatCounter % columns.length);
						}
						
						if(shiftRows) {
							rotateColumn(
									beatCounter % columns.length);
						}
						
						if(rotateRows) {
							// Even odds between f(180) and f(0) for every cell of that column.
							if(random.nextInt(2) == 1) {
								for(int j = 0; j < cellSprites.length; j++) {
									cellSprites[j][beatCounter % columns.length].f(180.0f);
								}
							} else {
								for(int j = 0; j < cellSprites.length; j++) {
									cellSprites[j][beatCounter % columns.length].f(0.0f);
								}
							}
						}
						
						if(randomizeRows) {
							if(random.nextInt(2) == 1) {
								for(int j = 0; j < cellSprites.length; j++) {
									// Only cells at exactly 150 or -50 swap; any other y is left
									// alone.
									if(cellSprites[j][beatCounter % columns.length].y() == 150.0f) {
										cellSprites[j][beatCounter % columns.length].e(-50.0f);
									} else if(cellSprites[j][beatCounter % columns.length].y() == -50.0f) {
										cellSprites[j][beatCounter % columns.length].e(150.0f);
									}
								}
							} 
						}
						
						
						
						// Incremented after the restyling steps, so they all used the same column
						// index.
						beatCounter++;
						
						
						// Places the column rowSpacing (1300) beyond the other one. Column 0 goes
						// after the last column, so with two columns they leapfrog and stay 1300
						// apart.
						if(i == 0) {
							columns[i].e(columns[columns.length-1].y() + rowSpacing);
						} else {
							columns[i].e(columns[i-1].y() + rowSpacing);
						}
						
						// The speed is speedBase + speedRange × [0, 1) with a random sign, so 0.5
						// to just under 1.7 with the defaults.
						int randDirection = 1;
							
							float randSpeed = rowRandom.nextFloat();
							randDirection = rowRandom.nextInt(2);
							
							
						if(randDirection == 0){
							columns[i].setOffsetX(speedRange * randSpeed + speedBase);
						}
						if(randDirection == 1){
							columns[i].setOffsetX(-(randSpeed * speedRange + speedBase));
						}
						
						// nextInt(jitterRange) gives 0–199, so x lands within 199 of the centre.
						if(rowRandom.nextInt(2) == 0) { // direction jitter
							columns[i].d(sceneWidth / 2.0f + rowRandom.nextInt(jitterRange));
						} else {
							columns[i].d(sceneWidth / 2.0f - rowRandom.nextInt(jitterRange));
						}
						
						// The x position seeds the sine phase, so the columns do not sway in step.
						columns[i].state = (int)columns[i].x();
						
						if(splashEnabled && !splash.u()) {
							// Half of the recycles place a splash halfway (650) between this
							// column and the next. It is attached only while dropEnabled is set
							// and soundMuted is clear, and onBarSpawned index 5 sets soundMuted.
							int randRoll = rowRandom.nextInt(100);
							if(randRoll < 50) {
								if(rowRandom.nextInt(2) == 0) {
									splash.d(sceneWidth / 2.0f + rowRandom.nextInt(jitterRange));
								} else {
									splash.d(sceneWidth / 2.0f - rowRandom.nextInt(jitterRange));
								}
								splash.e(columns[i].y() + rowSpacing/2);
								// splashType 0 picks frame 0–4, 1 picks 1 or 2, and 2 picks 0, 2
								// or 3 with equal odds.
								if(splashType == 0){
									splash.a(rowRandom.nextInt(5));
								} else if(splashType == 1){
									int randomFrame = rowRandom.nextInt(2) + 1;
									splash.a(randomFrame);
								} else if(splashType == 2){
									int randRoll2 = rowRandom.nextInt(3);
									if(randRoll2 == 0){
										splash.a(0);
									} else {
										splash.a(randRoll2+1);
									}
								}
								splash.i(1.0f);
								if(dropEnabled && !soundMuted) {
									scene.d(splash);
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
	 * onGameReset must have built the columns and groups first. Each group goes onto its column
	 * before the columns, then flashLayer, are added to scene.
	 */
	@Override
	public void attachColumns() {
		columns[0].d(rowSprites[0]);
		columns[1].d(rowSprites[1]);
		
		scene.d(columns[0]);
		scene.d(columns[1]);
		
		scene.d(flashLayer);
	}
	
	// GAMEPLAY
	
	public void createStageTimer() {
		// Builds fadeTimer. Each firing sets the period until the next firing and laneIndex from
		// stageIndex, then plays lightPatterns[stageIndex] and increments it. Stage lengths are
		// 16, 24, 8, 16, 16, 16, 16, 18, 16, 16, 8 and 8 bars, totalling 178, the same as the
		// background phases.
		rowModifiers = new org.andengine.c.b.i[32];
		
		org.andengine.b.b.c.a_2 updateFade = new org.andengine.b.b.c.a_2() {
			
			@Override
			public void a(org.andengine.b.b.c.b_2 pTimerHandler) {
				if(debugMode) {
					fxIndexText.a("fxStage: " + stageIndex);
					fxIndexText.b(20.0f + fxIndexText.z()/2.0f, 300.0f);
				}
				// Cases 0, 1, 4 and 5 replace the color fields before playPattern runs. The other
				// cases keep whatever colors were set last.
				switch(stageIndex) {
					case 0:
						pTimerHandler.b(barLength * 16.0f);
						startColor = palette[2];
						endColor = palette[0];
						colorMid = palette[1];
						// In this class laneIndex is read only by the debug text below.
						laneIndex = 51;
					break;			
					case 1:
						pTimerHandler.b(barLength * 24.0f);
						startColor = palette[2];
						endColor = palette[0];
						colorMid = palette[1];
						laneIndex = 50;
					break;			
					case 2:
						pTimerHandler.b(barLength * 8.0f);
						laneIndex = 55;
					break;			
					case 3:
						pTimerHandler.b(barLength * 16.0f);
						laneIndex = 20;
					break;			
					case 4:
						pTimerHandler.b(barLength * 16.0f);
						startColor = palette[0];
						endColor = palette[3];
						colorMid = palette[1];
						laneIndex = 57;
					break;			
					case 5:
						pTimerHandler.b(barLength * 16.0f);
						startColor = palette[0];
						endColor = palette[3];
						colorMid = palette[1];
						laneIndex = 20;
					break;			
					case 6:
						pTimerHandler.b(barLength * 16.0f);
						laneIndex = 56;
					break;			
					case 7:
						pTimerHandler.b(barLength * 18.0f);
						laneIndex = 58;
					break;			
					case 8:
						pTimerHandler.b(barLength * 16.0f);
						laneIndex = 18;
					break;			
					case 9:
						pTimerHandler.b(barLength * 16.0f);
						laneIndex = 17;
					break;			
					case 10:
						// Stage 10 ends with 8 bars and laneIndex 21 either way, because case 11
						// writes the same values.
						pTimerHandler.b(barLength * 8.0f);
						laneIndex = 21;
						// falls through
					case 11:
						pTimerHandler.b(barLength * 8.0f);
						laneIndex = 21;
					break;			
				}
				
				if(debugMode) {
					colorTimerText.a("fxIndex: " + laneIndex);
					colorTimerText.b(20.0f + colorTimerText.z()/2.0f, 250.0f);
				}
				
				// There are only 12 stages, one per row of lightPatterns. Past index 11 the timer
				// keeps its last duration and plays nothing.
				if(stageIndex < lightPatterns.length) {
					playPattern(stageIndex);
					stageIndex++;
				}
			}
		};
		
		// The near-zero first delay makes the handler fire on the first update. The handler then
		// sets the real length of the current stage, so stage k lasts the duration given in its
		// case.
		fadeTimer = new org.andengine.b.b.c.b_2(0.0000000001f, true, updateFade);
	}
	
	/**
	 * Prepares all 12 rows of lightPatterns before play. Each setPattern takes the colour fields
	 * current at its call.
	 */
	@Override
	public void onStart() {
		startColor = palette[2];
		endColor = palette[0];
		colorMid = palette[1];
		setPattern(51, 0);
		setPattern(50, 1);
		
		startColor = palette[2];
		endColor = palette[1];
		colorMid = palette[0];
		setPattern(55, 2);
		setPattern(20, 3);
		
		startColor = palette[1];
		endColor = palette[0];
		colorMid = palette[2];
		setPattern(52, 4);
		
		startColor = palette[2];
		endColor = palette[1];
		colorMid = palette[0];
		setPattern(20, 5);
		
		startColor = palette[0];
		endColor = palette[1];
		colorMid = palette[2];
		setPattern(32, 6);
		
		startColor = palette[2];
		endColor = palette[1];
		colorMid = palette[0];
		setPattern(1, 7);
		
		startColor = palette[2];
		endColor = palette[3];
		colorMid = palette[1];
		setPattern(59, 8);
		
		startColor = palette[2];
		endColor = palette[1];
		colorMid = palette[0];
		setPattern(59, 9);
		
		// Patterns 10 and 11 are set with the colors left over from pattern 9.
		setPattern(60, 10);
		setPattern(6, 11);
	}
	
	/**
	 * Index 0–4 matches the checkpoints of getLaneOffset. Index 5 stops splash drops and passes
	 * false to a() on every cell of the lane. Other values change nothing.
	 */
	@Override
	public void onBarSpawned(int lane, int index) {
		switch(index) {
			case 0:
				// Checkpoint 0 changes only frameCount; the margin and cell x stay as they were.
				columns[lane].frameCount = 2;
			break;
			case 1:
				// sideMargin is set before layoutSprites because that method reads the shared
				// field, and the value stays for later layouts.
				sideMargin = 86.0f;
				
				layoutSprites(lane);
				columns[lane].frameCount = 3;
				// With visible false, updateBars leaves this column's x alone instead of swaying
				// it.
				columns[lane].visible = false;
			break;
			case 2:
				sideMargin = 86.0f;
				
				layoutSprites(lane);
				columns[lane].visible = true;
				columns[lane].frameCount = 3;
			break;
			case 3:
				sideMargin = 86.0f;

				layoutSprites(lane);
				columns[lane].frameCount = 3;
				columns[lane].visible = true;
			break;
			case 4:
				sideMargin = 84.0f;
				
				layoutSprites(lane);
				columns[lane].frameCount = 3;
				columns[lane].visible = true;
			break;
			case 5:
				if(!soundMuted) { 
					soundMuted = true;
				}
				for(int j = 0; j < cellSprites.length; j++) {
					cellSprites[j][lane].a(false);
				}
			break;
		}
	}
	
	/**
	 * Resume offsets in thousandths, each a whole number of bars at 1.875 per bar: 75000 is 40
	 * bars, 120000 is 64, 210000 is 112 and 273750 is 146. Any other index returns 0. The timer
	 * indices set in onLaneChanged must point at entries that start at these same bars.
	 */
	@Override
	public int getLaneOffset(int noteIndex) {
		
		int laneOffset = 0;
		
				
		switch(noteIndex) {
			case 0: laneOffset = 0;
			break;
			case 1:	laneOffset = 75000;
			break;
			case 2:	laneOffset = 120000;
			break;
			case 3:	laneOffset = 210000;
			break;
			case 4:	laneOffset = 273750;
			break;
		}
		
		return laneOffset;
	}
	
	// PATTERN CREATOR
	
	public void layoutSprites(int column) {
		// Rewrites only the x of one column's 32 cells, 37 apart, from the current sideMargin.
		// With 86, slot 15 sits at -195 - 86 + 555 = 274 and slot 16 at 446, a gap of 172 centred
		// on 360.
		for(int i = cellSprites.length-1; i > -1; i--) {
			if(i < cellSprites.length/2) {
				cellSprites[i][column].d(-195.0f - sideMargin + (i * 37));
			} else {
				cellSprites[i][column].d(360.0f + sideMargin + ((i - cellSprites.length / 2)* 37));
			}
		}
	}
	
	/**
	 * Resumes play at checkpoint 0–4. The stageIndex, flashIndex and bgFxIndex of each case point
	 * at the first entry whose earlier durations add up to the checkpoint bar. For case 2 the
	 * stages give 16+24+8+16 = 64, the flashes 8+8+24+8+16 = 64 and the backgrounds 40+24 = 64,
	 * matching getLaneOffset(2) = 120000. Changing any duration in buildNoteGroups or
	 * createStageTimer means moving these indices too.
	 */
	@Override
	public void onLaneChanged(int index) {
		
		// For each column, every case picks either pattern 0 (margin 86, or 84 in case 4) or
		// pattern 2 (margin 74, then shiftColumn). speedFactor drops by 0.1 per checkpoint, from
		// 1.0 down to 0.6.
		switch(index) {
		case 0:
			for(int i = 0; i < columns.length; i++) {
				columns[i].frameCount = 2;
				columns[i].visible = false;
				
				// Even odds per column. The 1 branch becomes pattern 2, sets dead and enabled, and
				// turns the cell wave on with frameIndex 15.
				int randPattern = random.nextInt(2);
				if(randPattern == 0) {
					// Pattern 0 sets frameIndex 0 but leaves enabled and dead unchanged.
					columns[i].frameIndex = 0;
					randPattern = 0;
					
					sideMargin = 86.0f;
					
					layoutSprites(i);
				} else {
					columns[i].dead = true;
					columns[i].enabled = true;
					columns[i].frameIndex = 15;
					randPattern = 2;
					
					sideMargin = 74.0f;
					
					layoutSprites(i);
					
					shiftColumn(i);
				}
				
				for(int j = 0; j < cellSprites.length; j++) {
					cellSprites[j][i].a(randPattern);
				}
			}
			stageIndex = 0;
			flashIndex = 0;
			bgFxIndex = 0;
			// Checkpoint 0 uses cellWidth (8) as the Y offset and resets speedBase; the other
			// checkpoints keep whatever speedBase holds.
			onGameTick(cellWidth);
			speedBase = 1.0f / 2.0f;
			speedRange = 1.2f;
			speedCurrent = 1.0f;
			splashX = splashY;
		break;		
		case 1:
			for(int i = 0; i < columns.length; i++) {
				columns[i].frameCount = 3;
				// Checkpoint 1 keeps both columns' sway off, matching onBarSpawned.
				columns[i].visible = false;

				int randPattern = random.nextInt(2);
				if(randPattern == 0) {
					columns[i].frameIndex = 0;
					randPattern = 0;
					
					sideMargin = 86.0f;
					
					layoutSprites(i);
				} else {
					columns[i].dead = true;
					columns[i].enabled = true;
					columns[i].frameIndex = 15;
					randPattern = 2;
					
					sideMargin = 74.0f;
					
					layoutSprites(i);
					
					shiftColumn(i);
				}
				
				for(int j = 0; j < cellSprites.length; j++) {
					cellSprites[j][i].a(randPattern);
				}
			}
			stageIndex = 2;
			bgFxIndex = 1;
			flashIndex = 3;
			onGameTick(startX);
			speedCurrent = 9.0f / 10.0f; 
			speedRange = targetX;
			splashX = targetY;
		break;		
		case 2:
			for(int i = 0; i < columns.length; i++) {
				columns[i].frameCount = 3;
				columns[i].visible = true;

				int randPattern = random.nextInt(2);
				if(randPattern == 0) {
					columns[i].frameIndex = 0;
					randPattern = 0;
					
					sideMargin = 86.0f;
					
					layoutSprites(i);
				} else {
					columns[i].dead = true;
					columns[i].enabled = true;
					columns[i].frameIndex = 15;
					randPattern = 2;
					
					sideMargin = 74.0f;
					
					layoutSprites(i);
					
					shiftColumn(i);
				}
				
				for(int j = 0; j < cellSprites.length; j++) {
					cellSprites[j][i].a(randPattern);
				}
			}
			stageIndex = 4;
			bgFxIndex = 2;
			flashIndex = 5;
			onGameTick(startX);
			speedCurrent = 8.0f / 10.0f; 
			speedRange = targetX;
			splashX = targetY;
		break;
		case 3:
			for(int i = 0; i < columns.length; i++) {
				columns[i].frameCount = 3;
				columns[i].visible = true;

				int randPattern = random.nextInt(2);
				if(randPattern == 0) {
					columns[i].frameIndex = 0;
					randPattern = 0;
					
					sideMargin = 86.0f;
					
					layoutSprites(i);
				} else {
					columns[i].dead = true;
					columns[i].enabled = true;
					columns[i].frameIndex = 15;
					randPattern = 2;
					
					sideMargin = 74.0f;
					
					layoutSprites(i);
					
					shiftColumn(i);
				}
				
				for(int j = 0; j < cellSprites.length; j++) {
					cellSprites[j][i].a(randPattern);
				}
			}
			stageIndex = 7;
			bgFxIndex = 4;
			flashIndex = 8;
			onGameTick(startX);
			speedCurrent = 7.0f / 10.0f;
			speedRange = targetX;
			splashX = targetY;
		break;		
		case 4:
			for(int i = 0; i < columns.length; i++) {
				columns[i].frameCount = 3;
				columns[i].visible = true;

				int randPattern = random.nextInt(2);
				if(randPattern == 0) {
					columns[i].frameIndex = 0;
					randPattern = 0;
					
					sideMargin = 84.0f;
					
					layoutSprites(i);
				} else {
					columns[i].dead = true;
					columns[i].enabled = true;
					columns[i].frameIndex = 15;
					randPattern = 2;
					
					sideMargin = 74.0f;
					
					layoutSprites(i);
					
					shiftColumn(i);
				}
				
				for(int j = 0; j < cellSprites.length; j++) {
					cellSprites[j][i].a(randPattern);
				}
			}
			// For 146 bars, the stages 16+24+8+16+16+16+16+18+16, the backgrounds
			// 40+24+32+16+16+2+16 and the first 13 flashes each sum to 146, matching
			// getLaneOffset(4) = 273750.
			stageIndex = 9;
			bgFxIndex = 7;
			flashIndex = 13;
			onGameTick(startX);
			speedCurrent = 6.0f / 10.0f;
			speedRange = targetX;
			splashX = targetY;
		break;
		}
	}
}
