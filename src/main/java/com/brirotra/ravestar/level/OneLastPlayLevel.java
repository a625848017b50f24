/*
 * Configures and runs one 126 bpm rhythm level in which four columns each hold a batch of 32
 * glowing spinners, split between the two sides of the screen. onSceneChanged sets the tuning
 * values, colours and full-screen layers, onGameReset builds the columns and spinner batches, and
 * attachColumns puts them in the scene. onGameStart passes the entry lane to onLaneChanged, which
 * sets the shared fxStage, flashIndex and bgFxIndex fields, then builds the timelines through
 * buildTimeline and createFxTimer and starts them. As they fire, the timer callbacks advance those
 * indices. onStart's setPattern slots must line up with createFxTimer's stages. onGameEnd puts the
 * columns back and resets every effect so the level can be replayed.
 */
package com.brirotra.ravestar.level;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.b.b.c.b_2;
import org.andengine.c.b.h;
import org.andengine.c.b.i;
import org.andengine.c.g.a.c_2;
import org.andengine.f.a.b.a_2;

import com.brirotra.ravestar.element.SpriteDefinition;
import com.brirotra.ravestar.element.SpriteTemplate;
import com.brirotra.ravestar.base.BarScene;
import com.brirotra.ravestar.base.BaseScene;
import com.brirotra.ravestar.base.Shape;

/**
 * Four columns of 32 spinners each, driven by three timelines (stage callback, flash effects,
 * background effects). Together these cover about 136 to 140 bars, with entry points at bars 0, 48
 * and 104.
 */
public class OneLastPlayLevel extends BarScene {
	/**
	 * Index of the next stage that createFxTimer's callback plays. onLaneChanged sets it to 0, 3
	 * or 7, and each firing raises it by one until it reaches 9, the row count of lightPatterns.
	 */
	int fxStage;
	float maxSpacing;
	/**
	 * Added to every spinner's B() value on each update by the overrides built in onGameReset.
	 * Nothing in this class changes it, so f always receives B() unchanged.
	 */
	private float spinOffset = 0.0f;
	
	public OneLastPlayLevel(BaseScene scene2) {
		super(scene2);
	}
	
	@Override
	public void onSceneChanged(BaseScene scene2) {
		// active stays false here, which makes both onGameStart and createFxTimer take their
		// delayed path and wait 0.64 before the first flash, background and stage events.
		active               = false;
        currentStage                = 0;
        dropEnabled          = true;
        debugMode            = false;
        // Selects the track that resources.loadMusicTrack loads near the end of this method.
        musicTrack           = 2;
        bpm                  = 126f;
        // 60 / 126 ≈ 0.476, so barLength ≈ 1.905; every timeline duration below is a multiple of
        // barLength.
        beatTime             = 60f / bpm;
        barLength            = beatTime * 4;
        // Has the same value as the 0.64 literal in createFxTimer. Change both together so the
        // stage timer and the delayed effects start at the same moment.
        startDelay           = 0.64f;
        maxSpacing           = 260;
        
        palette          = new a_2[4];
        accentColor      = new a_2(0f,0f,0f);
        palette[0]       = new a_2(248/255f, 104/255f, 0/255f); // orange
        palette[1]       = new a_2(252/255f, 0/255f, 154/255f); // pink
        palette[2]       = new a_2(0/255f, 140/255f, 255/255f); // blue
        palette[3]       = new a_2(110/255f, 232/255f, 12/255f);  // green
        
        
        // onStart and createFxTimer read palette[1] and palette[3] from the array built here,
        // which fills its slots from index 3 down to 0.
        palette          = new a_2[4];
        accentColor      = new a_2(0.f,0.f,0.f);
        palette[3]       = new a_2(241/255f, 224/255f, 150/255f);
        palette[2]       = new a_2(239/255f, 169/255f, 72/255f);
        palette[1]       = new a_2(255/255f, 81/255f, 47/255f);
        palette[0]       = new a_2(190/255f, 37/255f, 41/255f);
        colorLight       = new a_2(107/255f, 0x00, 197/255f);      // purple
        colorDark        = new a_2(247/255f, 0x00, 74/255f);
        highlightColor   = new a_2(255/255f, 255/255f, 255/255f);
        
        // The first two entries, 92 and 199, sit next to the lane 1 and lane 2 start times that
        // getLaneOffset returns, which are 92 and 198.8 once divided by 1000.
        spacings         = new float[]{
        	92,
        	199,
        	maxSpacing
        };
        
        startIndex           = 0;
        splashEnabled        = true;
        sideMargin           = 84;
        rowSpacing           = 520;
        speedRange           = 1.2f;

        speedCurrent         = speedRange;
        speedBase            = 0.7f;
        // onLaneChanged passes cellWidth to onGameTick for lane 0, so 4.5 becomes the y offset of
        // every column and the amount the splash sprite moves on each update.
        cellWidth            = 4.5f;
        lineOffset           = 0.02f;
        // Used as the bound for rowRandom.nextInt in onGameStart, so it must stay positive.
        // onBarSpawned sets it to 256 again for lane 1.
        jitterRange          = 256;
        splashY              = 50f;
        // onGameEnd and lane 0 of onLaneChanged both restore splashX from splashY, so both values
        // start at 50.
        splashX              = splashY;
		barThickness         = 0.5f;
        lineSpacing          = 42f;
        lineWidth            = 5.45f;
        endless              = true;
        spawnInterval        = 0.1f;
        scaleFactor          = 1 / 8f;
        // Supplies the random column directions, speeds and start shifts in onGameStart. A new
        // unseeded Random is made each time the scene changes.
        rowRandom            = new Random();
		
		engine.m();
        resources.loadMusicTrack(musicTrack);

        // Full-scene layer centred on the screen and tinted accentColor. The background effects
        // built in buildTimeline start and end on accentColor, and onGameEnd sets it again, so
        // this tint is the layer's resting colour.
        particleLayer = 
        		new org.andengine.c.d.b_2(sceneWidth / 2f, sceneHeight / 2f, sceneWidth, sceneHeight, vertexManager);
        particleLayer.b(accentColor);
        scene2.d(particleLayer);
		scene2.ao().a(accentColor);

		flashLayer             =
				new org.andengine.c.d.b_2(sceneWidth / 2f, sceneHeight / 2f, sceneWidth,
				sceneHeight, vertexManager);
		flashLayer.a(1f, 1f, 1f);
		flashLayer.a(false);
    
		// With GL_DST_COLOR and GL_ONE the blended result is destination × (source + 1), so this
		// blue layer brightens whatever lies beneath it instead of covering it.
		foregroundLayer        =
				new org.andengine.c.d.b_2(sceneWidth / 2f, sceneHeight / 2f, sceneWidth,
				sceneHeight, vertexManager);
		foregroundLayer.a(25/255f, 138/255f, 238/255f);
		foregroundLayer.k(1f);
		foregroundLayer.a(GL10.GL_DST_COLOR,
				GL10.GL_ONE);
        
        // Each update subtracts columns[0].getOffsetY() from y() and passes the result to e, so
        // the splash follows column 0's scroll. Once y() is below -columnHeight, K() is called
        // first.
        splash = new com.a.a.a.a.a.b.a_2(0, 0,
        		resources.powerupsTiledRegion, vertexManager){
        	@Override
        	public void a(float dt){
        		super.a(dt);
        		if(y() < -columnHeight){
        			K();
        		}
        		e(y()-columns[0].getOffsetY());
        	}
        };

        // The first dimension (9) limits fxStage in createFxTimer's callback: playPattern runs for
        // stages 0–8 only, one per setPattern slot in onStart.
        lightPatterns        =             new i[9][32];

	}
	
	/**
	 * Builds the 17 flash and 4 background entries and the two repeating timers that walk them.
	 * Each timer reads its first duration from the entry at flashIndex or bgFxIndex when it is
	 * constructed, so those indices must already hold the lane's values.
	 */
	public void buildTimeline(){
		
		flashTimers = new SpriteTemplate[17];
		bgFxTimers = new SpriteDefinition[4];

		// The four background entries last 48, 16, 40 and 36 bars, 140 in all, which is about
		// 266.7 at barLength ≈ 1.905. Entries 1 to 3 each start on the colour the one before ends
		// on, and entry 3 fades back to accentColor.
		bgFxTimers[0] = new SpriteDefinition(48*barLength, null, new org.andengine.c.b.b_2(48*barLength, accentColor, new a_2(0.15f, 0, 0.1f)));
		bgFxTimers[1] = new SpriteDefinition(16*barLength, null, new org.andengine.c.b.b_2(16*barLength, new a_2(192/256f, 0, 64/256f), new a_2(0.1f, 0, 0.15f)));
		bgFxTimers[2] = new SpriteDefinition(40*barLength, null, new org.andengine.c.b.b_2(40*barLength, new a_2(0.1f, 0, 0.15f), new a_2(0.05f, 0, 0.075f)));
		bgFxTimers[3] = new SpriteDefinition(36*barLength, null, new org.andengine.c.b.b_2(36*barLength, new a_2(0.05f, 0, 0.075f), accentColor));

		// Registered in onGameStart and removed only by its own callback. That callback also calls
		// particleLayer.O() once bgFxIndex has passed the last entry.
		fxUpdater = new b_2( bgFxTimers[bgFxIndex].scale, true, new org.andengine.b.b.c.a_2() {
			@Override
			public void a(b_2 pTimerHandler) {			   
				// The index is checked before advancing, so the else branch runs only once
				// bgFxIndex has reached the array length.
				if (bgFxIndex < bgFxTimers.length) {
					bgFxNext();
					pTimerHandler.b(bgFxTimers[bgFxIndex].scale);
				} else {
					particleLayer.O();
					scene.b(fxUpdater);
				}
			}
		});
		
		// Seventeen white flash entries, each with an h of 2*beatTime (about 0.952). Their lengths
		// add up to 132 bars. Lane 1 enters at entry 8 after 48 bars, and lane 2 at entry 15 after
		// 104.
		flashTimers[0] = new SpriteTemplate(16*barLength, new a_2(1f, 1f, 1f), new h(2*beatTime));
		flashTimers[1] = new SpriteTemplate(16*barLength, new a_2(1f, 1f, 1f), new h(2*beatTime));
		flashTimers[2] = new SpriteTemplate(4*barLength, new a_2(1f, 1f, 1f), new h(2*beatTime));
        flashTimers[3] = new SpriteTemplate(4*barLength, new a_2(1f, 1f, 1f), new h(2*beatTime));
        flashTimers[4] = new SpriteTemplate(2*barLength, new a_2(1f, 1f, 1f), new h(2*beatTime));
    	flashTimers[5] = new SpriteTemplate(2*barLength, new a_2(1f, 1f, 1f), new h(2*beatTime));
    	flashTimers[6] = new SpriteTemplate(2*barLength, new a_2(1f, 1f, 1f), new h(2*beatTime));
        flashTimers[7] = new SpriteTemplate(2*barLength, new a_2(1f, 1f, 1f), new h(2*beatTime));
		flashTimers[8] = new SpriteTemplate(8*barLength, new a_2(1f, 1f, 1f), new h(2*beatTime));
    	flashTimers[9] = new SpriteTemplate(8*barLength, new a_2(1f, 1f, 1f), new h(2*beatTime));
    	flashTimers[10] = new SpriteTemplate(8*barLength, new a_2(1f, 1f, 1f), new h(2*beatTime));
        flashTimers[11] = new SpriteTemplate(8*barLength, new a_2(1f, 1f, 1f), new h(2*beatTime));
        flashTimers[12] = new SpriteTemplate(8*barLength, new a_2(1f, 1f, 1f), new h(2*beatTime));
		flashTimers[13] = new SpriteTemplate(10*barLength, new a_2(1f, 1f, 1f), new h(2*beatTime));
    	flashTimers[14] = new SpriteTemplate(6*barLength, new a_2(1f, 1f, 1f), new h(2*beatTime));
    	flashTimers[15] = new SpriteTemplate(24*barLength, new a_2(1f, 1f, 1f), new h(2*beatTime));
    	flashTimers[16] = new SpriteTemplate(4*barLength, new a_2(1f, 1f, 1f), new h(2*beatTime));
		

		
		spawnUpdater = new b_2(flashTimers[flashIndex].scale, true, new org.andengine.b.b.c.a_2() {
			
			@Override
			public void a(b_2 pTimerHandler) {
				// Same pattern as the background timer: the next duration comes from the effect
				// just selected, and the else branch runs once flashIndex reaches 17.
				if (flashIndex<flashTimers.length) {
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
    		@Override
    		public void run() {
      	        resources.music.f();
      	        // startTime is moved back by the lane's offset divided by 1000, so lane 1 starts
      	        // 92 s earlier, lane 2 198.8 s and lane 0 not at all.
      	        activity.trackStartTime = engine.f()-(getLaneOffset(currentStage)/1000f);
    		}
    	});
    	// spawnCount is cleared before each column gets onBarSpawned for the entry lane. Lane 0
    	// matches no case there, so the columns keep the state onGameReset left them in.
    	spawnCount = 0;
    	for(int i = 0; i < columns.length; i++){
    		onBarSpawned(i, currentStage);
    	}
    	// Must come before buildTimeline, which reads flashIndex and bgFxIndex to pick the first
    	// timer durations.
    	onLaneChanged(currentStage);
    	buildTimeline();
    	// createFxTimer only builds fadeTimer. It is registered further down, after the flash and
    	// background timers are started or scheduled.
    	createFxTimer();

    	// The effect timelines start after startDelay only when startDelay is nonzero and
    	// the scene is not active; otherwise they start immediately.
    	if (startDelay != 0 && active == false) {
    	    scene.a(idleTimer = new b_2(startDelay,
    	    		new org.andengine.b.b.c.a_2() {
    	    			@Override
    	    			public void a(b_2 pTimerHandler) {
    	    				scene.b(idleTimer);
    	    				flashNext();
    	    				scene.a(spawnUpdater);
    	    				bgFxNext();
    	    				scene.a(fxUpdater);
    	    				if(debugMode)
    	    				resetBarCounter();
    	    			}
    	    		}));
    	    
    	} else {
    		flashNext();
    		scene.a(spawnUpdater);
    		bgFxNext();
				scene.a(fxUpdater);
    		if(debugMode)
    		resetBarCounter();
    	}

    	// fadeTimer is registered on both paths. Its own first delay, 0.64 while inactive, keeps
    	// the first stage in step with the delayed effects.
    	scene.a(fadeTimer);
    	scene.a(barUpdater);
		
    	for(int i = 0; i < columns.length; i++) {
    		// c picks a direction. With c == 0 the speed is positive and the column starts right
    		// of centre; otherwise the speed is negative and it starts left. The speed magnitude
    		// lies in [0.7, 1.9) and the shift in [0, 255].
    		int c = rowRandom.nextInt(2);
    		float r = rowRandom.nextFloat();
    		
    		if(c==0) columns[i].setOffsetX(speedRange*r+speedBase);
    		if(c==1) columns[i].setOffsetX(-(r*speedRange+speedBase));
    		if(c==0)columns[i].d(sceneWidth/2f+rowRandom.nextInt(jitterRange));
    		else
    		columns[i].d(sceneWidth/2f-rowRandom.nextInt(jitterRange));
    		
    		// Stores the starting x after the random shift, truncated to int.
    		columns[i].state = (int) columns[i].x();
		}

	}

	@Override
	public void onGameEnd() {
		
    	// Zeroes every column's y offset, which also stops the splash sprite's movement on each
    	// update.
    	onGameTick(0);
    	beatCounter = 0;
    	soundMuted = false;
        if (flashSprite.u()) flashSprite.K();


        splashX = splashY;
    	
        // These positions must match the ones set in onGameReset. Each column is stacked
        // rowSpacing (520) further past sceneHeight than the one before.
        columns[0].b(360, sceneHeight + (columnHeight/2f));
		columns[1].b(200, sceneHeight + (columnHeight/2f) + rowSpacing);
		columns[2].b(520, sceneHeight + (columnHeight/2f) + rowSpacing * 2);
		columns[3].b(580, sceneHeight + (columnHeight/2f) + rowSpacing * 3);

        // flashLayer.O() and particleLayer.O() are the same calls the two timers make after their
        // last entry.
        flashLayer.O();
        
        // g() is called on the position of every flash template and background definition so that
        // each can run again on the next start.
        for(int i=0; i<flashTimers.length; i++){
        	
        	flashTimers[i].position.g();
        }
        particleLayer.O();
        particleLayer.b(accentColor);
        
        for(int i=0; i<bgFxTimers.length; i++){
            
        	bgFxTimers[i].position.g();
        }

        // Starts a 0.25 modifier from flashLayer.H() down to 0, so the flash eases out from
        // whatever value it held when the game ended.
        flashLayer.a(new org.andengine.c.b.a_2(0.25f, flashLayer.H(), 0f));
	}
	
	/**
	 * Writes one y offset to all four columns. onLaneChanged passes cellWidth or startX, onGameEnd
	 * passes 0, and the splash sprite reads column 0's value.
	 */
	@Override
    public void onGameTick(float dt){
    	for (int i = 0; i < columns.length; i++) {
    	    columns[i].setOffsetY(dt);
    	}
	}
    
	/**
	 * Needs onGameReset to have filled columns and rowSprites first. Column k receives batch k
	 * before it is added to the scene, and foregroundLayer and flashLayer are added after all four
	 * columns.
	 */
	@Override
    public void attachColumns(){
    	tutorialMode = false;
		
		columns[0].d(rowSprites[0]);
		columns[1].d(rowSprites[1]);
		columns[2].d(rowSprites[2]);
		columns[3].d(rowSprites[3]);

		scene.d(columns[0]);
		scene.d(columns[1]);
		scene.d(columns[2]);
		scene.d(columns[3]);

        scene.d(foregroundLayer);
		scene.d(flashLayer);
    	
    }
	
    /**
     * Recreates all columns and spinners. columnHeight comes from resources.levelGlowSprite.d()
     * and sizes every column. The columns start below the screen, with column 3 at sceneHeight +
     * columnHeight / 2 + 1560.
     */
    @Override
    public void onGameReset(){
    	
        columnHeight = resources.levelGlowSprite.d();
        columns = new Shape[4];
        columns[0]             =
                new Shape(360.f, sceneHeight
                        + (columnHeight / 2f), 720f, columnHeight);
		columns[1]             =
				new Shape(200.f, sceneHeight
						+ (columnHeight / 2f) + rowSpacing, 720f, columnHeight);
		columns[2]             =
				new Shape(520.f, sceneHeight
						+ (columnHeight / 2f) + (rowSpacing*2), 720f, columnHeight);
		columns[3]             =
				new Shape(580.f, sceneHeight
						+ (columnHeight / 2f) + (rowSpacing*3), 720f, columnHeight);
        int rowSize = 32;
        int colSize = 4;

        cellSprites          = new com.a.a.a.a.a.b.a_2[rowSize][colSize];

        rowSprites = new c_2[colSize];

        for(int i = 0; i < rowSprites.length; i++){
        	// When a modifier is applied to a batch, it passes m.b() to each of its J() children,
        	// so one modifier animates all 32 spinners in the column.
        	rowSprites[i] = new c_2(0, 0, resources.spriteAtlas, rowSize, vertexManager) {
        		@Override
        		public void a(i m) {
        			super.a(m);
        			for(int j = 0; j < J(); j++){
	        			b(j).a(m.b());
        			}
                }
    		};
    		// GL_SRC_ALPHA with GL_ONE is additive blending, so overlapping spinners brighten each
    		// other instead of hiding one another.
    		rowSprites[i].a(GL10.GL_SRC_ALPHA,
			GL10.GL_ONE);
        }

        for (int yi = 0; yi < cellSprites.length; yi++) {
            for (int xi = 0; xi < cellSprites[yi].length; xi++) {
            	// The first 16 rows go left and the last 16 go right, 36 apart. With sideMargin
            	// 84, left x runs from -264 to 276 and right x from 444 to 984.
            	if(yi < cellSprites.length/2){
	                cellSprites[yi][xi]      =
	                        new com.a.a.a.a.a.b.a_2(
	                                (-180.f-sideMargin)+(yi*36),
	                                columnHeight / 2f, resources.levelGlowSprite, vertexManager){
	                    @Override
	                    public void a(float dt){
	                    	super.a(dt);
	                    	f(B() + spinOffset);
	                    }
	                };
	                // The value is 1 at row 15, next to the centre, and falls by 0.065 per row to
	                // 0.025 at row 0.
	                cellSprites[yi][xi].k(1f-((15-yi)*0.065f));
	                // The row term is multiplied by 0, so i always receives 1 for every spinner.
	                cellSprites[yi][xi].i(1f-((yi)*0f));
            	}else{
	                cellSprites[yi][xi]      =
	                        new com.a.a.a.a.a.b.a_2(
	                                (360.f+sideMargin)+((yi-cellSprites.length/2)*36),
	                                columnHeight / 2f, resources.levelGlowSprite, vertexManager){
	                    @Override
	                    public void a(float dt){
	                    	super.a(dt);
	                    	f(B() + spinOffset);
	                    }
	                };
	                // Mirrors the left half: 1 at row 16, falling to 0.025 at row 31.
	                cellSprites[yi][xi].k(1f-((yi-cellSprites.length/2)*0.065f));
	                cellSprites[yi][xi].i(1f-((yi-cellSprites.length/2)*0f));
            	}

                // Sprite [yi][xi] joins batch xi, so each batch takes one sprite from all 32 rows
                // and is filled to the 32 it was built with.
                cellSprites[yi][xi].b(true);
                rowSprites[xi].b(cellSprites[yi][xi]);
            }
        }
    }

	@Override
	public void onStart(){

		// Slots 0–8 use the same lane values and colour choices as the fxStage switch in
		// createFxTimer; the two lists must stay in the same order.
		this.setPattern(26, 0);
		this.setPattern(9, 1);
		this.setPattern(3, 2);
		this.setPattern(1, 3);
		this.setPattern(33, 4);
		this.setPattern(3, 5);
		this.setPattern(8, 6);
		// These colours are set only between slots 6 and 7, so slots 7 and 8 are built with
		// palette[1], palette[3] and palette[3], as case 7 of createFxTimer sets them.
		startColor = palette[1];
		endColor = palette[3];
		colorMid = palette[3];
		this.setPattern(21, 7);
		this.setPattern(20, 8);

	}

	/**
	 * Builds fadeTimer, which plays the nine stored stages in order. Each firing picks the length
	 * of the stage it is about to play and its laneIndex, then calls playPattern for the current
	 * fxStage and advances it. onLaneChanged decides which stage it starts from.
	 */
	public void createFxTimer(){
		
		rowModifiers = new i[32];

		org.andengine.b.b.c.a_2 fxCallback = new org.andengine.b.b.c.a_2() {

			@Override
			public void a(final b_2 pTimerHandler) {

				// Debug mode shows fxStage before the switch and laneIndex after it.
				if(debugMode){

					fxIndexText.a("fxStage: "+fxStage);
					fxIndexText.b(fxIndexText.z()/2f+20, 300);
				}

				// Stages 0 to 5 last 16 bars each, followed by 8, 24 and 8, for 136 bars in all,
				// about 259 at barLength ≈ 1.905.
				switch(fxStage){
				case 0:
					pTimerHandler.b(barLength*16);
					laneIndex = 26;
					break;

				case 1:
					pTimerHandler.b(barLength*16);
					laneIndex = 9;
					break;
				case 2:
					pTimerHandler.b(barLength*16);
					laneIndex = 3;
					break;
				case 3:
					pTimerHandler.b(barLength*16);
					laneIndex = 1;
					break;
				case 4:
					pTimerHandler.b(barLength*16);
					laneIndex = 33;
					break;
				case 5:
					pTimerHandler.b(barLength*16);
					laneIndex = 3;
					break;
				case 6:
					pTimerHandler.b(barLength*8);
					laneIndex = 8;
					break;
				case 7:
					pTimerHandler.b(barLength*24);
					startColor = palette[1];
					endColor = palette[3];
					colorMid = palette[3];
					laneIndex = 21;
					break;
				// Stage 8 keeps the previous laneIndex; onStart's slot 8 uses 20.
				case 8:
					pTimerHandler.b(barLength*8);
					break;
				}


				if(debugMode){

					colorTimerText.a("fxIndex: "+laneIndex);
					colorTimerText.b(colorTimerText.z()/2f+20, 250);
				}
				// From fxStage 9 on, no case matches and this check fails, so later firings change
				// neither the length nor the pattern.
				if (fxStage < lightPatterns.length) {
					playPattern(fxStage);
					fxStage++;
					
				}


			}

		};

		// When not active, the first stage fires after 0.64, the same delay as idleTimer
		// (startDelay). Otherwise it fires almost at once.
		if(!active){
			fadeTimer = new b_2( 0.64f, true, fxCallback);
		} else {
			fadeTimer = new b_2( 0.00000000001f, true, fxCallback);
		}
	}

	/**
	 * Returns a lane's start in milliseconds: 92000 for lane 1, 198800 for lane 2 and 0 for any
	 * other value. onGameStart divides the result by 1000f.
	 */
	@Override
	public int getLaneOffset(int currentStage) {
    	int offset = 0;
    	switch(currentStage){
    	case 1:
            offset = 92*1000;
            break;
    	case 2:
			offset = 198800;
            break;

    	}
    	return offset;
	}
	
	/**
	 * A lane other than 0, 1 or 2 matches no case and leaves every index unchanged.
	 */
	@Override
	public void onLaneChanged(int newLane){

    	switch(newLane){

    	case 0:
            fxStage = 0;
            // Every entry point sets the stage, flash and background indices to the same bar. Here
            // that is bar 0, and lanes 1 and 2 use bars 48 and 104. Change them together with the
            // duration tables, or the three timelines drift apart.
            flashIndex = 0;
            bgFxIndex = 0;
            onGameTick(cellWidth);
            // Restores the values set in onSceneChanged so that restarting at lane 0 matches a
            // fresh start.
            speedRange = 1.2f;
    		speedCurrent = speedRange;
    		splashX = splashY;
    		break;
    	case 1:
    		// Bar 48: three 16-bar stages, flash timers 0–7 (16+16+4+4+2+2+2+2) and background
    		// timer 0 (48 bars). At barLength ≈ 1.905 that is about 91.4, close to lane 1's 92
    		// from getLaneOffset.
    		fxStage = 3;
    		bgFxIndex = 1;
    		flashIndex = 8;
    		// Lanes 1 and 2 take the scroll offset, the speeds and splashX from startX, startY,
    		// targetX and targetY instead of the constants lane 0 uses.
    		onGameTick(startX);
    		speedCurrent = startY;
    		speedRange = targetX;
    		splashX = targetY;
    		break;
    	case 2:
    		// Bar 104: six 16-bar stages plus one 8-bar stage, flash timers 0–14, and background
    		// timers 0–2 (48+16+40). That is about 198.1, close to lane 2's 198800 / 1000.
    		fxStage = 7;
    		bgFxIndex = 3;
    		flashIndex = 15;
    		onGameTick(startX);
    		speedCurrent = startY;
    		speedRange = targetX;
    		splashX = targetY;
    		break;
    	}
    
    }

	/**
	 * currentStage here is the entry lane that onGameStart passes for each column. Lane 1 sets
	 * jitterRange and shows the column, lane 2 also moves its spinners inward, and lane 3 sets
	 * soundMuted and calls a(false) on all 32 of the column's spinners.
	 */
	@Override
	public void onBarSpawned(int columnIndex, int currentStage) {
		switch(currentStage){

		case 1:
			jitterRange = 256;
			columns[columnIndex].visible = true;
			break;

		case 2:
			// Set before layoutSpinners because the layout reads it; this moves every spinner 4
			// toward the centre compared with onGameReset's 84.
			sideMargin = 80;
			layoutSpinners(columnIndex);
			columns[columnIndex].visible = true;
			break;

		case 3:
			if(!soundMuted){
				soundMuted = true;
			}
			for(int  i = 0 ; i < cellSprites.length; i++){
				cellSprites[i][columnIndex].a(false);
			}
	    	break;
		}
	}

	/**
	 * Moves one column's 32 spinners using the current sideMargin and the same formulas as
	 * onGameReset. With sideMargin 80 the left half spans -260 to 280 and the right half 440 to
	 * 980, 36 apart.
	 */
	public void layoutSpinners(int columnIndex) {
		/* Set Spinners */
		for(int  i = cellSprites.length-1 ; i > -1; i--){
			if(i<cellSprites.length/2){
				cellSprites[i][columnIndex].d((-180.f-sideMargin)
						+ (i * 36));
			}else{
				cellSprites[i][columnIndex].d((360.f+sideMargin)
						+ ((i-cellSprites.length/2) * 36));
			}
		}
	}

}
