/*
 * initScene builds the main menu: two stars that react to ACTION_DOWN, a star layer, a level strip
 * five cameraWidths wide holding twelve level buttons three to a zone, a share bar and, on first
 * entry only, a 32-tile board whose looping chains applyPattern picks. zoneIndex records the zone
 * on screen; the arrow callbacks shift the strip one cameraWidth and update it, and after a played
 * level buildLevelSelect reopens the strip and swaps padlocks for numbers on new unlocks. An
 * unlocked level tap starts fadeOut, which lowers resources.music's e() and then calls showGame; a
 * locked one runs showCollectPrompt. All timings derive from beatLength.
 */
package com.brirotra.ravestar.game;

import static android.opengl.GLES20.GL_ONE;
import static android.opengl.GLES20.GL_ONE_MINUS_SRC_ALPHA;
import static android.opengl.GLES20.GL_SRC_ALPHA;

import android.content.Intent;
import android.view.MotionEvent;

import com.brirotra.ravestar.base.BaseScene;
import com.brirotra.ravestar.base.Shape;
import com.brirotra.ravestar.resources.MovingSprite;
import com.brirotra.ravestar.resources.MovingSpritePool;
import com.brirotra.ravestar.resources.SceneManager;

import java.util.LinkedList;
import java.util.Random;

import org.andengine.c.b.h;
import org.andengine.c.b.i;
import org.andengine.c.b.j;
import org.andengine.c.b.k;
import org.andengine.c.b.p;
import org.andengine.c.g.e_2;
import org.andengine.f.g.a.f;
import org.andengine.f.g.a.g;

/**
 * Each scene object keeps its own sprites and zone state, but starPool is static, so a later
 * initStars on any instance replaces the pool that obtainStar and recycleStar use for every
 * instance.
 */
public class MainMenuScene extends BaseScene{
	
	protected static MovingSpritePool starPool;
	org.andengine.c.g.d_2 nextArrow;
	org.andengine.c.g.d_2 prevArrow;
	org.andengine.c.g.d_2 playButton;
	org.andengine.c.g.d_2 logoSprite;
	/**
	 * bpm, beatLength and barLength are set once in initScene, to 120, 0.5 s and 2.0 s; every
	 * duration in applyPattern, playMenuMessages and showCollectPrompt is a multiple of them, so
	 * changing bpm rescales all of those together.
	 */
	float bpm;
	float barLength;
	float beatLength;
	/**
	 * Four colours indexed 0 to 3 by applyPattern; cases 17 to 19 also use palette[0] and
	 * palette[1] as the two ends of a sixteen-step gradient, so the order of the entries matters.
	 */
	org.andengine.f.a.b.a_2[] palette;
	/**
	 * Channels are written as n/255f to pass byte values on a 0–1 scale. colorRed and colorYellow
	 * alternate on colorStar.
	 */
	static final org.andengine.f.a.b.a_2 colorRed = new org.andengine.f.a.b.a_2(255f/255f,84f/255f,80f/255f);
	static final org.andengine.f.a.b.a_2 colorYellow = new org.andengine.f.a.b.a_2(255f/255f,204f/255f,0f/255f);
	/**
	 * Scratch value shared by the applyPattern cases: each loop writes it for tile i just before
	 * building that tile's chain, and the constructors read it at once, so no chain depends on the
	 * value it is left holding afterwards.
	 */
	protected int ringOffset;
	/**
	 * Six colours, one per index; the arrow callbacks read levelColors[zoneIndex] with one
	 * neighbour, and playButton reads levelColors[selectedLevel], whose value from
	 * computeZoneFromProgress is 0 to 3.
	 */
	org.andengine.f.a.b.a_2[] levelColors;
	org.andengine.c.d.b_2 background;
	/**
	 * Holds a zone, 0 to 3, not a level index: computeZoneFromProgress sets it on first entry and
	 * it is 0 otherwise; startLevelIntro slides the strip (selectedLevel+1) cameraWidths and then
	 * copies it into zoneIndex.
	 */
	int selectedLevel;
	/**
	 * Holds only the handler from the latest fadeOut call; each call makes a new one and passes it
	 * to engine.a.
	 */
	org.andengine.b.b.d_2 fadeHandler;
	/**
	 * Zone currently on the strip, 0 to 3; zone n puts levelStrip at x 5*cameraWidth/2 -
	 * n*cameraWidth. Arrow callbacks change it by one, startLevelIntro sets it from selectedLevel,
	 * and buildLevelSelect resets it to 0 and then sets it when reopening.
	 */
	int zoneIndex;
	int pendingZone;
	int stepIndex;
	protected org.andengine.c.a_2 starLayer;
	/**
	 * Every star obtained by the spawner callback is added here; starCleaner removes a star from
	 * this list in the same pass in which it hands that star to recycleStar.
	 */
	public LinkedList<MovingSprite> stars;
	protected org.andengine.b.b.c.b_2 starSpawner;
	protected org.andengine.b.b.d_2 starCleaner;
	protected Random random;
	org.andengine.f.a.b.a_2 starColor;
	org.andengine.c.g.a.c_2 starEmitter;
	private Shape tileBoard;
	/**
	 * Always 32 by 1; null until buildTileBoard runs, which initScene does only when
	 * trackManager.levelPlayed is false. applyPattern reads it, so it must be built before any
	 * call.
	 */
	private org.andengine.c.g.d_2[][] tiles;
	/**
	 * colorStepR, colorStepG and colorStepB hold one sixteenth of endColor minus startColor per
	 * channel for the applyPattern case being built; like ringOffset, each case rewrites them
	 * before reading them.
	 */
	private float colorStepR;
	private float colorStepG;
	private float colorStepB;
	private org.andengine.c.a_2 menuBar;
	private org.andengine.c.g.d_2 removeAdsButton;
	private org.andengine.c.g.d_2 infoButton;
	private org.andengine.c.g.d_2 shareButton;
	private org.andengine.c.g.d_2 moreGamesButton;
	private e_2 menuMessages;
	private e_2 levelsUnlockedText;
	private int savedLevel;
	org.andengine.c.d.b_2 fadeOverlay;
	org.andengine.c.g.d_2 colorStar;
	org.andengine.c.g.d_2 colorStarGlow;
	org.andengine.c.g.d_2 spinningStar;
	org.andengine.c.g.d_2 spinningStarGlow;
	org.andengine.c.g.d_2 titleText;
	org.andengine.c.g.d_2 titleGlow;
	org.andengine.c.a_2 levelStrip;
	e_2[] levelButtons;
	org.andengine.c.g.d_2[] topRow;
	org.andengine.c.g.d_2[] midRow;
	org.andengine.c.g.d_2[] bottomRow;
	org.andengine.c.h.b_2[] zoneLabels;
	org.andengine.c.h.b_2 collectText;
	org.andengine.c.h.b_2 unlockText;
	org.andengine.c.g.d_2 unlockSprite;
	/**
	 * One object per level, either a number text or a padlock; both the b_2 and the d_2 are stored
	 * in this org.andengine.c.a_2 array, so the unlock animation can replace a slot's object in
	 * place and pass the new one to levelButtons[i].d.
	 */
	org.andengine.c.a_2[] levelNumbers;
	/**
	 * Staging list for starCleaner: stars found gone are collected here and removed from stars
	 * after the loop, because removing from a LinkedList inside its own for-each would throw
	 * ConcurrentModificationException. It is cleared on every pass.
	 */
	public LinkedList<MovingSprite> expiredStars = new LinkedList<MovingSprite>();
	
	/**
	 * Call order matters. buildLevelSelect recomputes hasNewUnlocks before it is read,
	 * ensureMenuMessages needs the strip and the bar, and the tile board exists only while levelPlayed
	 * is false.
	 */
	@Override
	public void initScene() {
		activity.analytics.setCurrentScreen(activity, "Main Menu Screen", "MainMenuScene");
		engine.a(0L);
		levelColors = new org.andengine.f.a.b.a_2[6];

		levelColors[0] = new org.andengine.f.a.b.a_2(0, 100f/255f, 180f/255f);
		levelColors[1] = new org.andengine.f.a.b.a_2(180f/255f, 100f/255f, 0);
		levelColors[2] = new org.andengine.f.a.b.a_2(100f/255f, 0, 0);
		
		levelColors[3] = new org.andengine.f.a.b.a_2(140f/255f, 0, 120f/255f);
		levelColors[4] = new org.andengine.f.a.b.a_2(40f/255f, 200f/255f, 140f/255f);
		levelColors[5] = new org.andengine.f.a.b.a_2(0, 180f/255f, 180f/255f);
		
		palette = new org.andengine.f.a.b.a_2[4];
		palette[0] = new org.andengine.f.a.b.a_2(95f/255f,73f/255f,250f/255f);
		palette[1] = new org.andengine.f.a.b.a_2(255f/255f,0f/255f,255f/255f);
		palette[2] = new org.andengine.f.a.b.a_2(255f/255f,223f/255f,31f/255f);
		palette[3] = new org.andengine.f.a.b.a_2(250f/255f,106f/255f,27f/255f);
		
		// BPM = 120
		bpm = 120;
		// 60/bpm gives 0.5 s per beat at 120 bpm, and barLength is four beats, 2.0 s. These must
		// be set before any chain below, and before applyPattern(17), is built, since the
		// constructors read the values at that moment.
		beatLength = 60.0f/bpm;
		barLength = beatLength*4;
		
		// refresh runs before buildLevelSelect and the first-entry computeZoneFromProgress read
		// levels, unlock counts and the last level played.
		progressManager.refresh();
		
		savedLevel = activity.sharedPreferences.getInt("C", activity.continues);
		
		// x is 325 right of centre; y is 38 above the title line at cameraHeight/2 +
		// 0.1671875*cameraHeight, which titleText and its glow also use. With cameraHeight 1280
		// that line is at 854, so colorStar sits at 892.
		colorStar = new org.andengine.c.g.d_2(325+cameraWidth/2, 38+(cameraHeight/2+0.1671875f*cameraHeight),
				resources.star4Region, vbom){
			
			@Override
			public boolean a(org.andengine.d.b.a_2 pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				
				// Acts on ACTION_DOWN only: O() on both colorStar and colorStarGlow, then the same
				// red and yellow chain as in initScene goes to colorStar.a, and applyPattern gets
				// a fresh random index. Other actions fall through, and the handler returns false
				// in every case.
				if(pSceneTouchEvent.e() == MotionEvent.ACTION_DOWN){
					colorStar.O();
					colorStarGlow.O();
					
					// Apply color flash, then apply a random pattern
					colorStar.a(
							new p(
								new j(
									new p(
										new org.andengine.c.b.b_2(barLength*2, colorRed, colorYellow, f.a()),
										new org.andengine.c.b.b_2(barLength*2, colorYellow, colorRed, f.a())
										)
									)
								)
						);
					Random generator = new Random();
					
					int randomIndex = generator.nextInt( 23 );
					applyPattern(randomIndex);
				}
				
				return false;
			}
			
			@Override
			public void a(float pSecondsElapsed) {
				super.a(pSecondsElapsed);
			}
		};
		// Each b_2 step lasts barLength*2, 4.0 s at 120 bpm, so the pair spans 8 s. Both touch
		// handlers rebuild this exact nesting after O(), so a change here should be copied into
		// them too.
		colorStar.a(
				new p(
					new j(
						new p(
							new org.andengine.c.b.b_2(barLength*2, colorRed, colorYellow, f.a()),
							new org.andengine.c.b.b_2(barLength*2, colorYellow, colorRed, f.a())
							)
						)
				)
		);
		// The glow copies colorStar's x() and y() once, as float values, so any later move of
		// colorStar needs the same move applied to the glow.
		colorStarGlow = new org.andengine.c.g.d_2(colorStar.x(), colorStar.y(),
				resources.star4GlowRegion, vbom){
			
			@Override
			public void a(float pSecondsElapsed) {
				super.a(pSecondsElapsed);
			}
			
			// Calls pGL.f() after super.a_ on every call. The same override appears on
			// spinningStarGlow, logoSprite and titleGlow, but not on colorStar, spinningStar or
			// titleText.
			@Override
			protected void a_(final org.andengine.opengl.util.d_2 pGL, final org.andengine.b.a.a_2 pCamera) {
				super.a_(pGL, pCamera);

				pGL.f();
			}
			
		};
		// GL_SRC_ALPHA with GL_ONE_MINUS_SRC_ALPHA is the usual alpha-weighted blend pair, used
		// here for the glows and titleText; the tiles and starEmitter take GL_ONE as the second
		// factor instead, the additive pair.
		colorStarGlow.a(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
		colorStarGlow.k(0.5f);

		// Centred horizontally, 211 above the title line, which is 1065 with cameraHeight 1280.
		// Its touch handler matches colorStar's, so tapping either star restarts colorStar's chain
		// and draws a new tile pattern.
		spinningStar = new org.andengine.c.g.d_2(cameraWidth/2, 211+(cameraHeight/2+0.1671875f*cameraHeight),
				resources.star1Region, vbom){
			
			@Override
			public boolean a(org.andengine.d.b.a_2 pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				
				if(pSceneTouchEvent.e() == MotionEvent.ACTION_DOWN){
					colorStar.O();
					colorStarGlow.O();
					
					// Apply color flash, then apply a random pattern
					colorStar.a(
							new p(
								new j(
									new p(
										new org.andengine.c.b.b_2(barLength*2, colorRed, colorYellow, f.a()),
										new org.andengine.c.b.b_2(barLength*2, colorYellow, colorRed, f.a())
										)
									)
								)
						);
					Random generator = new Random();
			
					int randomIndex = generator.nextInt( 23 );
					applyPattern(randomIndex);
				}
				
				return false;
			}
			
			@Override
			public void a(float pSecondsElapsed) {
				super.a(pSecondsElapsed);
				// Adds 0.5 to B() through f on each call, ignoring pSecondsElapsed, so the change
				// per second depends on how often a(float) is called, not on the time that has
				// passed.
				f(B()+0.5f);
			}
		};
		// Uses star3aGlowRegion at spinningStar's starting position. Unlike spinningStar it has no
		// a(float) override, so the 0.5 steps to B() are not applied to the glow.
		spinningStarGlow = new org.andengine.c.g.d_2(spinningStar.x(), spinningStar.y(),
				resources.star3aGlowRegion, vbom){
			@Override
			protected void a_(final org.andengine.opengl.util.d_2 pGL, final org.andengine.b.a.a_2 pCamera) {
				super.a_(pGL, pCamera);

				pGL.f();
			}
		};
		spinningStarGlow.a(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
		spinningStarGlow.k(0.5f);
		
		logoSprite = new org.andengine.c.g.d_2(cameraWidth/2,
						cameraHeight/2,
						resources.dollarCompleteRegion, vbom){
			
			@Override
			protected void a_(final org.andengine.opengl.util.d_2 pGL, final org.andengine.b.a.a_2 pCamera) {
					super.a_(pGL, pCamera);

					pGL.f();
				}
		};
		
		titleText = new org.andengine.c.g.d_2(cameraWidth/2,
				cameraHeight/2 + 0.1671875f*cameraHeight,
				resources.rsr4Region, vbom);
		titleText.a(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
		
		titleGlow = new org.andengine.c.g.d_2(titleText.x(), titleText.y(),
				resources.rsr4GlowRegion, vbom){
			@Override
			protected void a_(final org.andengine.opengl.util.d_2 pGL, final org.andengine.b.a.a_2 pCamera) {
				super.a_(pGL, pCamera);

				pGL.f();
			}
		};
		titleGlow.a(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
		titleGlow.k(0.5f);
		
		// Centred at y 50, in the 350-wide gap between the two chevron halves of the tile board;
		// it is passed to tileBoard.d and this.a only on first entry.
		playButton = new org.andengine.c.g.d_2(cameraWidth/2, 50, resources.playButtonRegions[0], vbom){
			@Override
			public boolean a(org.andengine.d.b.a_2 pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(pSceneTouchEvent.e() == MotionEvent.ACTION_DOWN){
					// trackIndex is -1 only from initScene's first-entry branch.
					// startLevelIntro's callback sets it to 0, so the intro is only started from
					// that state.
					if(trackManager.trackIndex == -1){
						startLevelIntro();
					}

					// Every down event adds a k that moves levelStrip from its current x to x -
					// cameraWidth over 1.0 s, whether or not the intro branch above ran.
					levelStrip.a(
						new k(
							1.0f,
							levelStrip.x(), levelStrip.y(),
							levelStrip.x()-cameraWidth, levelStrip.y(),
							g.a()));
					
					// Runs from background.I() to levelColors[selectedLevel] over 1 +
					// 0.5*selectedLevel s, e.g. 2.0 s for zone 2, the same duration
					// startLevelIntro gives its strip slide.
					background.a(
							new org.andengine.c.b.b_2(
								1f+0.5f*selectedLevel, 
								background.I(),
								levelColors[selectedLevel],
								g.a()));
					
					// this.b(playButton) goes through activity.a inside a Runnable, the same way
					// the level buttons make their own this.b calls; startLevelIntro's callback
					// also calls this.b(playButton).
					activity.a(new Runnable() {
						
						@Override
						public void run() {
							MainMenuScene.this.b((org.andengine.c.e.d_2) playButton);
						}
					});
				}
				return false;
			}
		};

		// Starts with a(0) and k(0.0f). initScene switches it to a(1) only when more than one
		// level was newly unlocked and then gives it g(0.5f); each unlock chain later gives it
		// h(1.0f) before the menu messages replay.
		levelsUnlockedText = new e_2(cameraWidth/2, 315, resources.levelsUnlockedTextRegion, vbom);
		levelsUnlockedText.a(0);
		levelsUnlockedText.k(0.0f);
		
		// Full-camera rectangle centred on the camera. Its starting a(0.2f, 0, 0.2f) is replaced
		// by background.b(levelColors[zoneIndex]) when a level was played, and by the b_2 chains
		// the arrows and playButton add.
		background = new org.andengine.c.d.b_2(cameraWidth/2, cameraHeight/2,
				cameraWidth,
				cameraHeight,
				vbom);
		background.a(0.2f, 0, 0.2f);
		d(background);
		
		// initStars makes its own d(starLayer) call, so starLayer's d falls between the ones for
		// background and logoSprite.
		initStars();
		
		a(starCleaner);
		
		d(logoSprite);
		
		d(levelsUnlockedText);
		d(colorStarGlow);
		d(colorStar);
		d(spinningStarGlow);
		d(spinningStar);
		d(titleText);
		d(titleGlow);
		
		// this.a is called for colorStarGlow, colorStar, spinningStar and titleText; of these only
		// colorStar and spinningStar override a(a_2, float, float).
		a((org.andengine.c.e.d_2) colorStarGlow);
		a((org.andengine.c.e.d_2) colorStar);
		a((org.andengine.c.e.d_2) spinningStar);
		a((org.andengine.c.e.d_2) titleText);
		
		// Order matters here. ensureMenuMessages reads levelStrip and bottomRow from buildLevelSelect
		// and menuBar from buildShareBar, so both builders must run before it.
		buildShareBar();
		buildLevelSelect();
		ensureMenuMessages();
		createUnlockText();
		
		// Equivalent to levelPlayed && hasNewUnlocks. hasNewUnlocks is recomputed inside
		// buildLevelSelect, so this test must stay after that call. When the test fails,
		// playMenuMessages runs, and that needs the menuMessages that ensureMenuMessages creates just
		// above.
		if(trackManager.levelPlayed && (!trackManager.levelPlayed || progressManager.hasNewUnlocks)){
			// a(1) when unlockedNow - unlockedBefore is 2 or more, a(0) when it is exactly 1; e.g.
			// 4 before and 6 now gives 2 and a(1).
			if(progressManager.hasNewUnlocks){
				if((progressManager.unlockedNow-progressManager.unlockedBefore) > 1){
					levelsUnlockedText.a(1);
				} else {
					levelsUnlockedText.a(0);
				}
				levelsUnlockedText.a(new org.andengine.c.b.g(0.5f));
			}
		} else{
			playMenuMessages();
		}
		
		engine.a(0L);
		
		// Created after the strip, bar and prompt pieces, starting at a(0, 0, 0) and k 1.0. The
		// h(0.5f) added below has empty callbacks, and a later level tap gives it
		// org.andengine.c.b.a_2(0.9f, 0, 1).
		fadeOverlay = new org.andengine.c.d.b_2(cameraWidth/2, cameraHeight/2,
				cameraWidth,
				cameraHeight,
				vbom);
		fadeOverlay.a(0, 0, 0);
		fadeOverlay.k(1.0f);
		d(fadeOverlay);
		
		engine.a(0L);
		fadeOverlay.a(new h(0.5f, new i.a_2() {

			@Override
			public void a(org.andengine.f.g.g<org.andengine.c.b_2> pModifier, org.andengine.c.b_2 pItem) {
				
			}

			@Override
			public void b(org.andengine.f.g.g<org.andengine.c.b_2> pModifier, org.andengine.c.b_2 pItem) {
				
			}
		}));
		engine.a(0L);
		// First entry only: buildTileBoard, then every tile and playButton through tileBoard.d,
		// playButton through this.a, and trackIndex -1 so that the first playButton tap starts the
		// intro. Otherwise selectedLevel is 0 and initScene never builds the tiles.
		if (!trackManager.levelPlayed) {
			buildTileBoard();
			for (int i = 0; i < tiles.length; i++) {
				for(int j = 0; j < tiles[i].length; j++){
					tileBoard.d(tiles[i][j]);
				}
			}
			tileBoard.d(playButton);
			a((org.andengine.c.e.d_2) playButton);
			d(tileBoard);
			trackManager.trackIndex = -1;
			// Pattern 17 is applied here before any tap. The colour and spinning stars later pick
			// among 0–22.
			applyPattern(17);
			selectedLevel = computeZoneFromProgress();
		} else {
			selectedLevel = 0;
		}
		
		// resources.music gets a(true) and f() here; it is also the gs that a level tap passes to
		// fadeOut, which reads its e() and writes it back through a(float).
		resources.music.a(true);
		resources.music.f();
		
		// menuActive stays true from here until fadeOut's Runnable sets it false just before
		// showGame.
		activity.menuActive = true;
	}
	
	/**
	 * The result is always 0 to 3. The switches map indices 0 to 11 three to a zone and have no
	 * default, so an index of 12 or more, or a negative last level played, leaves zone 0.
	 */
	private int computeZoneFromProgress(){
		int zone = 0;
		int maxAwardedStarLevel = 0;
		// maxAwardedStarLevel ends as the highest unlocked index whose getCollected() is 0, or 0 when
		// there is none.
		for(int i = 0; i < progressManager.levels.length; i++){
			if(progressManager.levels[i].isUnlocked()){
				if(progressManager.levels[i].getCollected() == 0){
					maxAwardedStarLevel = i;
				}
			}
		}
		int lastLevelPlayed = progressManager.getLastLevelPlayed();
		// The larger of the two indices picks the zone. For example, a last level played of 7
		// and a highest zero-star unlocked level of 4 give zone 2. Equal values take the else
		// branch with the same result.
		if(lastLevelPlayed > maxAwardedStarLevel){
			switch(lastLevelPlayed){
			case 0:
			case 1:
			case 2:
				break;
			case 3:
			case 4:
			case 5:
				zone = 1;
				break;
			case 6:
			case 7:
			case 8:
				zone = 2;
				break;
			case 9:
			case 10:
			case 11:
				zone = 3;
				break;
			}
		}else{
			switch(maxAwardedStarLevel){
			case 0:
			case 1:
			case 2:
				break;
			case 3:
			case 4:
			case 5:
				zone = 1;
				break;
			case 6:
			case 7:
			case 8:
				zone = 2;
				break;
			case 9:
			case 10:
			case 11:
				zone = 3;
				break;
			}
		}
		return zone;
	}
	
	/**
	 * Each a_ call lowers gs.e() by 1/duration, so from 1.0 with duration 60 it takes about 60
	 * calls, and float steps of 1/60 need not land exactly on 0. Once e() is 0 or less, the else
	 * branch calls o_ (empty here), engine.m() and, for e 0 only, the Runnable that leads to
	 * showGame; any other e does nothing more.
	 */
	public void fadeOut(final org.andengine.a.b.a_2 gs, final int duration, final int e){
		fadeHandler = new org.andengine.b.b.d_2(){
			
			@Override
			public void o_() {
				
			}
			
			@Override
			public void a_(float pSecondsElapsed) {
				if(gs.e() > 0){
					gs.a(gs.e() - 1/(float)duration);
				} else{
					o_();
					engine.m();
					
					switch(e){
					case 0: 
						// runOnUiThread is the Android Activity method. On that thread showAd runs
						// only when adsRemoved is false and isAdReady returns true; then
						// menuActive is cleared and showGame is called, in that order.
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if(!activity.adsRemoved&&activity.isAdReady()){
									activity.showAd();
								}
								engine.a(0L);
								activity.menuActive = false;
								SceneManager.getInstance().showGame();
							}
						});
						break;
					default:
						break;
					
					}
				}
			}
		};
		
		engine.a(fadeHandler);
	}
	
	/**
	 * Rebuilds the whole strip on each call: it resets zoneIndex, recomputes the unlock counts
	 * when a level was played, creates twelve buttons with a number or padlock and three or five
	 * icons, five sets of lines and five zone labels, then both arrows, and finally places the
	 * strip and starts any unlock animations. hasNewUnlocks and newlyUnlocked are only current
	 * after it returns.
	 */
	private void buildLevelSelect(){
		// 12 levels by up to 5 icon slots; a level whose getCollectable() is 3 fills slots 0 to 2
		// and leaves 3 and 4 null.
		int[] arrC = {12, 5};
		e_2[][] lvlIcons = new e_2[arrC[0]][arrC[1]];
		zoneIndex = 0;
		pendingZone = 0;
		levelStrip = new org.andengine.c.a_2(cameraWidth + 5*cameraWidth/2, 530, cameraWidth*5, 400);
		// With cameraHeight 1280 this y is 640 - 110 = 530. The x is one cameraWidth beyond the
		// zone 0 value used below, 5*cameraWidth/2. A slide of one cameraWidth (playButton) or
		// of (selectedLevel+1) cameraWidths (startLevelIntro) therefore ends on a zone value.
		levelStrip = new org.andengine.c.a_2(cameraWidth + 5*cameraWidth/2, cameraHeight/2-0.171875f*cameraHeight/2, cameraWidth*5, 400);
		
		levelButtons = new e_2[12];
		topRow = new org.andengine.c.g.d_2[5];
		midRow = new org.andengine.c.g.d_2[5];
		bottomRow = new org.andengine.c.g.d_2[5];
		zoneLabels = new org.andengine.c.h.b_2[5];
		levelNumbers = new org.andengine.c.a_2[12];
		
		// unlockedBefore was stored by the level tap just before the menu was left, so the
		// difference is what the last round unlocked; e.g. 4 before and 6 now gives newlyUnlocked
		// 2 and hasNewUnlocks true, while 0 or less sets it false.
		if(trackManager.levelPlayed){
			progressManager.unlockedNow = progressManager.unlockLevels();
			progressManager.newlyUnlocked = progressManager.unlockedNow - progressManager.unlockedBefore;
			if(progressManager.newlyUnlocked > 0){
				progressManager.hasNewUnlocks = true;
			}else{
				progressManager.hasNewUnlocks = false;
			}
		}
		
		for(int i = 0; i < levelButtons.length; i++){
			// slot is a final copy of i because the anonymous class below captures it; the loop
			// variable i changes on each pass and so cannot be captured.
			final int slot = i;
			levelButtons[i] = new e_2(0, 200, resources.levelButtonTiledRegion, vbom){
				@Override
				public boolean a(org.andengine.d.b.a_2 pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
					if(pSceneTouchEvent.e() == MotionEvent.ACTION_DOWN){
						
						if(progressManager.levels[slot].isUnlocked()){
							activity.a(new Runnable() {
								
								@Override
								public void run() {
									MainMenuScene.this.b((org.andengine.c.e.d_2) levelButtons[slot]);
									trackManager.trackIndex = slot;
									progressManager.setLastLevelPlayed(trackManager.trackIndex);
									trackManager.levelPlayed = true;
									// unlockedBefore must be taken before the level is played; the
									// next buildLevelSelect subtracts it from a fresh
									// unlockLevels() to find what that round unlocked.
									progressManager.unlockedBefore = progressManager.unlockLevels();
									// e 0 is the only fadeOut case with an action, so this is the
									// path that ends in showGame.
									fadeOut(resources.music, 60, 0);
									fadeOverlay.a(new org.andengine.c.b.a_2(0.9f, 0, 1));
								}
							});
							
						} else{
							// menuMessages is null until ensureMenuMessages runs after this
							// method, so the check covers a tap before then. Its a(false) is
							// undone by the a(true) in playMenuMessages, which the prompt chain
							// calls at its end.
							if(menuMessages != null){
								menuMessages.a(false);
							}
							showCollectPrompt(slot);
						}
					}
					return false;
				}
			};
			
			// getCollectable() 3 picks a(0) here and the three-icon layout below; any other value
			// picks a(1) and five icons, so the two tests must stay in step.
			if(progressManager.levels[i].getCollectable() == 3){
				levelButtons[i].a(0);
			}else{
				levelButtons[i].a(1);
			}
			a((org.andengine.c.e.d_2) levelButtons[i]);
		}

		// Zone n spans n*cameraWidth to (n+1)*cameraWidth along the strip. Its three buttons sit
		// at the zone centre and 180 to either side, so button i belongs to zone i/3.
		levelButtons[0].d(cameraWidth/2-180);
		levelButtons[1].d(cameraWidth/2);
		levelButtons[2].d(cameraWidth/2+180);
		levelButtons[3].d(cameraWidth+cameraWidth/2-180);
		levelButtons[4].d(cameraWidth+cameraWidth/2);
		levelButtons[5].d(cameraWidth+cameraWidth/2+180);
		levelButtons[6].d(cameraWidth*2+cameraWidth/2-180);
		levelButtons[7].d(cameraWidth*2+cameraWidth/2);
		levelButtons[8].d(cameraWidth*2+cameraWidth/2+180);
		levelButtons[9].d(3*cameraWidth+cameraWidth/2-180);
		levelButtons[10].d(3*cameraWidth+cameraWidth/2);
		levelButtons[11].d(3*cameraWidth+cameraWidth/2+180);
		
		// Five sets of lines, one per zone including zone 4, at x i*cameraWidth + cameraWidth/2
		// and strip y 400, 320 and 80; bottomRow[0].y() is the 80 that ensureMenuMessages reads.
		for(int i = 0; i < topRow.length; i++){
			topRow[i] = new org.andengine.c.g.d_2(i*cameraWidth + cameraWidth/2, 400, 
					resources.worldLineRegion,
					vbom);
			midRow[i] = new org.andengine.c.g.d_2(i*cameraWidth + cameraWidth/2, 320, 
					resources.worldLineRegion,
					vbom);
			
			bottomRow[i] = new org.andengine.c.g.d_2(i*cameraWidth + cameraWidth/2, 80, 
					resources.worldLineRegion,
					vbom);
			
			levelStrip.d(topRow[i]);
			levelStrip.d(midRow[i]);
			levelStrip.d(bottomRow[i]);
		}

		// All five labels sit at y 360, between the top and middle lines; zone 4's label has no
		// level buttons under it.
		zoneLabels[0] = new org.andengine.c.h.b_2(cameraWidth/2, 360, 
				resources.robotoFont, "1. Ready to rave?",
				new org.andengine.c.h.c_2(org.andengine.f.a.a.a_2.CENTER),
				vbom);
		zoneLabels[1] = new org.andengine.c.h.b_2(cameraWidth+cameraWidth/2, 360, 
				resources.robotoFont, "2. The night is young",
				new org.andengine.c.h.c_2(org.andengine.f.a.a.a_2.CENTER),
				vbom);
		zoneLabels[2] = new org.andengine.c.h.b_2(2*cameraWidth+cameraWidth/2, 360, 
				resources.robotoFont, "3. Headliners",
				new org.andengine.c.h.c_2(org.andengine.f.a.a.a_2.CENTER),
				vbom);
		zoneLabels[3] = new org.andengine.c.h.b_2(3*cameraWidth+cameraWidth/2, 360, 
				resources.robotoFont, "4. Dancin' till dawn",
				new org.andengine.c.h.c_2(org.andengine.f.a.a.a_2.CENTER),
				vbom);
		zoneLabels[4] = new org.andengine.c.h.b_2(4*cameraWidth+cameraWidth/2, 360, 
				resources.robotoFont, "5. Still up for it?",
				new org.andengine.c.h.c_2(org.andengine.f.a.a.a_2.CENTER),
				vbom);
		
		// Same test as in initScene. With new unlocks, slots below unlockedBefore get numbers and
		// all others get padlocks, including the newly unlocked ones, whose padlocks the animation
		// below replaces; e.g. unlockedBefore 4 gives numbers 1 to 4 and padlocks from index 4 up.
		// Otherwise isUnlocked decides each slot directly.
		if(trackManager.levelPlayed && (!trackManager.levelPlayed || progressManager.hasNewUnlocks)){
			for(int i = 0; i < progressManager.unlockedBefore; i++){
				levelNumbers[i] = new org.andengine.c.h.b_2(92, 110,
						resources.largeFont,
						Integer.toString(i+1),
						new org.andengine.c.h.c_2(org.andengine.f.a.a.a_2.CENTER),
						vbom);
			}
			
			for(int i = progressManager.unlockedBefore; i < levelNumbers.length; i++){
				levelNumbers[i] = new org.andengine.c.g.d_2(92, 116, resources.padlockRegion, vbom);
			}
		} else {
			for(int i = 0; i < levelNumbers.length; i++){
				if(progressManager.levels[i].isUnlocked()){
					levelNumbers[i] = new org.andengine.c.h.b_2(92, 110,
							resources.largeFont,
							Integer.toString(i+1),
							new org.andengine.c.h.c_2(org.andengine.f.a.a.a_2.CENTER),
							vbom);
				} else{
					levelNumbers[i] = new org.andengine.c.g.d_2(92, 116,
							resources.padlockRegion,
							vbom);
				}
			}
		}

		// Three icons at x 63, 93 and 123, 30 apart, or five at 53 to 133, 20 apart; both sets are
		// centred on 93, next to the number at 92. All start with a(false), and the switch below
		// turns on the first getCollected() of them.
		for(int i = 0; i < lvlIcons.length; i++){
			if(progressManager.levels[i].getCollectable() == 3){
				lvlIcons[i][0] = new e_2(63, 70, resources.filledStarsTiledRegion, vbom);
				lvlIcons[i][1] = new e_2(93, 70, resources.filledStarsTiledRegion, vbom);
				lvlIcons[i][2] = new e_2(123, 70, resources.filledStarsTiledRegion, vbom);
				
				lvlIcons[i][0].a(0);
				lvlIcons[i][1].a(0);
				lvlIcons[i][2].a(0);
	
				lvlIcons[i][0].a(false);
				lvlIcons[i][1].a(false);
				lvlIcons[i][2].a(false);
				levelButtons[i].d(lvlIcons[i][0]);
				levelButtons[i].d(lvlIcons[i][1]);
				levelButtons[i].d(lvlIcons[i][2]);
			}else{
				lvlIcons[i][0] = new e_2(53, 70, resources.filledStarsTiledRegion, vbom);
				lvlIcons[i][1] = new e_2(73, 70, resources.filledStarsTiledRegion, vbom);
				lvlIcons[i][2] = new e_2(93, 70, resources.filledStarsTiledRegion, vbom);
				lvlIcons[i][3] = new e_2(113, 70, resources.filledStarsTiledRegion, vbom);
				lvlIcons[i][4] = new e_2(133, 70, resources.filledStarsTiledRegion, vbom);
				lvlIcons[i][0].a(1);
				lvlIcons[i][1].a(1);
				lvlIcons[i][2].a(1);
				lvlIcons[i][3].a(1);
				lvlIcons[i][4].a(1);
				
				lvlIcons[i][0].a(false);
				lvlIcons[i][1].a(false);
				lvlIcons[i][2].a(false);
				lvlIcons[i][3].a(false);
				lvlIcons[i][4].a(false);
				levelButtons[i].d(lvlIcons[i][0]);
				levelButtons[i].d(lvlIcons[i][1]);
				levelButtons[i].d(lvlIcons[i][2]);
				levelButtons[i].d(lvlIcons[i][3]);
				levelButtons[i].d(lvlIcons[i][4]);
			}
		}
		
		for(int i = 0; i < levelButtons.length; i++){
			// getCollected() must not exceed the icons created for the slot: 4 or 5 on a three-slot
			// level reaches lvlIcons[i][3], which is null. Any value outside 1–5, including 0,
			// touches no icon.
			switch(progressManager.levels[i].getCollected()){
			case 1:
				lvlIcons[i][0].a(true);
				break;
			case 2:
				lvlIcons[i][0].a(true);
				lvlIcons[i][1].a(true);
				break;
			case 3:
				lvlIcons[i][0].a(true);
				lvlIcons[i][1].a(true);
				lvlIcons[i][2].a(true);
				break;
			case 4:
				lvlIcons[i][0].a(true);
				lvlIcons[i][1].a(true);
				lvlIcons[i][2].a(true);
				lvlIcons[i][3].a(true);
				break;
			case 5:
				lvlIcons[i][0].a(true);
				lvlIcons[i][1].a(true);
				lvlIcons[i][2].a(true);
				lvlIcons[i][3].a(true);
				lvlIcons[i][4].a(true);
				break;
			}
			
			// Both branches above fill all twelve levelNumbers slots, so levelNumbers[i] is never
			// null when passed to its button here.
			levelStrip.d(levelButtons[i]);
			levelButtons[i].d(levelNumbers[i]);
		}
		
		levelStrip.d(zoneLabels[0]);
		levelStrip.d(zoneLabels[1]);
		levelStrip.d(zoneLabels[2]);
		levelStrip.d(zoneLabels[3]);
		levelStrip.d(zoneLabels[4]);
		d(levelStrip);
		
		// Both arrows sit 300 left and right of centre at the strip's y and get d on the scene,
		// not on levelStrip, so the k slides of the strip do not carry them.
		nextArrow = new org.andengine.c.g.d_2(cameraWidth/2+300, cameraHeight/2-0.171875f*cameraHeight/2,
				resources.navChevronRegion, vbom){
			
			@Override
			public boolean a(org.andengine.d.b.a_2 pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				
				if(pSceneTouchEvent.e() == MotionEvent.ACTION_DOWN){
					// Moves the strip one cameraWidth left over 1.0 s; with cameraWidth 720, zone
					// 0 at x 1800 ends at 1080, zone 1. The b callback starts background from
					// levelColors[zoneIndex] to levelColors[zoneIndex+1] and a adds one to
					// zoneIndex, so that colour pair is correct only if b runs before a.
					levelStrip.a(
							new k(
								1.0f,
								levelStrip.x(), levelStrip.y(),
								levelStrip.x()-cameraWidth, levelStrip.y(),
								new i.a_2()
								{
									@Override
									public void a(
											final org.andengine.f.g.g<org.andengine.c.b_2> pModifier,
											final org.andengine.c.b_2 pItem) {
										
										for(int i = 0; i < levelButtons.length; i++){
											MainMenuScene.this.a((org.andengine.c.e.d_2) levelButtons[i]);
										}
										// nextArrow gets g and this.a again only while the new
										// zoneIndex is below 3, so no forward step is offered from
										// zone 3; prevArrow always gets them, since any forward
										// move leaves zone 0 behind.
										zoneIndex++;
										if(zoneIndex < 3){
											nextArrow.a(new org.andengine.c.b.g(0.25f));
											MainMenuScene.this.a((org.andengine.c.e.d_2) nextArrow);
										}
										prevArrow.a(new org.andengine.c.b.g(0.25f));
										MainMenuScene.this.a((org.andengine.c.e.d_2) prevArrow);
									}
				
									@Override
									public void b(
											final org.andengine.f.g.g<org.andengine.c.b_2> pModifier,
											final org.andengine.c.b_2 pItem) {
										
										for(int i = 0; i < levelButtons.length; i++){
											MainMenuScene.this.b((org.andengine.c.e.d_2) levelButtons[i]);
										}
										nextArrow.a(new h(0.25f));
										MainMenuScene.this.b((org.andengine.c.e.d_2) nextArrow);
										background.a(
												new org.andengine.c.b.b_2(
													1f, 
													levelColors[zoneIndex],
													levelColors[zoneIndex+1],
													g.a()));
										
										// At zone 0 prevArrow was not given g and this.a, so the h
										// and this.b pair for it is skipped there.
										if(zoneIndex != 0){
											prevArrow.a(new h(0.25f));
											MainMenuScene.this.b((org.andengine.c.e.d_2) prevArrow);
										}
									}
								}, g.a())
					);
				}
				return false;
			}
		};
		prevArrow = new org.andengine.c.g.d_2(cameraWidth/2-300, cameraHeight/2-0.171875f*cameraHeight/2,
				resources.navChevronRegion, vbom){
			
			@Override
			public boolean a(org.andengine.d.b.a_2 pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				
				if(pSceneTouchEvent.e() == MotionEvent.ACTION_DOWN){
					// Mirror of nextArrow: x + cameraWidth, zoneIndex goes down by one, and
					// background runs to levelColors[zoneIndex-1], which would be index -1 at zone
					// 0; for that reason the callbacks pass prevArrow to this.a only when the
					// resulting zoneIndex is not 0.
					levelStrip.a(
							new k(
								1.0f,
								levelStrip.x(), levelStrip.y(),
								levelStrip.x()+cameraWidth, levelStrip.y(),
								new i.a_2()
								{
									@Override
									public void a(
											final org.andengine.f.g.g<org.andengine.c.b_2> pModifier,
											final org.andengine.c.b_2 pItem) {
										
										for(int i = 0; i < levelButtons.length; i++){
											MainMenuScene.this.a((org.andengine.c.e.d_2) levelButtons[i]);
										}
										zoneIndex--;
										if(zoneIndex != 0){
											prevArrow.a(new org.andengine.c.b.g(0.25f));
											MainMenuScene.this.a((org.andengine.c.e.d_2) prevArrow);
										}
										nextArrow.a(new org.andengine.c.b.g(0.25f));
										MainMenuScene.this.a((org.andengine.c.e.d_2) nextArrow);
									}
				
									@Override
									public void b(
											final org.andengine.f.g.g<org.andengine.c.b_2> pModifier,
											final org.andengine.c.b_2 pItem) {
										
										for(int i = 0; i < levelButtons.length; i++){
											MainMenuScene.this.b((org.andengine.c.e.d_2) levelButtons[i]);
										}
										prevArrow.a(new h(0.25f));
										MainMenuScene.this.b((org.andengine.c.e.d_2) prevArrow);
										background.a(
												new org.andengine.c.b.b_2(
													1f, 
													levelColors[zoneIndex],
													levelColors[zoneIndex-1],
													g.a()));
										
										if(zoneIndex < 3){
											nextArrow.a(new h(0.25f));
											MainMenuScene.this.b((org.andengine.c.e.d_2) nextArrow);
										}
									}
								}, g.a())
					);
				}
				return false;
			}
		};
		// prevArrow uses the same region as nextArrow with f(180). Both start at k 0 and receive
		// g(0.25f) only when a zone has a neighbour in that direction.
		prevArrow.f(180);
		nextArrow.k(0.0f);
		prevArrow.k(0.0f);
		d(nextArrow);
		d(prevArrow);
		
		// Reopens the strip after a played level. Without this branch the strip keeps the x from
		// its constructor, one cameraWidth right of zone 0, as on first entry, where
		// startLevelIntro slides it in.
		if(trackManager.levelPlayed){
			if(!progressManager.hasNewUnlocks){
				// Without new unlocks, the strip reopens on the zone of the level just played,
				// trackIndex/3. The value given is 5*cameraWidth/2 minus one cameraWidth per
				// zone.
				switch(trackManager.trackIndex){
				case 0:
				case 1:
				case 2:
					zoneIndex = 0;
					levelStrip.d(5*cameraWidth/2);
					nextArrow.a(new org.andengine.c.b.g(0.25f));
					a((org.andengine.c.e.d_2) nextArrow);
					break;
				case 3:
				case 4:
				case 5:
					zoneIndex = 1;
					levelStrip.d(5*cameraWidth/2 - cameraWidth);
					nextArrow.a(new org.andengine.c.b.g(0.25f));
					a((org.andengine.c.e.d_2) nextArrow);
					prevArrow.a(new org.andengine.c.b.g(0.25f));
					a((org.andengine.c.e.d_2) prevArrow);
					break;
				case 6:
				case 7:
				case 8:
					zoneIndex = 2;
					levelStrip.d(5*cameraWidth/2 - 2*cameraWidth);
					nextArrow.a(new org.andengine.c.b.g(0.25f));
					a((org.andengine.c.e.d_2) nextArrow);
					prevArrow.a(new org.andengine.c.b.g(0.25f));
					a((org.andengine.c.e.d_2) prevArrow);
					break;
				case 9:
				case 10:
				case 11:
					zoneIndex = 3;
					levelStrip.d(5*cameraWidth/2 - 3*cameraWidth);
					prevArrow.a(new org.andengine.c.b.g(0.25f));
					a((org.andengine.c.e.d_2) prevArrow);
					break;
				}
			}else{
				// newID is the last newly unlocked index and idx the first; e.g. unlockedBefore 4
				// with 2 new gives idx 4 and newID 5.
				final int numUnlocked = progressManager.newlyUnlocked;
				int newID = progressManager.unlockedBefore + numUnlocked - 1;
				final int idx = progressManager.unlockedBefore;
				
				// One new level: the strip opens on idx's zone, then the padlock at idx gets
				// h(1.0f). Its a callback swaps in a number text at k 0 with g(1.0f), sets up the
				// arrows for the zone, and gives levelsUnlockedText h(1.0f), whose a callback
				// replays the menu messages. The buttons get this.b in the first b callback and
				// this.a back in the last.
				if(numUnlocked == 1){
					switch(idx){
					case 0:
					case 1:
					case 2:
						zoneIndex = 0;
						levelStrip.d(5*cameraWidth/2);
						break;
					case 3:
					case 4:
					case 5:
						zoneIndex = 1;
						levelStrip.d(5*cameraWidth/2 - cameraWidth);
						break;
					case 6:
					case 7:
					case 8:
						zoneIndex = 2;
						levelStrip.d(5*cameraWidth/2 - 2*cameraWidth);
						break;
					case 9:
					case 10:
					case 11:
						zoneIndex = 3;
						levelStrip.d(5*cameraWidth/2 - 3*cameraWidth);
						break;
					}
					// Fade out the lock, then fade in the level number
					levelNumbers[idx].a(new h(1.0f, new i.a_2() {
						
						@Override
						public void a(
								org.andengine.f.g.g<org.andengine.c.b_2> pModifier,
								org.andengine.c.b_2 pItem) {
							// K() is called on the old padlock before the slot is overwritten,
							// because after the assignment levelNumbers[idx] refers to the new
							// text.
							levelNumbers[idx].K();
							levelNumbers[idx] = new org.andengine.c.h.b_2(92, 110,
									resources.largeFont,
									Integer.toString(idx+1),
									new org.andengine.c.h.c_2(org.andengine.f.a.a.a_2.CENTER),
									vbom);
							levelNumbers[idx].k(0.0f);
							
							levelButtons[idx].d(levelNumbers[idx]);
							levelNumbers[idx].a(new org.andengine.c.b.g(1.0f, new i.a_2() {
								
								@Override
								public void a(
										org.andengine.f.g.g<org.andengine.c.b_2> pModifier,
										org.andengine.c.b_2 pItem) {
									switch(idx){
									case 0:
									case 1:
									case 2:
										nextArrow.a(new org.andengine.c.b.g(0.25f));
										MainMenuScene.this.a((org.andengine.c.e.d_2) nextArrow);
										break;
									case 3:
									case 4:
									case 5:
										nextArrow.a(new org.andengine.c.b.g(0.25f));
										MainMenuScene.this.a((org.andengine.c.e.d_2) nextArrow);
										prevArrow.a(new org.andengine.c.b.g(0.25f));
										MainMenuScene.this.a((org.andengine.c.e.d_2) prevArrow);
										break;
									case 6:
									case 7:
									case 8:
										nextArrow.a(new org.andengine.c.b.g(0.25f));
										MainMenuScene.this.a((org.andengine.c.e.d_2) nextArrow);
										prevArrow.a(new org.andengine.c.b.g(0.25f));
										MainMenuScene.this.a((org.andengine.c.e.d_2) prevArrow);
										break;
									case 9:
									case 10:
									case 11:
										prevArrow.a(new org.andengine.c.b.g(0.25f));
										MainMenuScene.this.a((org.andengine.c.e.d_2) prevArrow);
										break;
									}
									// Three 1.0 s steps run each inside the previous one's a
									// callback: padlock h, number g, then this h, whose a callback
									// calls playMenuMessages.
									levelsUnlockedText.a(new h(1.0f, new i.a_2() {
										
										@Override
										public void a(
												org.andengine.f.g.g<org.andengine.c.b_2> pModifier,
												org.andengine.c.b_2 pItem) {
											playMenuMessages();
										}
										
										@Override
										public void b(
												org.andengine.f.g.g<org.andengine.c.b_2> pModifier,
												org.andengine.c.b_2 pItem) {
											for(int i = 0; i < levelButtons.length; i++){
												MainMenuScene.this.a((org.andengine.c.e.d_2) levelButtons[i]);
											}
										}
									}));
								}
								
								@Override
								public void b(
										org.andengine.f.g.g<org.andengine.c.b_2> pModifier,
										org.andengine.c.b_2 pItem) {
									
								}
							}));
						}
						
						@Override
						public void b(
								org.andengine.f.g.g<org.andengine.c.b_2> pModifier,
								org.andengine.c.b_2 pItem) {
							for(int i = 0; i < levelButtons.length; i++){
								MainMenuScene.this.b((org.andengine.c.e.d_2) levelButtons[i]);
							}
						}
					}));
				} else{
					// Two or more new levels in one zone, e.g. idx 4 and newID 5 both give 1: the
					// strip opens there, and idx and newID get the same padlock swap, with only
					// idx's chain setting arrows and the message. Otherwise the strip opens on
					// newID's zone and slides one zone back to idx afterwards.
					if(idx/3 == newID/3){
						switch(idx){
						case 0:
						case 1:
						case 2:
							zoneIndex = 0;
							levelStrip.d(5*cameraWidth/2);
							break;
						case 3:
						case 4:
						case 5:
							zoneIndex = 1;
							levelStrip.d(5*cameraWidth/2 - cameraWidth);
							break;
						case 6:
						case 7:
						case 8:
							zoneIndex = 2;
							levelStrip.d(5*cameraWidth/2 - 2*cameraWidth);
							break;
						case 9:
						case 10:
						case 11:
							zoneIndex = 3;
							levelStrip.d(5*cameraWidth/2 - 3*cameraWidth);
							break;
						}
						levelNumbers[idx].a(new h(1.0f, new i.a_2() {
							
							@Override
							public void a(
									org.andengine.f.g.g<org.andengine.c.b_2> pModifier,
									org.andengine.c.b_2 pItem) {
								levelNumbers[idx].K();
								levelNumbers[idx] = new org.andengine.c.h.b_2(92, 110,
										resources.largeFont,
										Integer.toString(idx+1),
										new org.andengine.c.h.c_2(org.andengine.f.a.a.a_2.CENTER),
										vbom);
								levelNumbers[idx].k(0.0f);
								
								levelButtons[idx].d(levelNumbers[idx]);
								levelNumbers[idx].a(new org.andengine.c.b.g(1.0f, new i.a_2() {
									
									@Override
									public void a(
											org.andengine.f.g.g<org.andengine.c.b_2> pModifier,
											org.andengine.c.b_2 pItem) {
										switch(idx){
										case 0:
										case 1:
										case 2:
											nextArrow.a(new org.andengine.c.b.g(0.25f));
											MainMenuScene.this.a((org.andengine.c.e.d_2) nextArrow);
											break;
										case 3:
										case 4:
										case 5:
											nextArrow.a(new org.andengine.c.b.g(0.25f));
											MainMenuScene.this.a((org.andengine.c.e.d_2) nextArrow);
											prevArrow.a(new org.andengine.c.b.g(0.25f));
											MainMenuScene.this.a((org.andengine.c.e.d_2) prevArrow);
											break;
										case 6:
										case 7:
										case 8:
											nextArrow.a(new org.andengine.c.b.g(0.25f));
											MainMenuScene.this.a((org.andengine.c.e.d_2) nextArrow);
											prevArrow.a(new org.andengine.c.b.g(0.25f));
											MainMenuScene.this.a((org.andengine.c.e.d_2) prevArrow);
											break;
										case 9:
										case 10:
										case 11:
											prevArrow.a(new org.andengine.c.b.g(0.25f));
											MainMenuScene.this.a((org.andengine.c.e.d_2) prevArrow);
											break;
										}
										levelsUnlockedText.a(new h(1.0f, new i.a_2() {
											
											@Override
											public void a(
													org.andengine.f.g.g<org.andengine.c.b_2> pModifier,
													org.andengine.c.b_2 pItem) {
												playMenuMessages();
											}
											
											@Override
											public void b(
													org.andengine.f.g.g<org.andengine.c.b_2> pModifier,
													org.andengine.c.b_2 pItem) {
												for(int i = 0; i < levelButtons.length; i++){
													MainMenuScene.this.a((org.andengine.c.e.d_2) levelButtons[i]);
												}
											}
										}));
									}
									
									@Override
									public void b(
											org.andengine.f.g.g<org.andengine.c.b_2> pModifier,
											org.andengine.c.b_2 pItem) {
										
									}
								}));
							}
							
							@Override
							public void b(
									org.andengine.f.g.g<org.andengine.c.b_2> pModifier,
									org.andengine.c.b_2 pItem) {
								for(int i = 0; i < levelButtons.length; i++){
									MainMenuScene.this.b((org.andengine.c.e.d_2) levelButtons[i]);
								}
							}
						}));
						
						// newID's swap starts together with idx's and ends on a plain g(1.0f) with
						// no callback, so only idx's chain touches the arrows, the buttons and
						// levelsUnlockedText.
						levelNumbers[newID].a(new h(1.0f, new i.a_2() {
							
							@Override
							public void a(
									org.andengine.f.g.g<org.andengine.c.b_2> pModifier,
									org.andengine.c.b_2 pItem) {
								// newID is never reassigned after its declaration, which is what
								// lets these callbacks capture it without the final keyword.
								levelNumbers[newID].K();
								levelNumbers[newID] = new org.andengine.c.h.b_2(92, 110,
										resources.largeFont,
										Integer.toString(newID+1),
										new org.andengine.c.h.c_2(org.andengine.f.a.a.a_2.CENTER),
										vbom);
								levelNumbers[newID].k(0.0f);
								
								levelButtons[newID].d(levelNumbers[newID]);
								levelNumbers[newID].a(new org.andengine.c.b.g(1.0f));
							}
							
							@Override
							public void b(
									org.andengine.f.g.g<org.andengine.c.b_2> pModifier,
									org.andengine.c.b_2 pItem) {
								
							}
						}));
						
					} else{
						// Different zones, e.g. unlockedBefore 5 with 2 new gives idx 5 in zone 1
						// and newID 6 in zone 2: the strip opens on zone 2 and newID is swapped
						// first, then the strip slides right one cameraWidth, zoneIndex drops to
						// 1, and idx is swapped with the arrows set for idx's zone.
						switch(newID){
						case 0:
						case 1:
						case 2:
							zoneIndex = 0;
							levelStrip.d(5*cameraWidth/2);
							break;
						case 3:
						case 4:
						case 5:
							zoneIndex = 1;
							levelStrip.d(5*cameraWidth/2 - cameraWidth);
							break;
						case 6:
						case 7:
						case 8:
							zoneIndex = 2;
							levelStrip.d(5*cameraWidth/2 - 2*cameraWidth);
							break;
						case 9:
						case 10:
						case 11:
							zoneIndex = 3;
							levelStrip.d(5*cameraWidth/2 - 3*cameraWidth);
							break;
						}
						levelNumbers[newID].a(new h(1.0f, new i.a_2() {
							
							@Override
							public void a(
									org.andengine.f.g.g<org.andengine.c.b_2> pModifier,
									org.andengine.c.b_2 pItem) {
								levelNumbers[newID].K();
								levelNumbers[newID] = new org.andengine.c.h.b_2(92, 110,
										resources.largeFont,
										Integer.toString(newID+1),
										new org.andengine.c.h.c_2(org.andengine.f.a.a.a_2.CENTER),
										vbom);
								levelNumbers[newID].k(0.0f);
								
								levelButtons[newID].d(levelNumbers[newID]);
								levelNumbers[newID].a(new org.andengine.c.b.g(1.0f, new i.a_2() {
									
									@Override
									public void a(
											org.andengine.f.g.g<org.andengine.c.b_2> pModifier,
											org.andengine.c.b_2 pItem) {
										levelStrip.a(
												new k(
													1.0f,
													levelStrip.x(), levelStrip.y(),
													levelStrip.x()+cameraWidth, levelStrip.y(),
													new i.a_2()
													{
														@Override
														public void a(
																final org.andengine.f.g.g<org.andengine.c.b_2> pModifier,
																final org.andengine.c.b_2 pItem) {
															// zoneIndex drops here, while the b callback of this
															// slide reads levelColors[zoneIndex] and
															// levelColors[zoneIndex-1]; the pair is correct only
															// if b runs before a.
															zoneIndex--;

															levelNumbers[idx].a(new h(1.0f, new i.a_2() {
																
																@Override
																public void a(
																		org.andengine.f.g.g<org.andengine.c.b_2> pModifier,
																		org.andengine.c.b_2 pItem) {
																	levelNumbers[idx].K();
																	levelNumbers[idx] = new org.andengine.c.h.b_2(92, 110,
																			resources.largeFont,
																			Integer.toString(idx+1),
																			new org.andengine.c.h.c_2(org.andengine.f.a.a.a_2.CENTER),
																			vbom);
																	levelNumbers[idx].k(0.0f);
																	
																	levelButtons[idx].d(levelNumbers[idx]);
																	levelNumbers[idx].a(new org.andengine.c.b.g(1.0f, new i.a_2() {
																		
																		@Override
																		public void a(
																				org.andengine.f.g.g<org.andengine.c.b_2> pModifier,
																				org.andengine.c.b_2 pItem) {
																			switch(idx){
																			case 0:
																			case 1:
																			case 2:
																				nextArrow.a(new org.andengine.c.b.g(0.25f));
																				MainMenuScene.this.a((org.andengine.c.e.d_2) nextArrow);
																				break;
																			case 3:
																			case 4:
																			case 5:
																				nextArrow.a(new org.andengine.c.b.g(0.25f));
																				MainMenuScene.this.a((org.andengine.c.e.d_2) nextArrow);
																				prevArrow.a(new org.andengine.c.b.g(0.25f));
																				MainMenuScene.this.a((org.andengine.c.e.d_2) prevArrow);
																				break;
																			case 6:
																			case 7:
																			case 8:
																				nextArrow.a(new org.andengine.c.b.g(0.25f));
																				MainMenuScene.this.a((org.andengine.c.e.d_2) nextArrow);
																				prevArrow.a(new org.andengine.c.b.g(0.25f));
																				MainMenuScene.this.a((org.andengine.c.e.d_2) prevArrow);
																				break;
																			case 9:
																			case 10:
																			case 11:
																				prevArrow.a(new org.andengine.c.b.g(0.25f));
																				MainMenuScene.this.a((org.andengine.c.e.d_2) prevArrow);
																				break;
																			}
																			levelsUnlockedText.a(new h(1.0f, new i.a_2() {
																				
																				@Override
																				public void a(
																						org.andengine.f.g.g<org.andengine.c.b_2> pModifier,
																						org.andengine.c.b_2 pItem) {
																					playMenuMessages();
																				}
																				
																				@Override
																				public void b(
																						org.andengine.f.g.g<org.andengine.c.b_2> pModifier,
																						org.andengine.c.b_2 pItem) {
																					for(int i = 0; i < levelButtons.length; i++){
																						MainMenuScene.this.a((org.andengine.c.e.d_2) levelButtons[i]);
																					}
																				}
																			}));
																		}
																		
																		@Override
																		public void b(
																				org.andengine.f.g.g<org.andengine.c.b_2> pModifier,
																				org.andengine.c.b_2 pItem) {
																			
																		}
																	}));
																}
																
																@Override
																public void b(
																		org.andengine.f.g.g<org.andengine.c.b_2> pModifier,
																		org.andengine.c.b_2 pItem) {
																	
																}
															}));
														}
									
														@Override
														public void b(
																final org.andengine.f.g.g<org.andengine.c.b_2> pModifier,
																final org.andengine.c.b_2 pItem) {
															background.a(
																	new org.andengine.c.b.b_2(
																		1f, 
																		levelColors[zoneIndex],
																		levelColors[zoneIndex-1],
																		g.a()));
														}
													}, g.a())
										);
									}
									
									@Override
									public void b(
											org.andengine.f.g.g<org.andengine.c.b_2> pModifier,
											org.andengine.c.b_2 pItem) {
										
									}
								}));
							}
							
							@Override
							public void b(
									org.andengine.f.g.g<org.andengine.c.b_2> pModifier,
									org.andengine.c.b_2 pItem) {
								for(int i = 0; i < levelButtons.length; i++){
									MainMenuScene.this.b((org.andengine.c.e.d_2) levelButtons[i]);
								}
							}
						}));
					}
				}
			}
			// Sets background to the colour of the zone the switches chose; in the different-zone
			// case that is newID's zone, and the later slide moves it on to idx's. If no switch
			// case matched, zoneIndex still holds the 0 set at the top.
			background.b(levelColors[zoneIndex]);
		}
	}
	
	/**
	 * menuBar is at y 180, cameraWidth by 100, and its four buttons sit at local y 50, 130 apart,
	 * at -195, -65, +65 and +195 from centre.
	 */
	private void buildShareBar(){
		menuBar = new org.andengine.c.a_2(cameraWidth/2, 180, cameraWidth, 100);
		removeAdsButton = new org.andengine.c.g.d_2(cameraWidth/2 - 195, 50, resources.buyRegion, vbom){
			
			@Override
			public boolean a(org.andengine.d.b.a_2 pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				
				if(pSceneTouchEvent.e() == MotionEvent.ACTION_DOWN){
					activity.purchaseAdRemoval();
				}
				return false;
			}
		};

		infoButton = new org.andengine.c.g.d_2(cameraWidth/2 - 65, 50,
				resources.facebookRegion, vbom){
			
			@Override
			public boolean a(org.andengine.d.b.a_2 pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				
				if(pSceneTouchEvent.e() == MotionEvent.ACTION_DOWN){
					activity.showInfo();
				}
				return false;
			}
		};

		shareButton = new org.andengine.c.g.d_2(cameraWidth/2 + 65, 50,
				resources.shareButtonRegion, vbom){
			
			@Override
			public boolean a(org.andengine.d.b.a_2 pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				
				if(pSceneTouchEvent.e() == MotionEvent.ACTION_DOWN){
					// ACTION_SEND with type text/plain, wrapped in createChooser, lets the user
					// pick any app that accepts shared text; any exception while building or
					// starting it is caught and dropped, leaving the menu unchanged.
					try{
						Intent sharingIntent = new Intent(Intent.ACTION_SEND);
						sharingIntent.setType("text/plain");
						sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "I'm playing RaveStar... you should too!");
						sharingIntent.putExtra(Intent.EXTRA_TEXT,
								"\nI'm playing RaveStar... you should too! Click below to download!\n\n" +
								"https://play.google.com/store/apps/details?id=com.brirotra.ravestar"
								);
						activity.startActivity(Intent.createChooser(sharingIntent, "Tell your friends about RaveStar!"));
					}catch (Exception e) {
						
					}
				}
				return false;
			}
		};
		
		moreGamesButton = new org.andengine.c.g.d_2(cameraWidth/2 + 195, 50,
				resources.rateRegion, vbom){
			
			@Override
			public boolean a(org.andengine.d.b.a_2 pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				
				if(pSceneTouchEvent.e() == MotionEvent.ACTION_DOWN){
					activity.showMoreGames();
				}
				return false;
			}
		};
		
		menuBar.d(removeAdsButton);
		menuBar.d(infoButton);
		menuBar.d(shareButton);
		menuBar.d(moreGamesButton);
		
		// a() is only called for removeAdsButton while ads are not removed, since its handler runs
		// purchaseAdRemoval.
		if(!activity.adsRemoved){
			a((org.andengine.c.e.d_2) removeAdsButton);
		}else{
			// With ads removed the button still gets menuBar.d and is set to k(0.5f), the same
			// value onPause sets.
			removeAdsButton.k(0.5f);
		}
		a((org.andengine.c.e.d_2) shareButton);
		a((org.andengine.c.e.d_2) infoButton);
		a((org.andengine.c.e.d_2) moreGamesButton);
		
		d(menuBar);
	}
	
	private void ensureMenuMessages(){
		if(menuMessages == null){
			// With cameraHeight 1280 this is (530 - 80 + 180)/2 = 315, the same y used for
			// levelsUnlockedText and the prompt texts. It reads levelStrip, bottomRow and menuBar, so the
			// two builders must have run. The null check makes it run once per scene.
			float offsetY = (levelStrip.y() - bottomRow[0].y() + menuBar.y())/2;
			menuMessages = new e_2(cameraWidth/2, offsetY, resources.mainMenuMessagesRegion, vbom);
			// a(0) and k 0 match the state playMenuMessages resets to, so the first replay starts
			// from the same point as later ones.
			menuMessages.a(0);
			menuMessages.k(0.0f);
			d(menuMessages);
		}
	}
	
	/**
	 * menuMessages is set back to index 0 and k 0 first, so the animation can be replayed from any
	 * state. The sequence totals 0.5 s plus 1 + 6 + 1 + 1 = 9 beats, 5.0 s at 120 bpm, and a(1)
	 * runs in the h callback.
	 */
	private void playMenuMessages(){
		menuMessages.a(0);
		menuMessages.k(0.0f);
		menuMessages.a(true);
		menuMessages.a(new p(
				new org.andengine.c.b.c_2(0.5f),
				new org.andengine.c.b.g(beatLength*1),
				new org.andengine.c.b.c_2(6*beatLength),
				new h(beatLength*1, new i.a_2() {
					
					@Override
					public void a(
							org.andengine.f.g.g<org.andengine.c.b_2> pModifier,
							org.andengine.c.b_2 pItem) {
						
						menuMessages.a(1);
					}
					
					@Override
					public void b(
							org.andengine.f.g.g<org.andengine.c.b_2> pModifier,
							org.andengine.c.b_2 pItem) {
						
					}
				}),
				new org.andengine.c.b.g(beatLength*1)
				)
		);
	}
	
	/**
	 * Three pieces at y 315, the sprite at 318, all at k 0 until showCollectPrompt sets k 1.0.
	 * collectText starts empty, takes the extra argument 15, and is the only piece whose text is
	 * replaced later.
	 */
	private void createUnlockText(){
		collectText = new org.andengine.c.h.b_2(cameraWidth/2, 315, resources.smallFont, "", 15,
				new org.andengine.c.h.c_2(org.andengine.f.a.a.a_2.CENTER), vbom);
		unlockText = new org.andengine.c.h.b_2(cameraWidth/2, 315, resources.smallFont, " to unlock",
				new org.andengine.c.h.c_2(org.andengine.f.a.a.a_2.CENTER), vbom);
		
		unlockSprite = new org.andengine.c.g.d_2(cameraWidth/2, 318, resources.collectStarRegion, vbom);
		
		collectText.k(0.0f);
		unlockText.k(0.0f);
		unlockSprite.k(0.0f);
		
		d(collectText);
		d(unlockText);
		d(unlockSprite);
	}
	
	/**
	 * The number shown is getRequiredStars() minus getTotalStarsCollected(), e.g. 30 and 22 give
	 * "collect 8  ", with no clamp, so a level whose requirement is already met would show 0 or
	 * less. The pieces are laid out and set to k 1.0 at once, and a posted Runnable adds their
	 * timed chains.
	 */
	private void showCollectPrompt(final int idx){
		
		collectText.a("collect " + (progressManager.levels[idx].getRequiredStars()-progressManager.getTotalStarsCollected()) + "  ");
		// baseX is cameraWidth/2 minus half the summed z() values. Each piece then goes to baseX
		// plus the z() of the pieces before it plus half its own. For example, z() of 100, 20 and
		// 80 around a centre of 360 give baseX 260 and positions 310, 370 and 420.
		float baseX = cameraWidth/2 -
				(collectText.z()+unlockSprite
						.z()+unlockText
						.z())/2;

		collectText.d(baseX+collectText.z()/2);
		unlockSprite.d(baseX+collectText
				.z()+unlockSprite
				.z()/2);
		unlockText.d(baseX+collectText
				.z()+unlockSprite
				.z()+unlockText
				.z()/2);
		
		collectText.k(1.0f);
		unlockText.k(1.0f);
		unlockSprite.k(1.0f);
		
		activity.a(new Runnable() {
			
			@Override
			public void run() {
				
				// When collectText.M() is above 0, O() runs on the three pieces and on
				// menuMessages before new chains are added; the test reads only collectText.
				if(collectText.M() > 0){
					collectText.O();
					unlockText.O();
					unlockSprite.O();
					menuMessages.O();
				}
				// c_2 for barLength*2, 4.0 s, then h over one beat, 0.5 s; that h's a callback
				// calls playMenuMessages, so the messages return 4.5 s after the tap. unlockText
				// and unlockSprite get the same two timings without a callback, so all three stay
				// in step.
				collectText.a(new p(
						new org.andengine.c.b.c_2(barLength*2),
						new h(beatLength, new i.a_2() {
							
							@Override
							public void a(
									org.andengine.f.g.g<org.andengine.c.b_2> pModifier,
									org.andengine.c.b_2 pItem) {
								playMenuMessages();
							}
							
							@Override
							public void b(
									org.andengine.f.g.g<org.andengine.c.b_2> pModifier,
									org.andengine.c.b_2 pItem) {
								
								activity.a(new Runnable() {
									
									@Override
									public void run() {
										
										if(collectText.M() > 0){
										}
										
									}
								});
							}
						})
						));
				unlockText.a(
						new p(
								new org.andengine.c.b.c_2(barLength*2),
								new h(beatLength)));
				unlockSprite.a(
						new p(
								new org.andengine.c.b.c_2(barLength*2),
								new h(beatLength)));
			}
		});
	}
	
	/**
	 * Slides the strip (selectedLevel+1) cameraWidths over 1 + 0.5*selectedLevel s, e.g. 2.5 s
	 * for zone 3, so it ends on the zone chosen in initScene. The callback then sets trackIndex
	 * 0, zoneIndex and the arrows for that zone.
	 */
	private void startLevelIntro(){
		// tileBoard moves 400 down over 1.0 s, from y 500 to 100 with cameraHeight 1280, while
		// playButton and every tile get h(1f); the strip slide below starts at the same moment.
		tileBoard.a(
				new k(
						1.0f,
						tileBoard.x(), tileBoard.y(),
						tileBoard.x(), tileBoard.y() - 400,
						new i.a_2() {
							
							@Override
							public void a(
									org.andengine.f.g.g<org.andengine.c.b_2> pModifier,
									org.andengine.c.b_2 pItem) {
								
							}
							
							@Override
							public void b(
									org.andengine.f.g.g<org.andengine.c.b_2> pModifier,
									org.andengine.c.b_2 pItem) {
								
							}
						},
					g.a()));
		playButton.a(new h(1f, g.a()));
		for(int i = 0; i < tiles.length; i++){
			
			for(int j = 0; j < tiles[i].length; j++){
				tiles[i][j].a(new h(1f, g.a()));
			}
		}
		levelStrip.a(
			new k(
				1.0f + 0.5f*selectedLevel,
				levelStrip.x(), levelStrip.y(),
				levelStrip.x() - (selectedLevel+1)*cameraWidth, levelStrip.y(),
				new i.a_2()
				{
	
					@Override
					public void a(
							final org.andengine.f.g.g<org.andengine.c.b_2> pModifier,
							final org.andengine.c.b_2 pItem) {
						// trackIndex 0 ends the -1 state that playButton's handler checks, so
						// later playButton taps only slide the strip and recolour the background.
						trackManager.trackIndex = 0;
						stepIndex = 0;
						MainMenuScene.this.b((org.andengine.c.e.d_2) playButton);
						zoneIndex = selectedLevel;
						
						// The arrow setup matches the other zone switches: next for zones 0 to 2,
						// prev for 1 to 3; a selectedLevel outside 0 to 3 sets neither.
						switch(selectedLevel){
						case 0:
							nextArrow.a(new org.andengine.c.b.g(0.25f));
							MainMenuScene.this.a((org.andengine.c.e.d_2) nextArrow);
							break;
						case 1:
							nextArrow.a(new org.andengine.c.b.g(0.25f));
							MainMenuScene.this.a((org.andengine.c.e.d_2) nextArrow);
							prevArrow.a(new org.andengine.c.b.g(0.25f));
							MainMenuScene.this.a((org.andengine.c.e.d_2) prevArrow);
							break;
						case 2:
							nextArrow.a(new org.andengine.c.b.g(0.25f));
							MainMenuScene.this.a((org.andengine.c.e.d_2) nextArrow);
							prevArrow.a(new org.andengine.c.b.g(0.25f));
							MainMenuScene.this.a((org.andengine.c.e.d_2) prevArrow);
							break;
						case 3:
							prevArrow.a(new org.andengine.c.b.g(0.25f));
							MainMenuScene.this.a((org.andengine.c.e.d_2) prevArrow);
							break;
						}
					}
	
					@Override
					public void b(
							final org.andengine.f.g.g<org.andengine.c.b_2> pModifier,
							final org.andengine.c.b_2 pItem) {
						
					}
				},
				g.a()));
	}
	
	/**
	 * Creates tileBoard and the 32 tiles but does not pass them to tileBoard.d or d; initScene
	 * does that, so any other caller must do the same itself.
	 */
	public void buildTileBoard(){
		// With cameraHeight 1280 the y is 640 - 140 = 500.
		tileBoard = new Shape(cameraWidth/2, cameraHeight/2 - cameraHeight*0.109375f, cameraWidth, 100);
		System.out.println("Offset: " + cameraHeight*0.109375f);
		System.out.println("Calc position: " + (cameraHeight/2 - cameraHeight*0.109375f));
		System.out.println("startEntity Y: " + tileBoard.y());
		System.out.println("screenHeight: " + cameraHeight);
		// The second dimension is 1, so every inner j loop in this class runs once per row;
		// tiles.length/2 = 16 splits the left and right halves used by all the position, k and
		// pattern formulas.
		tiles = new org.andengine.c.g.d_2[32][1];
		for (int i = 0; i < tiles.length; i++) {
			for(int j = 0; j < tiles[i].length; j++){
				// Left tiles run from cameraWidth/2 - 715 (i 0) to -175 (i 15) in steps of 36,
				// and right tiles from +175 (i 16) to +715 (i 31). That leaves a 350 gap around
				// the centre where playButton sits. Tile i mirrors tile 31 - i.
				if(i < tiles.length/2){
					tiles[i][j] = new org.andengine.c.g.d_2(cameraWidth/2 - 540-175 + i*36, 50, 
							resources.roundedChevronRegion, vbom);

					// Left tiles get 1.0 - (16 - i)*0.065, from 0.935 at i 15 down to -0.04 at i
					// 0; right tiles get 1.0 - (i - 16)*0.065, from 1.0 at i 16 to 0.025 at i 31.
					// applyPattern reapplies these same formulas at its end.
					tiles[i][j].k(1.0f - (tiles.length/2-i)*0.065f);
				}else{
					tiles[i][j] = new org.andengine.c.g.d_2(cameraWidth/2 + 175 + (i-tiles.length/2)*36, 50, 
							resources.roundedChevronRegion, vbom);
					// Right tiles get the same f(180) that prevArrow gets relative to nextArrow,
					// so the two halves use the chevron region turned opposite ways.
					tiles[i][j].f(180);
					tiles[i][j].k(1.0f - (i-tiles.length/2)*0.065f);
				}
				tiles[i][j].b(true);
				tiles[i][j].a(GL_SRC_ALPHA, GL_ONE);
			}
		}
		
	}
	
	/**
	 * recycleStar and obtainStar are the only uses of starPool after initStars creates it; the
	 * spawner callback obtains through obtainStar and starCleaner returns through recycleStar.
	 */
	protected void recycleStar(final MovingSprite move) {
		starPool.c(move);
	} 
	
	protected MovingSprite obtainStar(){
		return starPool.e();
		
	}
	
	/**
	 * Each call makes a new Random, a starEmitter built with glowAtlas and 200, a grey starColor
	 * of 180/255 per channel, a full-camera starLayer and a new static starPool, then the spawner
	 * and cleaner handlers; stars is replaced too, so earlier stars are no longer tracked.
	 */
	public void initStars(){
		
		random = new Random();
		
		starEmitter = new org.andengine.c.g.a.c_2(0,0,resources.glowAtlas,200, vbom);
		starColor = new org.andengine.f.a.b.a_2(180f/255f, 180f/255f, 180f/255f);
		starLayer = new org.andengine.c.a_2(cameraWidth/2, cameraHeight/2, cameraWidth, cameraHeight);
		
		starPool = new MovingSpritePool(resources.glowCircleRegion);
		stars = new LinkedList<MovingSprite>();
		
		// The callback given with 0.1f and true obtains one star per run and sets its look and
		// motion. A star joins starEmitter only while J() < c(), but it is added to stars either
		// way, so starCleaner still recycles it.
		starSpawner = new org.andengine.b.b.c.b_2(0.1f, true, new org.andengine.b.b.c.a_2(){
			@Override
			public void a(org.andengine.b.b.c.b_2 pTimerHandler) {
				MovingSprite star = obtainStar();
				stars.add(star);
				star.b(false);
				star.b(starColor);
				// nextInt(2) picks the sign and the magnitude is 0.1 plus nextFloat(), in [0.1,
				// 1.1), so no star gets a rotationSpeed strictly between -0.1 and 0.1.
				if(random.nextInt(2) == 0){
					star.rotationSpeed = 0.1f + random.nextFloat();
				}else{
					star.rotationSpeed = -0.1f - random.nextFloat();
				}
				
				star.f(360f * random.nextFloat());
				star.k(0.35f);
				// t is in [0.5, 1.0), so the value passed to i is (0.8t³ + 0.01)*2, from 0.22 at t
				// 0.5 up to just under 1.62.
				float t = random.nextFloat()*0.5f + 0.5f;
				star.i((t*(t*t)*0.8f + 0.01f)*2);
				// Half of C() feeds the speed formula; e.g. a half-value of 0.5 gives 8*0.125 +
				// 1.5 = 2.5, and speed is never below 1.5 while C() is not negative.
				float midStarLeeway = star.C() / 2;
				
				// Larger stars fall faster, on a cubic curve
				star.speed = midStarLeeway*(8*midStarLeeway*midStarLeeway) + 1.5f;
				// x spans 120 past each side of 0..cameraWidth, and y starts half of A() beyond
				// cameraHeight.
				star.b(-120+random.nextFloat()*(cameraWidth+240), cameraHeight + star.A()/2);
				
				if(starEmitter.J() < starEmitter.c())
					starEmitter.b(star);
			}
		});
		
		starEmitter.a(GL_SRC_ALPHA, GL_ONE);
		starLayer.d(starEmitter);
		
		starCleaner = new org.andengine.b.b.d_2(){
			@Override
			public void o_() {
				
			}
			@Override
			public void a_(float pSecondsElapsed) {
				for(MovingSprite star : stars){
					// A star counts as gone once y() is at or below -A(). The same A() set its
					// start at cameraHeight + A()/2, above the top.
					if(star.y() <= -star.A()){
						expiredStars.add(star);
						recycleStar(star);
					}
				}
				stars.removeAll(expiredStars);
				expiredStars.clear();
			}
		};
		
		d(starLayer);
		a(starSpawner);
		a(starCleaner);
	}
	
	/**
	 * O() runs on every tile first, then the case for idx builds chains of b_2 and c_2 steps; case
	 * 0 builds them at once and cases 1 to 24 inside a Runnable passed to resources.engine.a. An
	 * idx with no case leaves every tile without a new chain. Every tile's k is then set back to
	 * the buildTileBoard values.
	 */
	public void applyPattern(int idx){
		for(int i = 0; i < tiles.length; i++){
			for(int j = 0; j < tiles[i].length; j++){
				tiles[i][j].O();
			}
		}
		
		switch(idx){
		// All tiles alike, no delay: 0.5 s from palette[0] to palette[2], 1.5 s of c_2, 0.5 s from
		// palette[0] to palette[1], 1.5 s more, a 4.0 s loop.
		case 0:
			for(int i = 0; i < tiles.length; i++){
				for(int j = 0; j < tiles[i].length; j++){
					tiles[i][j].a(
							new j(
								new p(
									new org.andengine.c.b.b_2(barLength/4, palette[0], palette[2]),
									new org.andengine.c.b.c_2(barLength-beatLength),
									new org.andengine.c.b.b_2(barLength/4, palette[0], palette[1]),
									new org.andengine.c.b.c_2(barLength-beatLength)
									)
								)
							);
				}
			}
			break;
		case 1:
			resources.engine.a(new Runnable() {
				
				@Override
				public void run() {
					
					for(int i = 0; i < tiles.length; i++){
						for(int j = 0; j < tiles[i].length; j++){
							// Left tile i waits i*barLength/32 = i*0.0625 s and right tile i waits
							// (31-i)*0.0625 s, so tiles i and 31-i start together: both outer ends
							// at 0, tiles 15 and 16 at 0.9375 s. Each loop is four 1 s b_2 steps,
							// each followed by 1 s of c_2, through palette 1 to 3, 3 to 2, 2 to 0
							// and 0 to 1: 8 s.
							if(i < tiles.length/2){
								tiles[i][j].a(
										new p(
											new org.andengine.c.b.c_2(i*(barLength/32)),
											new j(
												new p(
													new org.andengine.c.b.b_2(2*beatLength, palette[1], palette[3]),
													new org.andengine.c.b.c_2(barLength-2*beatLength),
													new org.andengine.c.b.b_2(2*beatLength, palette[3], palette[2]),
													new org.andengine.c.b.c_2(barLength-2*beatLength),
													new org.andengine.c.b.b_2(2*beatLength, palette[2], palette[0]),
													new org.andengine.c.b.c_2(barLength-2*beatLength),
													new org.andengine.c.b.b_2(2*beatLength, palette[0], palette[1]),
													new org.andengine.c.b.c_2(barLength-2*beatLength)
													)
												)
											)
										);
							}else{
								tiles[i][j].a(
										new p(
											new org.andengine.c.b.c_2((tiles.length/2 - (i-tiles.length/2) - 1)*(barLength/32)),
											new j(
												new p(
													new org.andengine.c.b.b_2(2*beatLength, palette[1], palette[3]),
													new org.andengine.c.b.c_2(barLength-2*beatLength),
													new org.andengine.c.b.b_2(2*beatLength, palette[3], palette[2]),
													new org.andengine.c.b.c_2(barLength-2*beatLength),
													new org.andengine.c.b.b_2(2*beatLength, palette[2], palette[0]),
													new org.andengine.c.b.c_2(barLength-2*beatLength),
													new org.andengine.c.b.b_2(2*beatLength, palette[0], palette[1]),
													new org.andengine.c.b.c_2(barLength-2*beatLength)
													)
												)
											)
										);
							}
						}
					}
				}
			});
			
			break;
		case 2:
			resources.engine.a(new Runnable() {
				
				@Override
				public void run() {
					for(int i = 0; i < tiles.length; i++){
						for(int j = 0; j < tiles[i].length; j++){
							// Delays of i beats on the left and (31-i) beats on the right, e.g. 0
							// s at tiles 0 and 31 and 7.5 s at tiles 15 and 16; each loop is 1 +
							// 15 + 1 + 15 = 32 beats, 16 s.
							if(i < tiles.length/2){
								tiles[i][j].a(
										new p(
												new org.andengine.c.b.c_2(i*beatLength),
												new j(
													new p(
														new org.andengine.c.b.b_2(beatLength, palette[1], palette[3]),
														new org.andengine.c.b.c_2(15*beatLength),
														new org.andengine.c.b.b_2(beatLength, palette[2], palette[0]),
														new org.andengine.c.b.c_2(15*beatLength)
														)
													)
												)
										);
							}else{
								tiles[i][j].a(
										new p(
												new org.andengine.c.b.c_2((tiles.length/2 - (i-tiles.length/2 + 1))*beatLength),
												new j(
													new p(
														new org.andengine.c.b.b_2(beatLength, palette[1], palette[3]),
														new org.andengine.c.b.c_2(15*beatLength),
														new org.andengine.c.b.b_2(beatLength, palette[2], palette[0]),
														new org.andengine.c.b.c_2(15*beatLength)
														)
													)
												)
										);
							}
						}
					}
				}
			});
			
			break;
		case 3:
			resources.engine.a(new Runnable() {
				
				@Override
				public void run() {
					for(int i = 0; i < tiles.length; i++){
						for(int j = 0; j < tiles[i].length; j++){
							// Only tiles 15 and 16 (tiles.length/2) loop the 2 s palette[1] to
							// palette[3] step; every other tile loops one 8 s b_2 whose two
							// colours are both palette[2].
							if(i == 15 || i == tiles.length/2){
								tiles[i][j].a(
										new p(
											new j(
												new p(
													new org.andengine.c.b.b_2(barLength, palette[1], palette[3])
													)
												)
											)
										);
							}else{
							
								tiles[i][j].a(
										new j(
											new p(
												new org.andengine.c.b.b_2(4*barLength, palette[2], palette[2])
												)
											)
										);
							}
								
						}
					}
				}
			});
			break;
		case 4:
			resources.engine.a(new Runnable() {
				
				@Override
				public void run() {
					for(int i = 0; i < tiles.length; i++){
						for(int j = 0; j < tiles[i].length; j++){
							// Left even and right odd tiles start palette[1] to palette[3]; the
							// rest start the other way. Since i and 31-i differ in parity, mirror
							// tiles such as 0 and 31 share a chain and neighbours alternate. Each
							// half of the loop is one bar, 2 s.
							if(i < tiles.length/2){
								if(i%2==0){
									tiles[i][j].a(
											new p(
												new j(
													new p(
														new org.andengine.c.b.b_2(barLength, palette[1], palette[3]),
														new org.andengine.c.b.b_2(barLength, palette[3], palette[1])
														)
													)
												)
											);
								}else{
									tiles[i][j].a(
											new p(
												new j(
													new p(
														new org.andengine.c.b.b_2(barLength, palette[3], palette[1]),
														new org.andengine.c.b.b_2(barLength, palette[1], palette[3])
														)
													)
												)
											);
								}
							}else{
								if(i%2==1){
									tiles[i][j].a(
											new p(
												new j(
													new p(
														new org.andengine.c.b.b_2(barLength, palette[1], palette[3]),
														new org.andengine.c.b.b_2(barLength, palette[3], palette[1])
														)
													)
												)
											);
								}else{
									tiles[i][j].a(
											new p(
												new j(
													new p(
														new org.andengine.c.b.b_2(barLength, palette[3], palette[1]),
														new org.andengine.c.b.b_2(barLength, palette[1], palette[3])
														)
													)
												)
											);
								}
							}
						}
					}
				}
			});
			
			break;
		case 5:
			resources.engine.a(new Runnable() {
				
				@Override
				public void run() {
					for(int i = 0; i < tiles.length; i++){
						for(int j = 0; j < tiles[i].length; j++){
							// Every tile gets 8 s from palette[1] to palette[3] and 8 s back with
							// no delay, so all tiles stay identical.
							tiles[i][j].a(
									new j(
											new p(
												new org.andengine.c.b.b_2(4*barLength, palette[1], palette[3]),
												new org.andengine.c.b.b_2(4*barLength, palette[3], palette[1])
												)
											)
									);
						}
					}
				}
			});
			break;
		case 6:
			resources.engine.a(new Runnable() {
				
				@Override
				public void run() {
					for(int i = 0; i < tiles.length; i++){
						for(int j = 0; j < tiles[i].length; j++){
							// Tiles 15 and 16 repeat four one-beat palette[3] to palette[0] steps,
							// each followed by one beat of c_2, 4 s a loop; cases 7, 8 and 9 give
							// these two tiles the same chain. The other tiles run four 8 s steps,
							// 32 s in all: 1 to 2, 2 to 1, 1 to 2, 2 to 0.
							if(i == 15 || i == tiles.length/2){
								tiles[i][j].a(
										new p(
											new j(
												new p(
													new org.andengine.c.b.b_2(beatLength, palette[3], palette[0]),
													new org.andengine.c.b.c_2(beatLength),
													new org.andengine.c.b.b_2(beatLength, palette[3], palette[0]),
													new org.andengine.c.b.c_2(beatLength),
													new org.andengine.c.b.b_2(beatLength, palette[3], palette[0]),
													new org.andengine.c.b.c_2(beatLength),
													new org.andengine.c.b.b_2(beatLength, palette[3], palette[0]),
													new org.andengine.c.b.c_2(beatLength)
													)
												)
											)
										);
							}else{
								tiles[i][j].a(
										new j(
											new p(
												new org.andengine.c.b.b_2(4*barLength, palette[1], palette[2]),
												new org.andengine.c.b.b_2(4*barLength, palette[2], palette[1]),
												new org.andengine.c.b.b_2(4*barLength, palette[1], palette[2]),
												new org.andengine.c.b.b_2(4*barLength, palette[2], palette[0])
												)
											)
										);
							}
						}
					}
				}
			});
			break;
		case 7:
			resources.engine.a(new Runnable() {
				
				@Override
				public void run() {
					for(int i = 0; i < tiles.length; i++){
						for(int j = 0; j < tiles[i].length; j++){
							if(i == 15 || i == tiles.length/2){
								tiles[i][j].a(
										new p(
												new j(
													new p(
													new org.andengine.c.b.b_2(beatLength, palette[3], palette[0]),
													new org.andengine.c.b.c_2(beatLength),
													new org.andengine.c.b.b_2(beatLength, palette[3], palette[0]),
													new org.andengine.c.b.c_2(beatLength),
													new org.andengine.c.b.b_2(beatLength, palette[3], palette[0]),
													new org.andengine.c.b.c_2(beatLength),
													new org.andengine.c.b.b_2(beatLength, palette[3], palette[0]),
													new org.andengine.c.b.c_2(beatLength)
															)
												)
										)
									);
							}else{
								// Outside tiles wait half a beat plus i beats on the left or
								// (31-i) beats on the right, e.g. 0.25 s at tile 0 and 7.25 s at
								// tile 14, then loop one beat of palette[3] to palette[0] and
								// seven beats of c_2, 4 s per loop.
								if(i < tiles.length/2){
									tiles[i][j].a(
											new p(
													new org.andengine.c.b.c_2(i*beatLength + 0.5f*beatLength),
													new j(
														new p(
														new org.andengine.c.b.b_2(beatLength, palette[3], palette[0]),
														new org.andengine.c.b.c_2(7*beatLength)
																)
													)
											)
										);
								}else{
									tiles[i][j].a(
											new p(
													new org.andengine.c.b.c_2((tiles.length/2 - (i-tiles.length/2 + 1))*beatLength + 0.5f*beatLength),
													new j(
														new p(
														new org.andengine.c.b.b_2(beatLength, palette[3], palette[0]),
														new org.andengine.c.b.c_2(7*beatLength)
																)
													)
											)
										);
								}
							}
						}
					}
				}
			});
			
			break; 
		case 8:
			resources.engine.a(new Runnable() {
				
				@Override
				public void run() {
					for(int i = 0; i < tiles.length; i++){
						for(int j = 0; j < tiles[i].length; j++){
							if(i == 15 || i == tiles.length/2){
								tiles[i][j].a(
										new p(
											new j(
												new p(
													new org.andengine.c.b.b_2(beatLength, palette[3], palette[0]),
													new org.andengine.c.b.c_2(beatLength),
													new org.andengine.c.b.b_2(beatLength, palette[3], palette[0]),
													new org.andengine.c.b.c_2(beatLength),
													new org.andengine.c.b.b_2(beatLength, palette[3], palette[0]),
													new org.andengine.c.b.c_2(beatLength),
													new org.andengine.c.b.b_2(beatLength, palette[3], palette[0]),
													new org.andengine.c.b.c_2(beatLength)
													)
												)
											)
										);
							}else{
								// Delays of two beats per step, i seconds on the left and (31-i)
								// seconds on the right at 120 bpm, e.g. 14 s for tile 14; each
								// loop is 1 + 3 + 1 + 3 = 8 beats, 4 s, with two palette[2] to
								// palette[1] steps.
								if(i < tiles.length/2){
									tiles[i][j].a(
											new p(
												new org.andengine.c.b.c_2(i*(2*beatLength)),
												new j(
													new p(
														new org.andengine.c.b.b_2(beatLength, palette[2], palette[1]),
														new org.andengine.c.b.c_2(3*beatLength),
														new org.andengine.c.b.b_2(beatLength, palette[2], palette[1]),
														new org.andengine.c.b.c_2(3*beatLength)
														)
													)
												)
										);
								}else{
									tiles[i][j].a(
											new p(
												new org.andengine.c.b.c_2((tiles.length/2 - (i-tiles.length/2 + 1))*(2*beatLength)),
												new j(
													new p(
														new org.andengine.c.b.b_2(beatLength, palette[2], palette[1]),
														new org.andengine.c.b.c_2(3*beatLength),
														new org.andengine.c.b.b_2(beatLength, palette[2], palette[1]),
														new org.andengine.c.b.c_2(3*beatLength)
														)
													)
												)
										);
								}
							}
						}
					}
				}
			});
			
			break;
		case 9:
			resources.engine.a(new Runnable() {
				
				@Override
				public void run() {
					for(int i = 0; i < tiles.length; i++){
						for(int j = 0; j < tiles[i].length; j++){
							if(i == 15 || i == tiles.length/2){
								tiles[i][j].a(
										new p(
											new j(
												new p(
													new org.andengine.c.b.b_2(beatLength, palette[3], palette[0]),
													new org.andengine.c.b.c_2(beatLength),
													new org.andengine.c.b.b_2(beatLength, palette[3], palette[0]),
													new org.andengine.c.b.c_2(beatLength),
													new org.andengine.c.b.b_2(beatLength, palette[3], palette[0]),
													new org.andengine.c.b.c_2(beatLength),
													new org.andengine.c.b.b_2(beatLength, palette[3], palette[0]),
													new org.andengine.c.b.c_2(beatLength)
													)
												)
											)
										);
							}else{
								// Apart from the centre pair, only tiles 14 and 17 (tiles.length/2
								// + 1) get a chain: half a beat of c_2, then a looping one-beat
								// palette[3] to palette[0] step. Every other tile is left with no
								// chain after the O() at the top.
								if(i == 14 || i == tiles.length/2+1){
									tiles[i][j].a(
											new p(
												new org.andengine.c.b.c_2(0.5f * beatLength),
												new j(
													new p(
														new org.andengine.c.b.b_2(beatLength, palette[3], palette[0])
														)
													)
												)
										);
								}
							}
						}
					}
				}
			});
			
			break;
		case 10:
			resources.engine.a(new Runnable() {
				
				@Override
				public void run() {
					for(int i = 0; i < tiles.length; i++){
						for(int j = 0; j < tiles[i].length; j++){
							// All tiles get b(palette[0]) first; then tiles 12 to 15 and their
							// mirrors 19 to 16 run four-beat loops with their one-beat step at
							// beat 0, 1, 2 and 3 in that order, so the step moves from tiles 12
							// and 19 toward the centre each beat and repeats every 2 s.
							tiles[i][j].b(palette[0]);
						}
					}
					
					for(int j = 0; j < tiles[0].length; j++){
						tiles[12][j].a(
								new p(
									new j(
										new p(
											new org.andengine.c.b.b_2(beatLength, palette[1], palette[0]),
											new org.andengine.c.b.c_2(3*beatLength)
											)
										)
									)
								);
						
						tiles[13][j].a(
								new p(
									new j(
										new p(
											new org.andengine.c.b.c_2(beatLength),
											new org.andengine.c.b.b_2(beatLength, palette[1], palette[0]),
											new org.andengine.c.b.c_2(2*beatLength)
											)
										)
									)
								);
						tiles[14][j].a(
								new p(
									new j(
										new p(
											new org.andengine.c.b.c_2(2*beatLength),
											new org.andengine.c.b.b_2(beatLength, palette[1], palette[0]),
											new org.andengine.c.b.c_2(1*beatLength)
											)
										)
									)
								);
						tiles[15][j].a(
								new p(
									new j(
										new p(
											new org.andengine.c.b.c_2(3*beatLength),
											new org.andengine.c.b.b_2(beatLength, palette[1], palette[0])
											)
										)
									)
								);
						
						tiles[19][j].a(
								new p(
									new j(
										new p(
											new org.andengine.c.b.b_2(beatLength, palette[1], palette[0]),
											new org.andengine.c.b.c_2(3*beatLength)
											)
										)
									)
								);
						
						tiles[18][j].a(
								new p(
									new j(
										new p(
											new org.andengine.c.b.c_2(beatLength),
											new org.andengine.c.b.b_2(beatLength, palette[1], palette[0]),
											new org.andengine.c.b.c_2(2*beatLength)
											)
										)
									)
								);
						tiles[17][j].a(
								new p(
									new j(
										new p(
											new org.andengine.c.b.c_2(2*beatLength),
											new org.andengine.c.b.b_2(beatLength, palette[1], palette[0]),
											new org.andengine.c.b.c_2(1*beatLength)
											)
										)
									)
								);
						tiles[16][j].a(
								new p(
									new j(
										new p(
											new org.andengine.c.b.c_2(3*beatLength),
											new org.andengine.c.b.b_2(beatLength, palette[1], palette[0])
											)
										)
									)
								);
					}
				}
			});
			
			break;
		case 11:
			resources.engine.a(new Runnable() {
				
				@Override
				public void run() {
					for(int i = 0; i < tiles.length; i++){
						for(int j = 0; j < tiles[i].length; j++){
							tiles[i][j].b(palette[0]);
						}
					}
					
					// The four-tile group of case 10 repeated in eight blocks: 0 to 3, 4 to 7, 8
					// to 11 and 12 to 15 step upward in index, and 19 to 16, 23 to 20, 27 to 24
					// and 31 to 28 step downward, so in every block the step moves one tile per
					// beat toward the centre.
					for(int j = 0; j < tiles[0].length; j++){
						tiles[0][j].a(
								new p(
									new j(
										new p(
											new org.andengine.c.b.b_2(beatLength, palette[1], palette[0]),
											new org.andengine.c.b.c_2(3*beatLength)
											)
										)
									)
								);
						
						tiles[1][j].a(
								new p(
									new j(
										new p(
											new org.andengine.c.b.c_2(beatLength),
											new org.andengine.c.b.b_2(beatLength, palette[1], palette[0]),
											new org.andengine.c.b.c_2(2*beatLength)
											)
										)
									)
								);
						tiles[2][j].a(
								new p(
									new j(
										new p(
											new org.andengine.c.b.c_2(2*beatLength),
											new org.andengine.c.b.b_2(beatLength, palette[1], palette[0]),
											new org.andengine.c.b.c_2(1*beatLength)
											)
										)
									)
								);
						tiles[3][j].a(
								new p(
									new j(
										new p(
											new org.andengine.c.b.c_2(3*beatLength),
											new org.andengine.c.b.b_2(beatLength, palette[1], palette[0])
											)
										)
									)
								);
						
						tiles[4][j].a(
								new p(
									new j(
										new p(
											new org.andengine.c.b.b_2(beatLength, palette[1], palette[0]),
											new org.andengine.c.b.c_2(3*beatLength)
											)
										)
									)
								);
						
						tiles[5][j].a(
								new p(
									new j(
										new p(
											new org.andengine.c.b.c_2(beatLength),
											new org.andengine.c.b.b_2(beatLength, palette[1], palette[0]),
											new org.andengine.c.b.c_2(2*beatLength)
											)
										)
									)
								);
						tiles[6][j].a(
								new p(
									new j(
										new p(
											new org.andengine.c.b.c_2(2*beatLength),
											new org.andengine.c.b.b_2(beatLength, palette[1], palette[0]),
											new org.andengine.c.b.c_2(1*beatLength)
											)
										)
									)
								);
						tiles[7][j].a(
								new p(
									new j(
										new p(
											new org.andengine.c.b.c_2(3*beatLength),
											new org.andengine.c.b.b_2(beatLength, palette[1], palette[0])
											)
										)
									)
								);

						tiles[8][j].a(
								new p(
									new j(
										new p(
											new org.andengine.c.b.b_2(beatLength, palette[1], palette[0]),
											new org.andengine.c.b.c_2(3*beatLength)
											)
										)
									)
								);
						
						tiles[9][j].a(
								new p(
									new j(
										new p(
											new org.andengine.c.b.c_2(beatLength),
											new org.andengine.c.b.b_2(beatLength, palette[1], palette[0]),
											new org.andengine.c.b.c_2(2*beatLength)
											)
										)
									)
								);
						
						tiles[10][j].a(
								new p(
									new j(
										new p(
											new org.andengine.c.b.c_2(2*beatLength),
											new org.andengine.c.b.b_2(beatLength, palette[1], palette[0]),
											new org.andengine.c.b.c_2(1*beatLength)
											)
										)
									)
								);
						tiles[11][j].a(
								new p(
									new j(
										new p(
											new org.andengine.c.b.c_2(3*beatLength),
											new org.andengine.c.b.b_2(beatLength, palette[1], palette[0])
											)
										)
									)
								);

						tiles[12][j].a(
								new p(
									new j(
										new p(
											new org.andengine.c.b.b_2(beatLength, palette[1], palette[0]),
											new org.andengine.c.b.c_2(3*beatLength)
											)
										)
									)
								);
						
						tiles[13][j].a(
								new p(
									new j(
										new p(
											new org.andengine.c.b.c_2(beatLength),
											new org.andengine.c.b.b_2(beatLength, palette[1], palette[0]),
											new org.andengine.c.b.c_2(2*beatLength)
											)
										)
									)
								);
						tiles[14][j].a(
								new p(
									new j(
										new p(
											new org.andengine.c.b.c_2(2*beatLength),
											new org.andengine.c.b.b_2(beatLength, palette[1], palette[0]),
											new org.andengine.c.b.c_2(1*beatLength)
											)
										)
									)
								);
						tiles[15][j].a(
								new p(
									new j(
										new p(
											new org.andengine.c.b.c_2(3*beatLength),
											new org.andengine.c.b.b_2(beatLength, palette[1], palette[0])
											)
										)
									)
								);
						
						tiles[19][j].a(
								new p(
									new j(
										new p(
											new org.andengine.c.b.b_2(beatLength, palette[1], palette[0]),
											new org.andengine.c.b.c_2(3*beatLength)
											)
										)
									)
								);
						
						tiles[18][j].a(
								new p(
									new j(
										new p(
											new org.andengine.c.b.c_2(beatLength),
											new org.andengine.c.b.b_2(beatLength, palette[1], palette[0]),
											new org.andengine.c.b.c_2(2*beatLength)
											)
										)
									)
								);
						tiles[17][j].a(
								new p(
									new j(
										new p(
											new org.andengine.c.b.c_2(2*beatLength),
											new org.andengine.c.b.b_2(beatLength, palette[1], palette[0]),
											new org.andengine.c.b.c_2(1*beatLength)
											)
										)
									)
								);
						tiles[16][j].a(
								new p(
									new j(
										new p(
											new org.andengine.c.b.c_2(3*beatLength),
											new org.andengine.c.b.b_2(beatLength, palette[1], palette[0])
											)
										)
									)
								);

						tiles[23][j].a(
								new p(
									new j(
										new p(
											new org.andengine.c.b.b_2(beatLength, palette[1], palette[0]),
											new org.andengine.c.b.c_2(3*beatLength)
											)
										)
									)
								);
						
						tiles[22][j].a(
								new p(
									new j(
										new p(
											new org.andengine.c.b.c_2(beatLength),
											new org.andengine.c.b.b_2(beatLength, palette[1], palette[0]),
											new org.andengine.c.b.c_2(2*beatLength)
											)
										)
									)
								);
						tiles[21][j].a(
								new p(
									new j(
										new p(
											new org.andengine.c.b.c_2(2*beatLength),
											new org.andengine.c.b.b_2(beatLength, palette[1], palette[0]),
											new org.andengine.c.b.c_2(1*beatLength)
											)
										)
									)
								);
						tiles[20][j].a(
								new p(
									new j(
										new p(
											new org.andengine.c.b.c_2(3*beatLength),
											new org.andengine.c.b.b_2(beatLength, palette[1], palette[0])
											)
										)
									)
								);

						tiles[27][j].a(
								new p(
									new j(
										new p(
											new org.andengine.c.b.b_2(beatLength, palette[1], palette[0]),
											new org.andengine.c.b.c_2(3*beatLength)
											)
										)
									)
								);
						
						tiles[26][j].a(
								new p(
									new j(
										new p(
											new org.andengine.c.b.c_2(beatLength),
											new org.andengine.c.b.b_2(beatLength, palette[1], palette[0]),
											new org.andengine.c.b.c_2(2*beatLength)
											)
										)
									)
								);
						tiles[25][j].a(
								new p(
									new j(
										new p(
											new org.andengine.c.b.c_2(2*beatLength),
											new org.andengine.c.b.b_2(beatLength, palette[1], palette[0]),
											new org.andengine.c.b.c_2(1*beatLength)
											)
										)
									)
								);
						tiles[24][j].a(
								new p(
									new j(
										new p(
											new org.andengine.c.b.c_2(3*beatLength),
											new org.andengine.c.b.b_2(beatLength, palette[1], palette[0])
											)
										)
									)
								);

						tiles[31][j].a(
								new p(
									new j(
										new p(
											new org.andengine.c.b.b_2(beatLength, palette[1], palette[0]),
											new org.andengine.c.b.c_2(3*beatLength)
											)
										)
									)
								);
						
						tiles[30][j].a(
								new p(
									new j(
										new p(
											new org.andengine.c.b.c_2(beatLength),
											new org.andengine.c.b.b_2(beatLength, palette[1], palette[0]),
											new org.andengine.c.b.c_2(2*beatLength)
											)
										)
									)
								);
						tiles[29][j].a(
								new p(
									new j(
										new p(
											new org.andengine.c.b.c_2(2*beatLength),
											new org.andengine.c.b.b_2(beatLength, palette[1], palette[0]),
											new org.andengine.c.b.c_2(1*beatLength)
											)
										)
									)
								);
						tiles[28][j].a(
								new p(
									new j(
										new p(
											new org.andengine.c.b.c_2(3*beatLength),
											new org.andengine.c.b.b_2(beatLength, palette[1], palette[0])
											)
										)
									)
								);
					}
				}
			});
			break;
			
		case 12:
			resources.engine.a(new Runnable() {
				
				@Override
				public void run() {
					for(int i = 0; i < tiles.length; i++){
						for(int j = 0; j < tiles[i].length; j++){
							tiles[i][j].b(palette[0]);
						}
					}
					
					for(int j = 0; j < tiles[0].length; j++){
						// Tiles 12 to 15 and 19 to 16 cycle palette colours one beat apart: after
						// each step tile 12 shows 0, 1, 2, 3, tile 13 shows 3, 0, 1, 2, tile 14 2,
						// 3, 0, 1 and tile 15 1, 2, 3, 0, with 19, 18, 17 and 16 matching them, so
						// neighbours differ by one index at every beat.
						tiles[12][j].a(
								new j(
										new p(
											new org.andengine.c.b.b_2(0.000000001f, palette[3], palette[0]),
											new org.andengine.c.b.c_2(beatLength*1),
											new org.andengine.c.b.b_2(0.000000001f, palette[0], palette[1]),
											new org.andengine.c.b.c_2(beatLength*1),
											new org.andengine.c.b.b_2(0.000000001f, palette[1], palette[2]),
											new org.andengine.c.b.c_2(beatLength*1),
											new org.andengine.c.b.b_2(0.000000001f, palette[2], palette[3]),
											new org.andengine.c.b.c_2(beatLength*1)
											)
										)
								);
						
						tiles[13][j].a(
							new j(
									new p(
										new org.andengine.c.b.b_2(0.000000001f, palette[2], palette[3]),
										new org.andengine.c.b.c_2(beatLength*1),
										new org.andengine.c.b.b_2(0.000000001f, palette[3], palette[0]),
										new org.andengine.c.b.c_2(beatLength*1),
										new org.andengine.c.b.b_2(0.000000001f, palette[0], palette[1]),
										new org.andengine.c.b.c_2(beatLength*1),
										new org.andengine.c.b.b_2(0.000000001f, palette[1], palette[2]),
										new org.andengine.c.b.c_2(beatLength*1)
										)
									)
							);
						
						tiles[14][j].a(
							new j(
									new p(
										new org.andengine.c.b.b_2(0.000000001f, palette[1], palette[2]),
										new org.andengine.c.b.c_2(beatLength*1),
										new org.andengine.c.b.b_2(0.000000001f, palette[2], palette[3]),
										new org.andengine.c.b.c_2(beatLength*1),
										new org.andengine.c.b.b_2(0.000000001f, palette[3], palette[0]),
										new org.andengine.c.b.c_2(beatLength*1),
										new org.andengine.c.b.b_2(0.000000001f, palette[0], palette[1]),
										new org.andengine.c.b.c_2(beatLength*1)
										)
									)
							);
						
						tiles[15][j].a(
							new j(
									new p(
										new org.andengine.c.b.b_2(0.000000001f, palette[0], palette[1]),
										new org.andengine.c.b.c_2(beatLength*1),
										new org.andengine.c.b.b_2(0.000000001f, palette[1], palette[2]),
										new org.andengine.c.b.c_2(beatLength*1),
										new org.andengine.c.b.b_2(0.000000001f, palette[2], palette[3]),
										new org.andengine.c.b.c_2(beatLength*1),
										new org.andengine.c.b.b_2(0.000000001f, palette[3], palette[0]),
										new org.andengine.c.b.c_2(beatLength*1)
										)
									)
							);

						tiles[19][j].a(
								new j(
										new p(
											new org.andengine.c.b.b_2(0.000000001f, palette[3], palette[0]),
											new org.andengine.c.b.c_2(beatLength*1),
											new org.andengine.c.b.b_2(0.000000001f, palette[0], palette[1]),
											new org.andengine.c.b.c_2(beatLength*1),
											new org.andengine.c.b.b_2(0.000000001f, palette[1], palette[2]),
											new org.andengine.c.b.c_2(beatLength*1),
											new org.andengine.c.b.b_2(0.000000001f, palette[2], palette[3]),
											new org.andengine.c.b.c_2(beatLength*1)
											)
										)
								);
						
						tiles[18][j].a(
							new j(
									new p(
										new org.andengine.c.b.b_2(0.000000001f, palette[2], palette[3]),
										new org.andengine.c.b.c_2(beatLength*1),
										new org.andengine.c.b.b_2(0.000000001f, palette[3], palette[0]),
										new org.andengine.c.b.c_2(beatLength*1),
										new org.andengine.c.b.b_2(0.000000001f, palette[0], palette[1]),
										new org.andengine.c.b.c_2(beatLength*1),
										new org.andengine.c.b.b_2(0.000000001f, palette[1], palette[2]),
										new org.andengine.c.b.c_2(beatLength*1)
										)
									)
							);
						
						tiles[17][j].a(
							new j(
									new p(
										new org.andengine.c.b.b_2(0.000000001f, palette[1], palette[2]),
										new org.andengine.c.b.c_2(beatLength*1),
										new org.andengine.c.b.b_2(0.000000001f, palette[2], palette[3]),
										new org.andengine.c.b.c_2(beatLength*1),
										new org.andengine.c.b.b_2(0.000000001f, palette[3], palette[0]),
										new org.andengine.c.b.c_2(beatLength*1),
										new org.andengine.c.b.b_2(0.000000001f, palette[0], palette[1]),
										new org.andengine.c.b.c_2(beatLength*1)
										)
									)
							);
						
						tiles[16][j].a(
							new j(
									new p(
										new org.andengine.c.b.b_2(0.000000001f, palette[0], palette[1]),
										new org.andengine.c.b.c_2(beatLength*1),
										new org.andengine.c.b.b_2(0.000000001f, palette[1], palette[2]),
										new org.andengine.c.b.c_2(beatLength*1),
										new org.andengine.c.b.b_2(0.000000001f, palette[2], palette[3]),
										new org.andengine.c.b.c_2(beatLength*1),
										new org.andengine.c.b.b_2(0.000000001f, palette[3], palette[0]),
										new org.andengine.c.b.c_2(beatLength*1)
										)
									)
							);
					}
				}
			});
			break;
		case 13:
			resources.engine.a(new Runnable() {
				
				@Override
				public void run() {
					final org.andengine.f.a.b.a_2 startColor = new org.andengine.f.a.b.a_2(0/255f, 64/255f, 80/255f);
					// ringOffset is 0 at tiles 15 and 16 and grows by one per tile outward to 15
					// at tiles 0 and 31. Each tile waits ringOffset/16 beats, up to 0.46875 s,
					// then loops half a beat from 128/255 above startColor on the second and third
					// channels down to ringOffset*8/255 above it, e.g. 184/255 on the second
					// channel at ringOffset 15, plus 1.5 beats of c_2: 1 s per loop.
					for(int i = 0; i < tiles.length; i++){
						for(int j = 0; j < tiles[i].length; j++){
							if(i < tiles.length/2){
								ringOffset = 15-i;
							}else{
								ringOffset = i-16;
							}
							tiles[i][j].a(
									new p(
										new org.andengine.c.b.c_2(ringOffset*(beatLength)/16),
										new j(
											new p(
												new org.andengine.c.b.b_2(beatLength/2, new org.andengine.f.a.b.a_2(startColor.a(), startColor.b() + 128/255f, startColor.c() + 128/255f), 
														new org.andengine.f.a.b.a_2(startColor.a(), startColor.b() + ringOffset*8/255f, startColor.c() + ringOffset*8/255f)),
												new org.andengine.c.b.c_2(beatLength*0.5f + beatLength)
												)
											)
										)
									);
						}
					}
				}
			});
			break;
		case 14:
			resources.engine.a(new Runnable() {
				
				@Override
				public void run() {
					final org.andengine.f.a.b.a_2 startColor = new org.andengine.f.a.b.a_2(255f/255f, 162f/255f, 0f/255f);
					final org.andengine.f.a.b.a_2 endColor = new org.andengine.f.a.b.a_2(255f/255f, 36f/255f, 0/255f);
					final org.andengine.f.a.b.a_2 accentColor = new org.andengine.f.a.b.a_2(255f/255f, 36f/255f, 0/255f);
					// The second-channel step is (36 - 162)/255/16, about -7.9/255 per ring, so
					// ringOffset 8 ends near 99/255. Tiles 15 and 16 are set to accentColor with b
					// and skip the chain; the rest wait ringOffset/4 beats, then loop two beats
					// from accentColor to their shade plus two beats of c_2, 2 s.
					colorStepR = (endColor.a() - startColor.a())/16;
					colorStepG = (endColor.b() - startColor.b())/16;
					colorStepB = (endColor.c() - startColor.c())/16;
					
					for(int i = 0; i < tiles.length; i++){
						for(int j = 0; j < tiles[i].length; j++){
							if(i == 15 || i == 16){
								tiles[i][j].b(accentColor);
								continue;
							}
							
							if(i < tiles.length/2){
								ringOffset = 15-i;
							}else{
								ringOffset = i-16;
							}
							
							tiles[i][j].a(
									new p(
										new org.andengine.c.b.c_2(ringOffset*(beatLength)/4),
										new j(
											new p(
												new org.andengine.c.b.b_2(2*beatLength, accentColor, 
														new org.andengine.f.a.b.a_2(
																startColor.a() + ringOffset*colorStepR, 
																startColor.b() + ringOffset*colorStepG, 
																startColor.c() + ringOffset*colorStepB)),
												new org.andengine.c.b.c_2(2*beatLength)
												)
											)
										)
									);
						}
					}
				}
			});
			break;
		case 15:
			resources.engine.a(new Runnable() {
				
				@Override
				public void run() {
					final org.andengine.f.a.b.a_2 startColor = new org.andengine.f.a.b.a_2(240f/255f, 0f/255f, 240f/255f);
					final org.andengine.f.a.b.a_2 endColor = new org.andengine.f.a.b.a_2(200f/255f, 0f/255f, 200f/255f);
					final org.andengine.f.a.b.a_2 accentColor = new org.andengine.f.a.b.a_2(0f/255f, 64f/255f, 180f/255f);
					colorStepR = (endColor.a() - startColor.a())/16;
					colorStepG = (endColor.b() - startColor.b())/16;
					colorStepB = (endColor.c() - startColor.c())/16;
					
					for(int i = 0; i < tiles.length; i++){
						for(int j = 0; j < tiles[i].length; j++){
							// ringOffset here counts from the outer ends, 0 at tiles 0 and 31 and
							// 15 at tiles 15 and 16, the reverse of the other cases. Each tile
							// waits ringOffset/16 beats plus 3 beats, then loops a b_2 of 4 -
							// ringOffset/16 beats and a c_2 of ringOffset/16 beats, always 4
							// beats, 2 s; e.g. ringOffset 8 gives 1.75 s and 0.25 s.
							if(i < tiles.length/2){
								ringOffset = i;
							}else{
								ringOffset = 31-i;
							}
							
							tiles[i][j].a(
									new p(
										new org.andengine.c.b.c_2(ringOffset*(beatLength)/16),
										new org.andengine.c.b.c_2(3*beatLength),
										new j(
											new p(
												new org.andengine.c.b.b_2(4*beatLength-ringOffset*beatLength/16, accentColor, 
														new org.andengine.f.a.b.a_2(
																startColor.a() + ringOffset*colorStepR, 
																startColor.b() + ringOffset*colorStepG, 
																startColor.c() + ringOffset*colorStepB)),
												new org.andengine.c.b.c_2(ringOffset*beatLength/16)
												)
											)
										)
									);
						}
					}
				}
			});
			break;
		case 16:
			resources.engine.a(new Runnable() {
				
				@Override
				public void run() {
					final org.andengine.f.a.b.a_2 startColor = new org.andengine.f.a.b.a_2(0/255f, 64/255f, 80/255f);
					final org.andengine.f.a.b.a_2 endColor = new org.andengine.f.a.b.a_2(0f/255f, 192/255f, 208/255f);
					new org.andengine.f.a.b.a_2(0f/255f, 192/255f, 208/255f);
					final org.andengine.f.a.b.a_2 accentColor = new org.andengine.f.a.b.a_2(startColor.a(), startColor.b() + 128/255f, startColor.c() + 128/255f);
					// The step is a sixteenth of the gap from startColor to endColor, 8/255 on the
					// second and third channels; with delays of ringOffset/16 beat and loops of
					// half a beat plus 1.5 beats, each loop takes 1 s.
					colorStepR = (endColor.a() - startColor.a())/16;
					colorStepG = (endColor.b() - startColor.b())/16;
					colorStepB = (endColor.c() - startColor.c())/16;
					
					for(int i = 0; i < tiles.length; i++){
						for(int j = 0; j < tiles[i].length; j++){
							if(i < tiles.length/2){
								ringOffset = 15-i;
							}else{
								ringOffset = i-16;
							}
							tiles[i][j].a(
									new p(
										new org.andengine.c.b.c_2(ringOffset*(beatLength)/16),
										new j(
											new p(
												new org.andengine.c.b.b_2(beatLength/2, accentColor, 
														new org.andengine.f.a.b.a_2(
																startColor.a() + ringOffset*colorStepR, 
																startColor.b() + ringOffset*colorStepG, 
																startColor.c() + ringOffset*colorStepB)),
												new org.andengine.c.b.c_2(beatLength*0.5f + beatLength)
												)
											)
										)
									);
						}
					}
				}
			});
			break;
		case 17:
			resources.engine.a(new Runnable() {
				
				@Override
				public void run() {
					final org.andengine.f.a.b.a_2 startColor = palette[0];
					final org.andengine.f.a.b.a_2 endColor = palette[1];
					final org.andengine.f.a.b.a_2 accentColor = palette[2];
					// Shades run from palette[0] toward palette[1] in sixteenths, e.g. first
					// channel (255 - 95)/16 = 10/255 per ring, 245/255 at ringOffset 15. Each tile
					// waits ringOffset/16 beats, then loops one beat from palette[2] to its shade
					// and one beat of c_2, 1 s per loop.
					colorStepR = (endColor.a() - startColor.a())/16;
					colorStepG = (endColor.b() - startColor.b())/16;
					colorStepB = (endColor.c() - startColor.c())/16;
					
					for(int i = 0; i < tiles.length; i++){
						for(int j = 0; j < tiles[i].length; j++){
							if(i < tiles.length/2){
								ringOffset = 15-i;
							}else{
								ringOffset = i-16;
							}
							tiles[i][j].a(
									new p(
										new org.andengine.c.b.c_2(ringOffset*(beatLength)/16),
										new j(
											new p(
												new org.andengine.c.b.b_2(beatLength, accentColor, 
														new org.andengine.f.a.b.a_2(
																startColor.a() + ringOffset*colorStepR, 
																startColor.b() + ringOffset*colorStepG, 
																startColor.c() + ringOffset*colorStepB)),
												new org.andengine.c.b.c_2(beatLength)
												)
											)
										)
									);
						}
					}
				}
			});
			break;
		case 18:
			resources.engine.a(new Runnable() {
				
				@Override
				public void run() {
					final org.andengine.f.a.b.a_2 startColor = palette[0];
					final org.andengine.f.a.b.a_2 endColor = palette[1];
					final org.andengine.f.a.b.a_2 accentColor = palette[2];
					colorStepR = (endColor.a() - startColor.a())/16;
					colorStepG = (endColor.b() - startColor.b())/16;
					colorStepB = (endColor.c() - startColor.c())/16;
					
					for(int i = 0; i < tiles.length; i++){
						for(int j = 0; j < tiles[i].length; j++){
							if(i < tiles.length/2){
								ringOffset = 15-i;
							}else{
								ringOffset = i-16;
							}
							// Same shades as case 17, but the b_2 lasts 4 - ringOffset/4 beats and
							// the c_2 ringOffset/4 beats, still 4 beats, 2 s per loop; at
							// ringOffset 15 that is 0.125 s and 1.875 s.
							tiles[i][j].a(
									new p(
										new org.andengine.c.b.c_2(ringOffset*(beatLength)/16),
										new j(
											new p(
												new org.andengine.c.b.b_2(4*beatLength-ringOffset*beatLength/4, accentColor, 
														new org.andengine.f.a.b.a_2(
																startColor.a() + ringOffset*colorStepR, 
																startColor.b() + ringOffset*colorStepG, 
																startColor.c() + ringOffset*colorStepB)),
												new org.andengine.c.b.c_2(ringOffset*beatLength/4)
												)
											)
										)
									);
						}
					}
				}
			});
			break;
		case 19:
			resources.engine.a(new Runnable() {
				
				@Override
				public void run() {
					final org.andengine.f.a.b.a_2 startColor = palette[0];
					final org.andengine.f.a.b.a_2 endColor = palette[1];
					final org.andengine.f.a.b.a_2 accentColor = palette[2];
					colorStepR = (endColor.a() - startColor.a())/16;
					colorStepG = (endColor.b() - startColor.b())/16;
					colorStepB = (endColor.c() - startColor.c())/16;
					
					for(int i = 0; i < tiles.length; i++){
						for(int j = 0; j < tiles[i].length; j++){
							// Tiles 15 and 16 loop two 2 s b_2 steps whose two ends are both
							// palette[1]; the rest wait ringOffset/16 beats and loop one 2 s step
							// from palette[0] to palette[2].
							if(i == 15 || i == 16){
								tiles[i][j].a(
										new p(
											new j(
												new p(
														new org.andengine.c.b.b_2(4*beatLength, endColor, endColor),
														new org.andengine.c.b.b_2(4*beatLength, endColor, endColor)
														)
													)
											)
										);
								continue;
							}
							
							if(i < tiles.length/2){
								ringOffset = 15-i;
							}else{
								ringOffset = i-16;
							}
							tiles[i][j].a(
									new p(
										new org.andengine.c.b.c_2(ringOffset*(beatLength)/16),
										new j(
											new p(
												new org.andengine.c.b.b_2(4*beatLength, startColor, accentColor)
												)
											)
										)
									);
						}
					}
				}
			});
			break;
		case 20:
			resources.engine.a(new Runnable() {
				
				@Override
				public void run() {
					final org.andengine.f.a.b.a_2 startColor = new org.andengine.f.a.b.a_2(0/255f, 64/255f, 80/255f);
					final org.andengine.f.a.b.a_2 endColor = new org.andengine.f.a.b.a_2(0f/255f, 192/255f, 208/255f);
					final org.andengine.f.a.b.a_2 accentColor = new org.andengine.f.a.b.a_2(0/255f, 192/255f, 208/255f);
					colorStepR = (endColor.a() - startColor.a())/16;
					colorStepG = (endColor.b() - startColor.b())/16;
					colorStepB = (endColor.c() - startColor.c())/16;
					
					for(int i = 0; i < tiles.length; i++){
						for(int j = 0; j < tiles[i].length; j++){
							// startColor is (0, 64, 80)/255, and endColor and accentColor are both
							// (0, 192, 208)/255. Tiles 15 and 16 hold endColor on a 4 s loop,
							// tiles 14 and 17 loop one beat to palette[3] plus one beat of c_2,
							// and the rest wait ringOffset/16 beats and loop 2 s from startColor
							// to accentColor.
							if(i == 15 || i == 16){
								tiles[i][j].a(
										new p(
												new j(
													new p(
															new org.andengine.c.b.b_2(4*beatLength, endColor, endColor),
															new org.andengine.c.b.b_2(4*beatLength, endColor, endColor)
															)
														)
												)
										);
								continue;
							}
							
							if(i == 14 || i == 17){
								tiles[i][j].a(
										new p(
												new j(
													new p(
															new org.andengine.c.b.b_2(1*beatLength, startColor, palette[3]),
															new org.andengine.c.b.c_2(beatLength*1)
															)
														)
												)
										);
								continue;
							}
							
							if(i < tiles.length/2){
								ringOffset = 15-i;
							}else{
								ringOffset = i-16;
							}
							tiles[i][j].a(
									new p(
										new org.andengine.c.b.c_2(ringOffset*(beatLength)/16),
										new j(
											new p(
												new org.andengine.c.b.b_2(4*beatLength, startColor, accentColor)
												)
											)
										)
									);
						}
					}
				}
			});
			break;
		case 21:
			resources.engine.a(new Runnable() {
				
				@Override
				public void run() {
					final org.andengine.f.a.b.a_2 startColor = new org.andengine.f.a.b.a_2(255f/255f, 162f/255f, 0f/255f);
					final org.andengine.f.a.b.a_2 endColor = new org.andengine.f.a.b.a_2(255f/255f, 36f/255f, 0/255f);
					final org.andengine.f.a.b.a_2 accentColor = new org.andengine.f.a.b.a_2(255f/255f, 36f/255f, 0/255f);
					colorStepR = (endColor.a() - startColor.a())/16;
					colorStepG = (endColor.b() - startColor.b())/16;
					colorStepB = (endColor.c() - startColor.c())/16;
					
					for(int i = 0; i < tiles.length; i++){
						for(int j = 0; j < tiles[i].length; j++){
							if(i < tiles.length/2){
								ringOffset = 15-i;
							}else{
								ringOffset = i-16;
							}
							// Shades as in case 14, with delays of ringOffset/4 beats, up to 1.875
							// s at the outer ends; each loop is half a beat from accentColor to
							// the shade plus 1.5 beats of c_2, 1 s.
							tiles[i][j].a(
									new p(
										new org.andengine.c.b.c_2(ringOffset*(beatLength)/4),
										new j(
											new p(
												new org.andengine.c.b.b_2(0.5f*beatLength, accentColor, 
														new org.andengine.f.a.b.a_2(
																startColor.a() + ringOffset*colorStepR, 
																startColor.b() + ringOffset*colorStepG, 
																startColor.c() + ringOffset*colorStepB)),
												new org.andengine.c.b.c_2(1.5f*beatLength)
												)
											)
										)
									);
						}
					}
				}
			});

			break;
		case 22:
			resources.engine.a(new Runnable() {
				
				@Override
				public void run() {
					final org.andengine.f.a.b.a_2 startColor = new org.andengine.f.a.b.a_2(255f/255f, 162f/255f, 0f/255f);
					final org.andengine.f.a.b.a_2 endColor = new org.andengine.f.a.b.a_2(255f/255f, 36f/255f, 0/255f);
					final org.andengine.f.a.b.a_2 accentColor = new org.andengine.f.a.b.a_2(255f/255f, 36f/255f, 0/255f);
					colorStepR = (endColor.a() - startColor.a())/16;
					colorStepG = (endColor.b() - startColor.b())/16;
					colorStepB = (endColor.c() - startColor.c())/16;
					
					for(int i = 0; i < tiles.length; i++){
						for(int j = 0; j < tiles[i].length; j++){
							if(i < tiles.length/2){
								ringOffset = 15-i;
							}else{
								ringOffset = i-16;
							}
							// Tiles 13 to 18, ringOffset 0 to 2, loop 4 beats: a c_2 of
							// 2*ringOffset/3 beats, one beat of b_2, and the rest of 3 beats as
							// c_2; ringOffset 1 gives about 0.67, 1 and 2.33 beats. All other
							// tiles loop palette[2] to palette[1] and back, one bar each, 4 s.
							if(i <= 15 && i >= 13 || i >= 16 && i <= 18){
								tiles[i][j].a(
										new p(
											new j(
												new p(
													new org.andengine.c.b.c_2((float)(2*ringOffset)/3*beatLength),
													new org.andengine.c.b.b_2(beatLength, accentColor, 
															new org.andengine.f.a.b.a_2(
																	startColor.a() + ringOffset*colorStepR, 
																	startColor.b() + ringOffset*colorStepG, 
																	startColor.c() + ringOffset*colorStepB)),
													new org.andengine.c.b.c_2(3*beatLength - (float)(2*ringOffset)/3*beatLength)
													)
												)
											)
										);
							} else{
								tiles[i][j].a(
										new p(
											new j(
												new p(
														new org.andengine.c.b.b_2(barLength, palette[2], palette[1]),
														new org.andengine.c.b.b_2(barLength, palette[1], palette[2])
														)
												)
											)
										);
							}

						}
					}
				}
			});
			break;
		case 23:
			resources.engine.a(new Runnable() {
				
				@Override
				public void run() {
					final org.andengine.f.a.b.a_2 startColor = new org.andengine.f.a.b.a_2(255f/255f, 162f/255f, 0f/255f);
					final org.andengine.f.a.b.a_2 endColor = new org.andengine.f.a.b.a_2(255f/255f, 36f/255f, 0/255f);
					
					colorStepR = (endColor.a() - startColor.a())/16;
					colorStepG = (endColor.b() - startColor.b())/16;
					colorStepB = (endColor.c() - startColor.c())/16;
					
					for(int i = 0; i < tiles.length; i++){
						for(int j = 0; j < tiles[i].length; j++){
							if(i < tiles.length/2){
								ringOffset = 15-i;
							}else{
								ringOffset = i-16;
							}
							// Only tiles 12 to 19 get chains, in mirror pairs, each loop summing
							// to 16 eighths of a bar, 4 s, so the pairs stay in step: 15 and 16
							// step at eighths 1, 3, 5 and 7, the last step eight eighths long; 14
							// and 17 at eighth 4; 13 and 18 at eighth 2; 12 and 19 at eighths 0
							// and 6.
							if(i == 15 || i == 16){
								tiles[i][j].a(
										new p(
											new j(
												new p(
														new org.andengine.c.b.c_2(barLength/8),
														new org.andengine.c.b.b_2(barLength/8, palette[2], palette[1]),
														new org.andengine.c.b.c_2(barLength/8),
														new org.andengine.c.b.b_2(barLength/8, palette[2], palette[1]),
														
														new org.andengine.c.b.c_2(barLength/8),
														new org.andengine.c.b.b_2(barLength/8, palette[2], palette[1]),
														
														new org.andengine.c.b.c_2(barLength/8),
														new org.andengine.c.b.b_2(8*barLength/8, palette[2], palette[1]),
														
														new org.andengine.c.b.c_2(barLength/8)
														
												)
											)
										)
									);
							}
							
							if(i == 14 || i == 17){
								tiles[i][j].a(
										new p(
											new j(
												new p(
														new org.andengine.c.b.c_2(4*barLength/8),
														new org.andengine.c.b.b_2(barLength/8, palette[2], palette[1]),
														new org.andengine.c.b.c_2(11*barLength/8)
														
												)
											)
										)
									);
							}
							
							if(i == 13 || i == 18){
								tiles[i][j].a(
										new p(
											new j(
												new p(
														new org.andengine.c.b.c_2(2*barLength/8),
														new org.andengine.c.b.b_2(barLength/8, palette[2], palette[1]),
														new org.andengine.c.b.c_2(13*barLength/8)
														
												)
											)
										)
									);
							}
							
							if(i == 12 || i == 19){
								tiles[i][j].a(
										new p(
											new j(
												new p(
														new org.andengine.c.b.b_2(barLength/8, palette[2], palette[1]),
														new org.andengine.c.b.c_2(5*barLength/8),
														new org.andengine.c.b.b_2(barLength/8, palette[2], palette[1]),
														new org.andengine.c.b.c_2(9*barLength/8)
														
												)
											)
										)
									);
							}
						}
					}
				}
			});
			break;
		case 24:
			resources.engine.a(new Runnable() {
				
				@Override
				public void run() {
					final org.andengine.f.a.b.a_2 startColor = new org.andengine.f.a.b.a_2(255f/255f, 162f/255f, 0f/255f);
					final org.andengine.f.a.b.a_2 endColor = new org.andengine.f.a.b.a_2(255f/255f, 36f/255f, 0/255f);
					final org.andengine.f.a.b.a_2 accentColor = new org.andengine.f.a.b.a_2(255f/255f, 36f/255f, 0/255f);
					colorStepR = (endColor.a() - startColor.a())/16;
					colorStepG = (endColor.b() - startColor.b())/16;
					colorStepB = (endColor.c() - startColor.c())/16;
					
					for(int i = 0; i < tiles.length; i++){
						for(int j = 0; j < tiles[i].length; j++){
							// ringOffset is measured from tiles 13 and 18 here: 0 there, 1 at 14
							// and 17, 2 at 15 and 16; the other tiles get negative values but take
							// the else branch. Each inner chain is a c_2 of 2*ringOffset/3 beats,
							// one beat of b_2, then a c_2 of one beat minus that delay, e.g. 0.67,
							// 1 and 0.33 beats at ringOffset 1.
							if(i < tiles.length/2){
								ringOffset = i-13;
							}else{
								ringOffset = 18-i;
							}
							if(i <= 15 && i >= 13 || i >= 16 && i <= 18){
								tiles[i][j].a(
										new p(
											new j(
												new p(
													new org.andengine.c.b.c_2((float)(2*ringOffset)/3*beatLength),
													new org.andengine.c.b.b_2(beatLength, accentColor, 
															new org.andengine.f.a.b.a_2(
																	startColor.a() + ringOffset*colorStepR, 
																	startColor.b() + ringOffset*colorStepG, 
																	startColor.c() + ringOffset*colorStepB)),
													new org.andengine.c.b.c_2(beatLength - (float)(2*ringOffset)/3*beatLength)
													)
												)
											)
										);
							} else{
								tiles[i][j].a(
										new p(
											new j(
												new p(
														new org.andengine.c.b.b_2(barLength, palette[2], palette[1]),
														new org.andengine.c.b.b_2(barLength, palette[1], palette[2])
														)
											)
										)	
									);
							}

						}
					}
				}
			});

			break;
		}
		
		// Runs in this call, not inside the posted Runnable, and for every idx, setting k back to
		// the buildTileBoard formulas.
		for(int i = 0; i < tiles.length; i++){
			for(int j = 0; j < tiles[i].length; j++){
				if(i < tiles.length/2){
					tiles[i][j].k(1.0f - (tiles.length/2-i)*0.065f);
				}else{
					tiles[i][j].k(1.0f - (i - tiles.length/2)*0.065f);
				}
			}
		}
	}

	@Override
	public void onBackKeyPressed() {
		// System.exit(0) stops the whole process at once with status 0.
		System.exit(0);
	}

	@Override
	public SceneManager.SceneType getSceneType() {
		return SceneManager.SceneType.SCENE_MAINMENU;
	}

	@Override
	public void release() {
		
	}
	
	@Override
	public void onPause(){
		// Only sets removeAdsButton to k(0.5f), the value buildShareBar uses when ads are already
		// removed; nothing here calls this.b on it.
		removeAdsButton.k(0.5f);
	}

}
