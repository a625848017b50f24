/*
 * Sets up a rhythm level on BarScene. onSceneChanged fixes tempo, palette, layout numbers and
 * layers, onGameReset builds four columns of 32 glow cells, and attachColumns adds them to the
 * scene. onGameStart shapes the columns for the chosen lane, sets the sequence indexes through
 * onLaneChanged, builds the flash, background and stage timers and registers them. The stage timer
 * plays one of 11 light patterns prepared by onStart per firing, while the flash and background
 * timers walk their own arrays. onGameEnd returns the columns to their built positions. Most
 * fields are inherited and shared with BarScene's update code.
 */
package com.brirotra.ravestar.level;

import android.opengl.GLES20;
import java.util.Random;

import org.andengine.c.b.m;
import org.andengine.c.b.n;
import org.andengine.c.b.o;
import org.andengine.c.b.p;

import com.brirotra.ravestar.base.BarScene;
import com.brirotra.ravestar.base.BaseScene;
import com.brirotra.ravestar.base.Shape;
import com.brirotra.ravestar.element.SpriteDefinition;
import com.brirotra.ravestar.element.SpriteTemplate;

/**
 * Level of four columns of glow cells. Its colour and pattern sequences run on timers whose
 * periods are multiples of barLength.
 */
public class AndroidsLevel extends BarScene {
	
	/**
	 * Next stage the effect timer handles. onLaneChanged sets its start (0, 4 or 9), and each
	 * firing plays lightPatterns[fxStage] and then increments it.
	 */
	int fxStage;
	/**
	 * Chosen by each stage case; in this class it is read only for the debug text.
	 */
	int fxIndex;

	public AndroidsLevel(BaseScene mainScene) {
		super(mainScene);
	}
	
	@Override
	public void onSceneChanged(BaseScene mainScene) {
		
		// With active false, only startDelay decides in onGameStart between the idle timer and an
		// immediate start.
		active = false;
		dropEnabled = true;
		debugMode = false;
		// Track number handed to loadMusicTrack below.
		musicTrack = 18;
		// beatTime = 60 / 105 ≈ 0.5714 and barLength = 4 × that ≈ 2.2857. Every timer period in
		// this class derives from these, so changing bpm rescales them all.
		bpm = 105f;
		beatTime = 60f / bpm;
		barLength = beatTime * 4f;
		// A startDelay of 0 makes onGameStart start the sequences at once instead of waiting on an
		// idle timer.
		startDelay = 0f;
		fallSpeed = 234f;
		// Indexes 0-3 are fixed: onStart and the effect callback pick colours by index.
		palette = new org.andengine.f.a.b.a_2[4];
		accentColor = new org.andengine.f.a.b.a_2(0f, 0f, 0f);
		palette [3] = new org.andengine.f.a.b.a_2(62/255f, 127/255f, 252/255f);
		palette [0] = new org.andengine.f.a.b.a_2(165/255f, 252/255f, 18/255f);
		palette [1] = new org.andengine.f.a.b.a_2(249/255f, 169/255f, 0/255f);
		palette [2] = new org.andengine.f.a.b.a_2(236/255f, 50/255f, 106/255f); 
		highlightColor = new org.andengine.f.a.b.a_2(1f, 1f, 1f);
		colorLight = new org.andengine.f.a.b.a_2(165/255f, 252/255f, 18/255f);
		colorDark = new org.andengine.f.a.b.a_2(236/255f, 50/255f, 106/255f);
		spacings = new float[3];
		spacings[0] = 66f;
		spacings[1] = 158f;
		spacings[2] = 234f;
		startIndex = 0;
		splashEnabled = true;
		sideMargin = 90f;
		// Vertical gap between successive column starts in onGameReset and onGameEnd.
		rowSpacing = 800;
		speedRange = .7f;
		// currentSpeed starts equal to speedRange, 0.7.
		speedCurrent = speedRange;
		speedBase = .5f;
		cellWidth = 9f;
		lineOffset = .02f;
		jitterRange = 240;
		splashY = 50;
		// splashX starts equal to splashY (50). Lane 0 and onGameEnd restore this, while lanes 1
		// and 2 take targetY.
		splashX = splashY;
		barThickness = .5f;
		lineSpacing = 42f;
		lineWidth = 12f;
		randomizeRows = false;
		tutorialMode = false;
		endless = false;
		spawnInterval = .1f;
		scaleFactor = .125f;
		// Unseeded, so column start positions differ on every run.
		rowRandom = new Random();
		
		engine.m();	
		resources.loadMusicTrack(musicTrack);
		// Full-screen layer tinted with accentColor and added to the scene passed in rather than
		// to scene. fxUpdater and onGameEnd call O() on it.
		particleLayer = new org.andengine.c.d.b_2(sceneWidth / 2f, sceneHeight / 2f, sceneWidth, sceneHeight, vertexManager);
		particleLayer.b(accentColor);
		mainScene.d(particleLayer);
		// White layer that starts with a(false). attachColumns adds it to scene after the columns,
		// and spawnUpdater and onGameEnd call O() on it.
		flashLayer = new org.andengine.c.d.b_2(sceneWidth / 2f, sceneHeight / 2f, sceneWidth, sceneHeight,
				vertexManager);
		flashLayer.a(1f, 1f, 1f);
		flashLayer.a(false);
		
		// Per-update override shifts the sprite by columns[0]'s Y offset each time, so it moves in
		// step with the first column.
		splash = new com.a.a.a.a.a.b.a_2(0, 0, resources.powerupsTiledRegion, vertexManager) {
			@Override
	        public void a(final float pSecondsElapsed) {
	        	super.a(pSecondsElapsed);
	        	// Remove once it has left the screen, otherwise follow the first column
	        	if(y() < -columnHeight) {
	        		K();
	        	}
	        	e( y() - columns[0].getOffsetY() );
	        }
			
		};
		
		// The 11 rows match stages 0-10, and fxStage stops advancing at lightPatterns.length. The
		// 32 columns match the 32 cells per column.
		lightPatterns = new org.andengine.c.b.i[11][32];
		
	}
	
	/**
	 * Builds the background and flash phase arrays and their two repeating timers; onGameStart
	 * calls it only after onLaneChanged. While its index is below the array length, each timer
	 * calls bgFxNext or flashNext and re-arms with the entry's scale as the next period. Past the
	 * end it calls O() on its layer and removes itself from scene.
	 */
	public void buildSequences() {
		
		// The flash phases add up to 5+16+8+4+4+8+8+8+8+17+8+8 = 102 bars, and the background
		// phases below to 29+40+16+16 = 101.
		flashTimers = new SpriteTemplate[12];
		// The timers read each entry's scale as its period, equal to the colour change's own
		// duration.
		bgFxTimers = new SpriteDefinition[4];
		// Four background phases lasting 29, 40, 16 and 16 bars. accentColor is black (0, 0, 0).
		bgFxTimers[0] = new SpriteDefinition(barLength *29f, null, new org.andengine.c.b.b_2(barLength *29f, accentColor, new org.andengine.f.a.b.a_2(0.06304f, 0f, 0.06304f)));
		bgFxTimers[1] = new SpriteDefinition(barLength *40f, null, new org.andengine.c.b.b_2(barLength *40f, new org.andengine.f.a.b.a_2(0.06304f, 0f, 0.06304f), new org.andengine.f.a.b.a_2(.15f, 0f, .15f)));
		bgFxTimers[2] = new SpriteDefinition(barLength *16f, null, new org.andengine.c.b.b_2(barLength *16f, new org.andengine.f.a.b.a_2(0f, .65f, .65f), accentColor));
		bgFxTimers[3] = new SpriteDefinition(barLength *16f, null, new org.andengine.c.b.b_2(barLength *16f, accentColor, new org.andengine.f.a.b.a_2(.15f, 0f, .15f)));
		// The first period is read at bgFxIndex, which onLaneChanged sets to 0, 1 or 2 before
		// onGameStart calls this.
		fxUpdater = new org.andengine.b.b.c.b_2(bgFxTimers[bgFxIndex].scale,
		        true, new org.andengine.b.b.c.a_2() {
	                
	                @Override
	                public void a(org.andengine.b.b.c.b_2 pTimerHandler) {
	                                                      
	                    // The length check ends this sequence once every phase has been used.
	                    if (bgFxIndex < bgFxTimers.length) {               	
		                	bgFxNext();
		                	pTimerHandler.b(bgFxTimers[bgFxIndex].scale);	
	                    } 
	                    else
	                    {
	                    	// After the last phase the timer unregisters itself, so it never fires
	                    	// again in this run.
	                    	particleLayer.O();
	                    	scene.b(fxUpdater);
	                    }
	                }
		});
		
	// First arguments are whole multiples of barLength. Every h argument works out to 2 ×
	// beatTime ≈ 1.143, because 4/2, 16/8 and 8/4 all equal 2.
	flashTimers[0] = new SpriteTemplate(barLength *5f, new org.andengine.f.a.b.a_2(1f, 1f, 1f), new org.andengine.c.b.h(4*beatTime/2));
	flashTimers[1] = new SpriteTemplate(barLength *16f, new org.andengine.f.a.b.a_2(1f, 1f, 1f), new org.andengine.c.b.h(16*beatTime/8));
	flashTimers[2] = new SpriteTemplate(barLength *8f, new org.andengine.f.a.b.a_2(1f, 1f, 1f), new org.andengine.c.b.h(8*beatTime/4));
	flashTimers[3] = new SpriteTemplate(barLength *4f, new org.andengine.f.a.b.a_2(1f, 1f, 1f), new org.andengine.c.b.h(4*beatTime/2));
	flashTimers[4] = new SpriteTemplate(barLength *4f, new org.andengine.f.a.b.a_2(1f, 1f, 1f), new org.andengine.c.b.h(4*beatTime/2));
	flashTimers[5] = new SpriteTemplate(barLength *8f, new org.andengine.f.a.b.a_2(1f, 1f, 1f), new org.andengine.c.b.h(8*beatTime/4));
	flashTimers[6] = new SpriteTemplate(barLength *8f, new org.andengine.f.a.b.a_2(1f, 1f, 1f), new org.andengine.c.b.h(4*beatTime/2));
	flashTimers[7] = new SpriteTemplate(barLength *8f, new org.andengine.f.a.b.a_2(1f, 1f, 1f), new org.andengine.c.b.h(4*beatTime/2));
	flashTimers[8] = new SpriteTemplate(barLength *8f, new org.andengine.f.a.b.a_2(1f, 1f, 1f), new org.andengine.c.b.h(4*beatTime/2));
	flashTimers[9] = new SpriteTemplate(barLength *17f, new org.andengine.f.a.b.a_2(1f, 1f, 1f), new org.andengine.c.b.h(4*beatTime/2));
	flashTimers[10] = new SpriteTemplate(barLength *8f, new org.andengine.f.a.b.a_2(1f, 1f, 1f), new org.andengine.c.b.h(8*beatTime/4));
	flashTimers[11] = new SpriteTemplate(barLength *8f, new org.andengine.f.a.b.a_2(1f, 1f, 1f), new org.andengine.c.b.h(8*beatTime/4));
	
	// The first period is read at flashIndex, which is 0, 3 or 9 depending on the lane.
	spawnUpdater = new org.andengine.b.b.c.b_2(flashTimers[flashIndex].scale,
			        true, new org.andengine.b.b.c.a_2() {
		                        
		        @Override
		        public void a(org.andengine.b.b.c.b_2 pTimerHandler) {
		        	
		        	if (flashIndex < flashTimers.length) {
	                	flashNext();
	                	pTimerHandler.b(flashTimers[flashIndex].scale);	
	                } 
	                else
	                {
	                	flashLayer.O();
	                	scene.b(spawnUpdater);
	                }
		        }
			});
	}
	
	/**
	 * Starts a run at currentStage. Music start and trackStartTime are handed to activity.a(...),
	 * the columns are shaped for the lane, indexes are set, timers are built and registered, and
	 * each column gets a random sway speed and start x.
	 */
	@Override
	public void onGameStart() {
		
		started = true;
		activity.a(new Runnable() {
			@Override
			public void run() {
				resources.music.f();
				// Lane 1's offset of 66285 ms is 66.285 s, subtracted with its fraction.
				activity.trackStartTime = engine.f() - getLaneOffset(currentStage) / 1000f;
			}
    	});
		spawnCount = 0;
		// Gives each column the lane's margin and visibility; for lane 0 onBarSpawned changes
		// nothing.
		for (int i=0; i<columns.length; i++) {
			onBarSpawned(i, currentStage);
		}
		// This must come before buildSequences, since the sequence timers read their first periods
		// at flashIndex and bgFxIndex.
		onLaneChanged(currentStage);
		
		buildSequences();
		// Builds fadeTimer, which is registered a few lines below.
		createEffectTimer();
		engine.a(0L);
	
		// With startDelay 0, as set in onSceneChanged, the else branch runs and the sequences start
		// immediately.
		if (startDelay != 0 && !active) {
			scene.a(idleTimer = new org.andengine.b.b.c.b_2(startDelay,
			        new org.andengine.b.b.c.a_2() {
	                        
	                @Override
	                public void a(org.andengine.b.b.c.b_2 pTimerHandler) {
	                	
	                	scene.b(idleTimer);
	                	flashNext();
	                	scene.a(spawnUpdater);
	                	bgFxNext();
	                	scene.a(fxUpdater);
	                	if (debugMode) resetBarCounter();
	                }
			}));
		}
		else {
			flashNext();
        	scene.a(spawnUpdater);
        	bgFxNext();
        	scene.a(fxUpdater);
        	if (debugMode) resetBarCounter();
		}
		// fadeTimer and barUpdater are registered after either branch, so the stage patterns and
		// column updates do not wait on idleTimer.
		scene.a(fadeTimer);
		scene.a(barUpdater);
		
		//start column position
		for (int i=0; i<columns.length; i++)
		{	
			// Direction 0 gives a positive X offset and a start up to jitterRange - 1 (239) right
			// of centre. Direction 1 mirrors both. The offset size is speedBase + speedRange × r;
			// with speedRange 0.7 it lies between 0.5 and 1.2.
			int direction = rowRandom.nextInt(2);
			float speed = rowRandom.nextFloat();
			
		    if (direction == 0) {
		    	columns[i].setOffsetX(speedRange * speed + speedBase);
		    }
		    if (direction == 1) {
		    	columns[i].setOffsetX(-(speed * speedRange + speedBase));
		    }		    
			if (direction == 0) {
				columns[i].d(sceneWidth / 2f + rowRandom.nextInt(jitterRange));
			} else {
				columns[i].d(sceneWidth / 2f - rowRandom.nextInt(jitterRange));
			}
			// state keeps x() truncated to an int.
			columns[i].state = (int) columns[i].x();
		}
	}
	
	@Override
	public void onGameEnd() {
		
		// Offsets go back to 0, and the four columns return to exactly the positions onGameReset
		// built them at.
		onGameTick(0);
		splashX = splashY;
		soundMuted = false;
		
		if (flashSprite.u()) flashSprite.K(); 
		columns[0].b(360, sceneHeight + columnHeight / 2f);
		columns[1].b(200, sceneHeight + columnHeight / 2f + rowSpacing);
		columns[2].b(520, sceneHeight + columnHeight / 2f + rowSpacing * 2);
		columns[3].b(580, sceneHeight + columnHeight / 2f + rowSpacing * 3);
		flashLayer.O();
		// g() is called on the position of every flash and background phase before the next run.
		for (int i = 0; i < flashTimers.length; i++) {
			flashTimers[i].position.g();
		}
		particleLayer.O();
		particleLayer.b(accentColor);
		
		for (int i = 0; i < bgFxTimers.length; i++) {
			bgFxTimers[i].position.g();
		}
		// flashLayer gets a 0.25 modifier running from its current H() value to 0.
		flashLayer.a(new org.andengine.c.b.a_2(0.25f,
				flashLayer.H(), 0f));
		beatCounter = 0;
	}

	/**
	 * Writes one Y offset to all four columns. onLaneChanged passes cellWidth (9) for lane 0 and
	 * startX otherwise, and onGameEnd passes 0.
	 */
	@Override
	public void onGameTick(float offset) {
		
		for (int i=0; i<columns.length; i++) {
			columns[i].setOffsetY(offset);
		}
	}
	
	@Override
	public void onGameReset() {
		
		// columnHeight must be set before the columns are built. Column Y starts at sceneHeight
		// plus half that height and steps by rowSpacing (800) per column.
		columnHeight = resources.levelGlowSprite.d();
		// The x values 360, 200, 520 and 580 match onGameEnd. Each column is 720 wide, and column
		// 3 starts 3 × 800 = 2400 beyond column 0.
		columns = new Shape[4];
		columns[0] = new Shape(360, sceneHeight + columnHeight / 2f, 720, columnHeight);
		columns[1] = new Shape(200, sceneHeight + columnHeight / 2f + rowSpacing, 720, columnHeight);
		columns[2] = new Shape(520, sceneHeight + columnHeight / 2f + rowSpacing * 2, 720, columnHeight);
		columns[3] = new Shape(580, sceneHeight + columnHeight / 2f + rowSpacing * 3, 720, columnHeight);
		
		// cellSprites[i][j] holds cell i (0-31) of column j (0-3). rowSprites[j] gathers the 32
		// cells of one column, the same 32 passed to its constructor.
		cellSprites = new com.a.a.a.a.a.b.a_2[32][4];
		rowSprites = new org.andengine.c.g.a.c_2[4];
		
		for (int i = 0; i < rowSprites.length; i++) {
			rowSprites[i] = new org.andengine.c.g.a.c_2(0, 0, resources.spriteAtlas, 32, vertexManager){
					// Hand a copy of the modifier to every child
					@Override
					public void a(org.andengine.c.b.i pSpriteShape) {
						super.a(pSpriteShape);
						for (int j = 0; j < J() ; j++) {
							b(j).a(pSpriteShape.b());
						}
					}	
				};
			// Source alpha with GL_ONE as the destination factor makes each group draw additively.
			rowSprites[i].a(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
			rowSprites[i].k(1f);
		}
		
		// Cells 0-15 form the left half and 16-31 the right. With sideMargin 90, cell 0 sits at x
		// = -270 and cell 16 at x = 450, and neighbours are 36 apart.
		for (int i = cellSprites.length - 1; i>-1; i--)
		{
			for (int j =0; j < cellSprites[i].length; j++)
			{
				// cellSprites.length / 2 is 16, the split between the left and right halves.
				if (i<cellSprites.length/2) {
					cellSprites[i][j] = new com.a.a.a.a.a.b.a_2( - 180 - sideMargin + (i * 36), columnHeight/2f, resources.levelGlowSprite, vertexManager);
					// The k factor is 1 at the inner cell and drops 0.065 per step outward. Cell
					// 15 gets 1.0 and cell 0 gets 1 - 15 × 0.065 = 0.025; the right half mirrors
					// this from cell 16 to cell 31.
					cellSprites[i][j].k(1f - ((15 - i) * 0.065f));
				}
				else {
					cellSprites[i][j] = new com.a.a.a.a.a.b.a_2( 360 + sideMargin + (36 * (i - cellSprites.length/2)), columnHeight/2f, resources.levelGlowSprite, vertexManager);
					// Only right-half cells get f(180).
					cellSprites[i][j].f(180);
					cellSprites[i][j].k(1f - ((i - cellSprites.length/2) * 0.065f)); 
				}
				cellSprites[i][j].b(true);
				rowSprites[j].b(cellSprites[i][j]);
			}
		}
		
		// Modifier sequences are built here without being kept
	  	new p(new m(2.0f, 90.0f), new org.andengine.c.b.c_2(3.0f), new o(2.5f, 1f, .5f),
	  			new org.andengine.c.b.c_2(.5f), new org.andengine.c.b.l(new o(2f, .5f, 5f), new m(2f, 90f)),
	  			new org.andengine.c.b.l(new o(2f, 5f, 1f), new n(2f, 180, 0)));
	  	
		new p(new org.andengine.c.b.c_2(4f), new org.andengine.c.b.b_2(2f, palette[0], palette[3]));
	}
	
	@Override
	public void attachColumns() {
		
		// Needs the columns and rowSprites from onGameReset. flashLayer is added after all
		// columns.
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
		
		// Second arguments run 0-10, the same range as the fxStage cases and lightPatterns rows.
		startColor = palette[2];
		endColor = palette[0];
		colorMid = palette[1];
		setPattern(19, 0);
		setPattern(20, 1);
		startColor = palette[0];
		endColor = palette[2];
		colorMid = palette[1];
		setPattern(52, 2);
		setPattern(19, 3);
		setPattern(20, 4);
		setPattern(54, 5);
		setPattern(14, 6);
		startColor = palette[1];
		endColor = palette[0];
		colorMid = palette[2];
		setPattern(32, 7);
		setPattern(54, 8);
		startColor = palette[0];
		endColor = palette[1];
		colorMid = palette[3];
		setPattern(55, 9);
		setPattern(29, 10);
		}
	
	/**
	 * Builds fadeTimer. On each firing it sets the period until the next firing from fxStage, then
	 * plays lightPatterns[fxStage] and increments it. Stage lengths are 5 bars, 8 for stages 1–8,
	 * then 17 and 16, giving 5 + 64 + 17 + 16 = 102 bars, the same total as the flash phases.
	 */
	public void createEffectTimer() {
		
		// 32 entries, one per cell position.
		rowModifiers = new org.andengine.c.b.i[32];
		
		org.andengine.b.b.c.a_2 effectCallback = new org.andengine.b.b.c.a_2() {

            @Override
            public void a(org.andengine.b.b.c.b_2 pTimerHandler) {
            	
            	if (debugMode) {
    				fxIndexText.a("fxStage: " + fxStage);
    				fxIndexText.b((fxIndexText.z() / 2f) + 20, 300);
    			}

            	// Each stage sets its next period in bars (5, then 8, and 17 and 16 at the end)
            	// and picks fxIndex. Stage 6 also swaps the colour triple.
            	switch (fxStage) {
	            	case 0:
						pTimerHandler.b(barLength *5f);
						fxIndex = 6;
		    			break;
		    		case 1:
	            		pTimerHandler.b(barLength *8f);
		    			fxIndex = 6;
		    			break;
		    		case 2:
	            		pTimerHandler.b(barLength *8f);
		    			fxIndex = 10;
		    			break;
		    		case 3:
	            		pTimerHandler.b(barLength *8f);
		    			fxIndex = 11;
		    			break;
		    		case 4:
	            		pTimerHandler.b(barLength *8f);
		    			fxIndex = 1;
		                break;
		    		case 5:
	            		pTimerHandler.b(barLength *8f);
		    			fxIndex = 15;
		    			break;
		    		case 6:
	            		pTimerHandler.b(barLength *8f);
		    			startColor = palette[0];
		    			endColor = palette[1];
		    			colorMid = palette[2];
		    			fxIndex = 19;
		    			break;
		    		case 7:
	            		pTimerHandler.b(barLength *8f);
		    			fxIndex = 21;
		    			break;
		    		case 8:
	            		pTimerHandler.b(barLength *8f);
		    			fxIndex = 21;
		    			break;
		    		case 9:
	            		pTimerHandler.b(barLength *17f);
		    			fxIndex = 20;
		    			break;
		    		case 10:
	            		pTimerHandler.b(barLength *16f);
		    			fxIndex = 20;
		    			break;
            	}
            	if (debugMode) {
            		colorTimerText.a("fxIndex: " + fxIndex);
            		colorTimerText.b((colorTimerText.z() / 2f) + 20, 250);
            	}
            	// fxStage stops at 11, so later ticks match no case and play no pattern.
            	if (fxStage < lightPatterns.length)
            	{
            		playPattern(fxStage);
            		fxStage++;
            	}
            }
    	};
    	
		// A near-zero first period makes the first stage fire almost as soon as onGameStart
		// registers the timer.
		fadeTimer = new org.andengine.b.b.c.b_2(0.0000000001f, true, effectCallback);
		
	}
	
	@Override
	public void onBarSpawned(int pointIndex, int laneIndex) {
		
		// Lane 0 leaves the column as built. Lanes 1 and 2 narrow sideMargin to 76 and 70 and
		// re-place the column's cells. sideMargin is shared, so the last call's value stays for
		// later updateLane calls.
		switch (laneIndex) {
			case 0:
				break;
			case 1:
				sideMargin = 76f;
				updateLane(pointIndex);
				columns[pointIndex].visible = true;
				break;
			case 2:
				sideMargin = 70f;
				updateLane(pointIndex);
				columns[pointIndex].visible = true;
				break;	
			// Lane 3 sets soundMuted and passes false to a() on all 32 cells of this column.
			case 3:
				if (!soundMuted) soundMuted = true;
				 for (int k = 0; k < cellSprites.length; k++) {
			        	cellSprites[k][pointIndex].a(false);
			        }
				 break;
		}
	}

	/**
	 * Moves only the x of one column's 32 cells, using the shared sideMargin. Left cell k goes to
	 * -180 - sideMargin + 36k and right cell k to 360 + sideMargin + 36(k - 16). With lane 1's 76,
	 * cell 15 lands at 284 and cell 16 at 436, a gap of 152 centred on 360.
	 */
	public void updateLane(int pointIndex) {
		for (int k = cellSprites.length - 1; k>-1; k--)
		{
			if (k<cellSprites.length/2)
			{
				cellSprites[k][pointIndex].d(-180 - sideMargin + (k * 36));
			}
			else
			{
				cellSprites[k][pointIndex].d(360 + sideMargin + (36 * (k-cellSprites.length/2)));
			}
		}
	}
	
	/**
	 * Returns the lane's start point in milliseconds, which onGameStart subtracts to back-date
	 * trackStartTime. Each offset is a whole number of bars: 29 × 2.2857 ≈ 66.285 s and 69 bars ≈
	 * 157.714 s. These are the bars at which onLaneChanged's indexes begin; for example, 5+16+8 =
	 * 29 for flashIndex 3 and 29+40 = 69 for bgFxIndex 2.
	 */
	@Override
	public int getLaneOffset(int laneIndex) {
		
		int os = 0;
		
		switch (laneIndex)
		{
			case 0:	
				os = 0;
				break;
			case 1:
				// Lane offsets are 0, 66285 and 157714; any other lane gives 0.
				os = 66285;
				break;
			case 2:
				os = 157714;
				break;
		}
		return os;
	}
	
	@Override
	public void onLaneChanged(int laneIndex) { 
		// Lane 0 restarts every sequence at index 0. Lanes 1 and 2 jump to stage, flash and
		// background indexes 4/3/1 and 9/9/2 and take offsets and speeds from startX, startY,
		// targetX and targetY. Other values change nothing.
		switch (laneIndex) {
        	case 0:
        		// Lane 0 re-lays every column with margin 82, unlike the 76 and 70 that
        		// onBarSpawned uses for lanes 1 and 2.
        		sideMargin = 82f;
				for (int i=0; i<columns.length; i++)
				{
					updateLane(i);
					columns[i].visible = true;
				}
				fxStage = 0;
				flashIndex = 0;
				bgFxIndex = 0;
				// cellWidth (9) doubles as lane 0's starting Y offset for all columns.
				onGameTick(cellWidth);
				speedRange = .7f;
				speedCurrent = speedRange;
				splashX = splashY;
				break;
        	case 1: 
        		fxStage = 4;
        		bgFxIndex = 1;
        		flashIndex = 3;
        		// startX, startY, targetX and targetY are never assigned in this class; lanes 1
        		// and 2 only read them.
        		onGameTick(startX);
        		speedCurrent = startY;
        		speedRange = targetX;
        		splashX = targetY;
        		break;
        	case 2:
				fxStage = 9;
        		bgFxIndex = 2;
        		flashIndex = 9;
        		onGameTick(startX);
        		speedCurrent = startY;
        		speedRange = targetX;
        		splashX = targetY;
        	}
	}
}
