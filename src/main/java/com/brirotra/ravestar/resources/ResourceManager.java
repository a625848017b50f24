/*
 * Holds, in one shared instance, the textures, fonts, sound and music that the game's scenes read
 * straight from its public fields. initialize must run first, because every loader reads activity
 * for its managers and asset access. Loaders are grouped by screen: loadResources covers the main
 * menu, then loadLogo, loadTutorialTextures, loadContinueScreen and loadLevelGlowTextures, while
 * loadMusicTrack swaps the music. Each texture loader builds its atlases, assigns regions from
 * asset paths into fields, then calls f() on each atlas, after a(...) for some. The unload methods
 * call g() on atlases and mostly drop the references so the matching loader can run again.
 */
package com.brirotra.ravestar.resources;

import com.brirotra.ravestar.GameActivity;

import java.io.IOException;

public class ResourceManager {
	/**
	 * Created when the class loads, so every field stays null until initialize and the loaders
	 * fill it in.
	 */
	private static final ResourceManager instance = new ResourceManager();
	
	/**
	 * Built by loadContinueTextures; unloadAllTextures calls g() on it and sets it to null.
	 */
	public org.andengine.opengl.c.a.a.c_2 uiAtlas;
	/**
	 * Built by loadContinueTextures and filled through the com.a.a helper rather than b_2, like
	 * spriteAtlas.
	 */
	public org.andengine.opengl.c.a.a.a_2 playerAtlas;
	
	/**
	 * Built by loadLogo; unloadLogo calls g() on it and clears the two regions below, but leaves
	 * this reference set.
	 */
	private org.andengine.opengl.c.a.a.a_2 logoAtlas;
	public org.andengine.opengl.c.c.b_2 nimPixLogoRegion;
	public org.andengine.opengl.c.c.b_2 copyrightRegion;


	
	/**
	 * Rebuilt at 2048 by 2048 on every loadLevelGlowTextures call; unloadAllTextures calls n() and
	 * then g() before dropping it.
	 */
	public org.andengine.opengl.c.a.a.a_2 spriteAtlas;
	/**
	 * Rebuilt on every loadLevelGlowTextures call and holds only bgGlowRegion.
	 */
	public org.andengine.opengl.c.a.a.c_2 bgGlowAtlas;

	
	/**
	 * Only unloadAllTextures clears it, so calling loadTutorialTextures twice without it replaces
	 * the reference to the first atlas.
	 */
	private org.andengine.opengl.c.a.a.c_2 tutorialAtlas;
	/**
	 * Holds only glowCircleRegion. unloadMainTextures calls g() on it, while unloadAllTextures
	 * does not touch it.
	 */
	public org.andengine.opengl.c.a.a.c_2 glowAtlas;
	
	
	
	
	
	/**
	 * The four fields from here through vertexBufferManager are set only by initialize.
	 */
	public org.andengine.b.a_2 engine;
	public GameActivity activity;
	public org.andengine.b.a.a_2 camera;
	public org.andengine.opengl.d.e_2 vertexBufferManager;
	/**
	 * Replaced by loadMainTextures and loadMusicTrack, each of which first checks the current
	 * track with a().
	 */
	public org.andengine.a.b.a_2 music;
	public org.andengine.a.c.a_2 sound;
	

	
	/**
	 * Reassigned per world; every world from 0 to 11 except 10 uses the same circle file.
	 */
	public org.andengine.opengl.c.c.b_2 bgGlowRegion;
	public com.a.a.a.a.b.a.a.c_2 levelGlowSprite;
	/**
	 * Set only for worlds 9 and 11, and unloadAllTextures does not clear it, so for other worlds
	 * it keeps the value from an earlier world.
	 */
	public com.a.a.a.a.b.a.a.c_2 levelSpriteSecondary;
	/**
	 * Set only for world 9.
	 */
	public com.a.a.a.a.b.a.a.c_2 polygonAltRestSprite, polygonAltFirstSprite;
	
	public org.andengine.opengl.a.a_2 robotoFont;
	public org.andengine.opengl.a.a_2 expansivaFont32, hugeFont, largeFont, smallFont;

	/**
	 * Textures go first, then fonts; sound and music come from inside loadMainTextures.
	 */
	public void loadResources() {
		loadMainTextures();

		loadFonts();
	}

	/**
	 * Leaves both references set; loadMainTextures replaces them with new atlases anyway.
	 */
	public void unloadMainTextures() {
		if (mainAtlas != null) mainAtlas.g();
		if (glowAtlas != null) glowAtlas.g();
	
		
	}

	private void loadMainTextures() {
		// The same call with an empty string opens every texture loader except
		// loadLevelGlowTextures.
		org.andengine.opengl.c.a.a.b_2.a("");

		// mainAtlas takes every region below except glowCircleRegion, which goes into the smaller
		// glowAtlas.
		mainAtlas = new org.andengine.opengl.c.a.a.c_2(activity.s(), 2048, 2048, org.andengine.opengl.c.f.b);
		glowAtlas = new org.andengine.opengl.c.a.a.c_2(activity.s(), 256, 256, org.andengine.opengl.c.f.b);

		star4Region = org.andengine.opengl.c.a.a.b_2.a(mainAtlas, activity, "newStar4.png");
		star4GlowRegion = org.andengine.opengl.c.a.a.b_2.a(mainAtlas, activity, "newStar4Glow.png");
		star1Region = org.andengine.opengl.c.a.a.b_2.a(mainAtlas, activity, "newStar1a.png");
		star3aGlowRegion = org.andengine.opengl.c.a.a.b_2.a(mainAtlas, activity, "newStar3aGlow.png");
		
		buyRegion = org.andengine.opengl.c.a.a.b_2.a(mainAtlas, activity, "buy.png");
		facebookRegion = org.andengine.opengl.c.a.a.b_2.a(mainAtlas, activity,	"facebook.png");
		shareButtonRegion =  org.andengine.opengl.c.a.a.b_2.a(mainAtlas, activity, "shareButton2.png");
		rateRegion = org.andengine.opengl.c.a.a.b_2.a(mainAtlas, activity, "rate.png");
		
		rsr4Region =  org.andengine.opengl.c.a.a.b_2.a(mainAtlas, activity, "rsr4.png");
		rsr4GlowRegion =  org.andengine.opengl.c.a.a.b_2.a(mainAtlas, activity, "rsr4glow.png");
		
		// The calls with two trailing ints return the c_2 type used by the tiled fields; here it
		// is 1, 2, while levelButtonTiled and filledStarsTiled pass 2, 1.
		mainMenuMessagesRegion = org.andengine.opengl.c.a.a.b_2.a(mainAtlas, activity, "mainMenuMessages.png", 1, 2);
		
		flashingImagesRegion =  org.andengine.opengl.c.a.a.b_2.a(mainAtlas, activity, "flashingImages.png");
		levelButtonTiledRegion = org.andengine.opengl.c.a.a.b_2.a(mainAtlas, activity, "levelButtonTiled.png", 2, 1);
		worldLineRegion =  org.andengine.opengl.c.a.a.b_2.a(mainAtlas, activity, "worldLine.png");
		glowCircleRegion =  org.andengine.opengl.c.a.a.b_2.a(glowAtlas, activity, "bgCircleGlowSmall2.png");
		navChevronRegion = org.andengine.opengl.c.a.a.b_2.a(mainAtlas, activity, "navChevron.png");
		roundedChevronRegion = org.andengine.opengl.c.a.a.b_2.a(mainAtlas, activity, "newRoundedChevron100h.png");
		gradientRegion = org.andengine.opengl.c.a.a.b_2.a(mainAtlas, activity, "gradient2.png");
		collectStarRegion =  org.andengine.opengl.c.a.a.b_2.a(mainAtlas, activity, "collectStar.png");
		
		// loadContinueTextures also assigns this field, along with worldLineRegion and
		// levelsUnlockedTextRegion, into uiAtlas, so each field points to whichever loader ran
		// last.
		dollarCompleteRegion =  org.andengine.opengl.c.a.a.b_2.a(mainAtlas, activity, "rDollarComplete.png");
		
		// A one-element array, so callers index it even though only one play button image is
		// loaded.
		playButtonRegions = new org.andengine.opengl.c.c.b_2[1];
        playButtonRegions[0] = org.andengine.opengl.c.a.a.b_2.a(mainAtlas, activity, "newPlayButton2.png");
		
		padlockRegion =  org.andengine.opengl.c.a.a.b_2.a(mainAtlas, activity, "padlock.png");
		filledStarsTiledRegion =   org.andengine.opengl.c.a.a.b_2.a(mainAtlas, activity, "filledStarsTiled.png", 2, 1);
		levelsUnlockedTextRegion = org.andengine.opengl.c.a.a.b_2.a(mainAtlas, activity, "levelsUnlockedText.png", 2, 1);
		
		


		// If a(...) throws for mainAtlas, the three calls after it are skipped. The exception goes
		// to org.andengine.f.d.a_2.a and loading goes on to the audio below.
		try {
			mainAtlas.a(new org.andengine.opengl.c.a.b.a.a_2(1, 1, 1));
			mainAtlas.f();
			glowAtlas.a(new org.andengine.opengl.c.a.b.a.a_2(1, 1, 1));
			glowAtlas.f();
		} catch (org.andengine.opengl.c.a.b.a.b_2.a_2 e) {
			org.andengine.f.d.a_2.a(e);
		}

		// Both the music and the sound factory get the same "sfx/" prefix before any audio file is
		// named.
		org.andengine.a.b.b_2.a("sfx/");
		org.andengine.a.c.b_2.a("sfx/");

	
	
		// A track for which a() returns false gets j() and is dropped; if a() returns true, the
		// old track is kept until the assignment below replaces it.
		if (music!=null && !music.a()) {
			music.j();
			music = null;
		}
		
		// The sound loads first, so an IOException on it skips the music load as well, leaving
		// music as the guard above left it.
		try {
				sound = org.andengine.a.c.b_2.a(activity.u(), activity, "048911125-sub-drop-32.wav");
				music = org.andengine.a.b.b_2.a(activity.v(), activity, "ANW1992_01_Up-High.mp3");
		
		} catch (IOException e) {
				e.printStackTrace();
	     }
		
	}

	/**
	 * Only delegates, so fonts load after the main textures whenever loadResources is used.
	 */
	private void loadFonts() {
		createFonts();
	}

	/**
	 * Follows the same pattern as the main menu: place the regions, then a(...) with 1, 1, 1, then
	 * f().
	 */
	public void loadTutorialTextures() {
		org.andengine.opengl.c.a.a.b_2.a("");
		tutorialAtlas = new org.andengine.opengl.c.a.a.c_2(activity.s(), 1024, 1024, org.andengine.opengl.c.f.b);
		
		tutTapHoldRegion = org.andengine.opengl.c.a.a.b_2.a(tutorialAtlas, activity, "tutTapHoldSymbol.png");
		tutMoveRegion =   org.andengine.opengl.c.a.a.b_2.a(tutorialAtlas, activity, "tutMove.png");
		tutStopRegion =   org.andengine.opengl.c.a.a.b_2.a(tutorialAtlas, activity, "tutStop.png");
		tutText0Region =   org.andengine.opengl.c.a.a.b_2.a(tutorialAtlas, activity, "tutText0.png");
		tutText1Region =   org.andengine.opengl.c.a.a.b_2.a(tutorialAtlas, activity, "tutText1.png");
		tutText2Region =   org.andengine.opengl.c.a.a.b_2.a(tutorialAtlas, activity, "tutText2.png");
		tutAvoidRegion =   org.andengine.opengl.c.a.a.b_2.a(tutorialAtlas, activity, "tutAvoid.png");
		tutRaveRegion =   org.andengine.opengl.c.a.a.b_2.a(tutorialAtlas, activity, "tutRave.png");

	
	
		try {
			tutorialAtlas.a(new org.andengine.opengl.c.a.b.a.a_2(1, 1, 1));
			tutorialAtlas.f();
			
		} catch (org.andengine.opengl.c.a.b.a.b_2.a_2 e) {
			org.andengine.f.d.a_2.a(e);
		}
	}


	/**
	 * Releases the tutorial, continue-screen and level atlases; mainAtlas, glowAtlas and logoAtlas
	 * are left for their own unload methods.
	 */
	public void unloadAllTextures() {
	
		if (tutorialAtlas != null) {
			tutorialAtlas.g();
			tutorialAtlas = null;
		}
		if (uiAtlas != null) {
			uiAtlas.g();
			uiAtlas = null;
		}
		if (playerAtlas != null) {
			playerAtlas.g();
			playerAtlas = null;
		}
		if (bgGlowAtlas != null) {
			bgGlowAtlas.g();
			bgGlowAtlas = null;
		}
		
		if (spriteAtlas != null) {
			// Only levelGlowSprite is nulled here; the other sprite fields from spriteAtlas keep
			// their references.
			levelGlowSprite = null;
			spriteAtlas.n();
			spriteAtlas.g();
			spriteAtlas = null;
		}
	}
	
	/**
	 * Public entry that only delegates to loadContinueTextures.
	 */
	public void loadContinueScreen() {
	
		loadContinueTextures();
	}
	
	
	private void loadContinueTextures() {
		org.andengine.opengl.c.a.a.b_2.a("");
	
		// uiAtlas is a c_2 filled through b_2, while playerAtlas is an a_2 filled through the
		// com.a.a helper, as in loadLevelGlowTextures.
		uiAtlas = new org.andengine.opengl.c.a.a.c_2(activity.s(), 2048, 2048, org.andengine.opengl.c.f.b);
		playerAtlas = new org.andengine.opengl.c.a.a.a_2(activity.s(), 1024, 1024, org.andengine.opengl.c.f.b);
		
		dollarCompleteRegion = org.andengine.opengl.c.a.a.b_2.a(uiAtlas, activity, "rDollarComplete.png");
		continueCircleRegion = org.andengine.opengl.c.a.a.b_2.a(uiAtlas, activity, "continueLargeCircle.png");
		continue3StarRegion = org.andengine.opengl.c.a.a.b_2.a(uiAtlas, activity, "continue3Star.png");
		continue3StarFilledRegion = org.andengine.opengl.c.a.a.b_2.a(uiAtlas, activity, "continue3StarFilled.png");
		continue5StarRegion = org.andengine.opengl.c.a.a.b_2.a(uiAtlas, activity, "continue5Star.png");
		continue5StarFilledRegion = org.andengine.opengl.c.a.a.b_2.a(uiAtlas, activity, "continue5StarFilled.png");
		
		// Tiled with 1, 2, and levelsUnlockedTextRegion uses 1, 2 with a larger file than the main
		// menu's 2, 1 version.
		continueButtonRegion = org.andengine.opengl.c.a.a.b_2.a(uiAtlas, activity, "continueButtonLargeTiled.png", 1, 2);
		restartButtonRegion = org.andengine.opengl.c.a.a.b_2.a(uiAtlas, activity, "restartButtonLarge.png");
		watchAdButtonRegion = org.andengine.opengl.c.a.a.b_2.a(uiAtlas, activity, "watchAdButtonLargeNew.png");
		gameOverRegion = org.andengine.opengl.c.a.a.b_2.a(uiAtlas, activity, "gameover.png");
		worldLineRegion = org.andengine.opengl.c.a.a.b_2.a(uiAtlas, activity, "worldLine.png");
		levelsUnlockedTextRegion = org.andengine.opengl.c.a.a.b_2.a(uiAtlas, activity, "levelsUnlockedTextLarge.png", 1, 2);
		backButtonRegion = org.andengine.opengl.c.a.a.b_2.a(uiAtlas, activity, "newBackButton.png");
		
		controlInnerRegion = org.andengine.opengl.c.a.a.b_2.a(uiAtlas, activity, "controlInner.png");
		controlOuterRegion = org.andengine.opengl.c.a.a.b_2.a(uiAtlas, activity, "controlOuter8.png");
		
		powerupExplodeRegion = org.andengine.opengl.c.a.a.b_2.a(uiAtlas, activity, "powerupexplode5.png");
		playerGlowRegion = org.andengine.opengl.c.a.a.b_2.a(uiAtlas, activity, "playerglow2.png");
		starParticleRegion = org.andengine.opengl.c.a.a.b_2.a(uiAtlas, activity, "starparticle.png");
		particleRegion =org.andengine.opengl.c.a.a.b_2.a(uiAtlas, activity, "particle.png");
		progressChevronRegion = org.andengine.opengl.c.a.a.b_2.a(uiAtlas, activity, "progressChevron3.png");
		levelCompleteRegion = org.andengine.opengl.c.a.a.b_2.a(uiAtlas, activity, "levelComplete2.png");
		starHollowRegion = org.andengine.opengl.c.a.a.b_2.a(uiAtlas, activity, "starhollow.png");
		
		powerUpExplainRegion =   org.andengine.opengl.c.a.a.b_2.a(uiAtlas, activity, "powerUpExplainTiled.png", 1, 5);
		checkpointTextRegion = org.andengine.opengl.c.a.a.b_2.a(uiAtlas, activity, "checkpointText.png");


		// Each call passes the asset manager plus explicit ints; the three regions use different
		// second arguments, 0, 165 and 700.
		playerRegion = com.a.a.a.a.b.a.a.b_2.a(playerAtlas, activity.getAssets(),"playernew3.png", 0, 0, 254);
		powerupsTiledRegion = com.a.a.a.a.b.a.a.b_2.a(playerAtlas, activity.getAssets(),"powerups6.png", 165, 0, 5, 1, 254);
		starRegion = com.a.a.a.a.b.a.a.b_2.a(playerAtlas, activity.getAssets(),"star.png", 700, 0, 0);
		
		
		// playerAtlas gets only f(), and it runs before the uiAtlas try, so a failure there leaves
		// playerAtlas already done.
		playerAtlas.f();
		

		try {
			uiAtlas.a(new org.andengine.opengl.c.a.b.a.a_2(1, 1, 1));
			uiAtlas.f();
			
		} catch (org.andengine.opengl.c.a.b.a.b_2.a_2 e) {
			org.andengine.f.d.a_2.a(e);
		}
	}
	
	

	/**
	 * System.gc() runs before the two large atlases are made; unlike the other loaders, there is
	 * no b_2.a("") call first.
	 */
	public void loadLevelGlowTextures(int world) {
		System.gc();

		bgGlowAtlas = new org.andengine.opengl.c.a.a.c_2(activity.s(), 512, 512, org.andengine.opengl.c.f.b);
		spriteAtlas = new org.andengine.opengl.c.a.a.a_2(activity.s(), 2048, 2048, org.andengine.opengl.c.f.b);

		// Worlds 0 to 11 are handled. For any other value both atlases are built with no regions
		// and still go through f() and a(...), leaving the region fields with their earlier
		// values.
		switch (world) {
		case 0:
		case 1:
		case 2:
			bgGlowRegion = org.andengine.opengl.c.a.a.b_2.a(bgGlowAtlas, activity, "bgCircleGlowSmall2.png");
			// Worlds 0, 1 and 2 share this case; 7 and 8 load the same "even" file below.
			levelGlowSprite = com.a.a.a.a.b.a.a.b_2.a(spriteAtlas,activity.getAssets(), "newRoundedChevron100h even to avoid artefacts.png", 4, 4, 1, 1, 254);
			break;
		case 3:
			bgGlowRegion = org.andengine.opengl.c.a.a.b_2.a(bgGlowAtlas, activity, "bgCircleGlowSmall2.png");
			levelGlowSprite = com.a.a.a.a.b.a.a.b_2.a(spriteAtlas,activity.getAssets(), "level2glow2 even.png", 5, 5, 1, 1, 254);
			break;
		case 4:
			bgGlowRegion = org.andengine.opengl.c.a.a.b_2.a(bgGlowAtlas, activity, "bgCircleGlowSmall2.png");
			levelGlowSprite = com.a.a.a.a.b.a.a.b_2.a(spriteAtlas,activity.getAssets(), "level2glow2.png", 5, 5, 1, 1, 254);
			break;
		case 5:
			bgGlowRegion = org.andengine.opengl.c.a.a.b_2.a(bgGlowAtlas, activity, "bgCircleGlowSmall2.png");
			levelGlowSprite = com.a.a.a.a.b.a.a.b_2.a(spriteAtlas,
					activity.getAssets(), "glowSpritesLevel4f.png", 5, 5, 1, 1,
					254);
			break;
		case 6:
			bgGlowRegion = org.andengine.opengl.c.a.a.b_2.a(bgGlowAtlas, activity, "bgCircleGlowSmall2.png");
			levelGlowSprite = com.a.a.a.a.b.a.a.b_2.a(spriteAtlas,
					activity.getAssets(), "glowSpritesLevel8l.png", 5, 5, 1, 1,
					254);
			break;
		case 7:
			bgGlowRegion = org.andengine.opengl.c.a.a.b_2.a(bgGlowAtlas, activity, "bgCircleGlowSmall2.png");
			levelGlowSprite = com.a.a.a.a.b.a.a.b_2.a(spriteAtlas,
					activity.getAssets(), "glowSpritesLevel8l even.png", 5, 5, 1, 1,
					254);
			break;
		case 8:
			bgGlowRegion = org.andengine.opengl.c.a.a.b_2.a(bgGlowAtlas, activity, "bgCircleGlowSmall2.png");
			levelGlowSprite = com.a.a.a.a.b.a.a.b_2.a(spriteAtlas,
					activity.getAssets(), "glowSpritesLevel8l even.png", 5, 5, 1, 1,
					254);
			break;
		case 9:
			bgGlowRegion = org.andengine.opengl.c.a.a.b_2.a(bgGlowAtlas, activity, "bgCircleGlowSmall2.png");
			// World 9 places four sprites in spriteAtlas, the alternate pair at a different offset
			// from the first pair.
			levelGlowSprite = com.a.a.a.a.b.a.a.b_2.a(spriteAtlas,activity.getAssets(), "polygon1first.png", 0, 0, 1, 1, 152);
			levelSpriteSecondary = com.a.a.a.a.b.a.a.b_2.a(spriteAtlas,activity.getAssets(), "polygon1rest.png", 270, 0, 1, 1, 136);
			polygonAltFirstSprite = com.a.a.a.a.b.a.a.b_2.a(spriteAtlas,activity.getAssets(), "polygon1afirst.png", 0, 400, 1, 1, 152);
			polygonAltRestSprite = com.a.a.a.a.b.a.a.b_2.a(spriteAtlas,activity.getAssets(), "polygon1arest.png", 270, 400, 1, 1, 136);
			break;
		case 10:
			bgGlowRegion = org.andengine.opengl.c.a.a.b_2.a(bgGlowAtlas, activity, "bgSquareGlow4small.png");
			levelGlowSprite = com.a.a.a.a.b.a.a.b_2.a(spriteAtlas,
					activity.getAssets(), "newSpriteLevel12a.png", 5, 5, 1, 1,	254);
			break;
		case 11:
			bgGlowRegion = org.andengine.opengl.c.a.a.b_2.a(bgGlowAtlas, activity, "bgCircleGlowSmall2.png");
			// World 11 loads a main and a smaller tiled sprite, with 3, 1 where the other worlds
			// pass 1, 1.
			levelGlowSprite = com.a.a.a.a.b.a.a.b_2.a(spriteAtlas,activity.getAssets(), "zigzagTiled3.png", 5, 5, 3, 1, 254);
			levelSpriteSecondary = com.a.a.a.a.b.a.a.b_2.a(spriteAtlas,activity.getAssets(), "zigzagTiled3small.png", 5, 1024, 3, 1, 254);
			break;
		default:
			break;
		}


		// Outside the try, so it runs even when bgGlowAtlas.a throws.
		spriteAtlas.f();

		try {
			// bgGlowAtlas is the only atlas given 5, 5, 5 here; every other atlas gets 1, 1, 1.
			bgGlowAtlas.a(new org.andengine.opengl.c.a.b.a.a_2(5, 5, 5));
			bgGlowAtlas.f();

		} catch (org.andengine.opengl.c.a.b.a.b_2.a_2 e) {
			org.andengine.f.d.a_2.a(e);
		}
	}
	

	/**
	 * Five textures, one per font: 256 by 256, and 1024 by 1024 for the 140-point glyphs. Roboto
	 * and the 32-point Expansiva use f.f, the other three use f.b. All four Expansiva fonts come
	 * from the same .otf file, at 24, 32, 48 and 140 points.
	 */
	private void createFonts() {

		// Sets the "fonts/" prefix that the .otf and .ttf names below are resolved against.
		org.andengine.opengl.a.b_2.a("fonts/");
		org.andengine.opengl.c.a.a.a_2 robotoTexture = new org.andengine.opengl.c.a.a.a_2(activity.s(), 256, 256,
				org.andengine.opengl.c.f.f);
		org.andengine.opengl.c.a.a.a_2 smallFontTexture = new org.andengine.opengl.c.a.a.a_2(activity.s(), 256, 256,
				org.andengine.opengl.c.f.b);
		org.andengine.opengl.c.a.a.a_2 hugeFontTexture = new org.andengine.opengl.c.a.a.a_2(activity.s(), 1024, 1024,
				org.andengine.opengl.c.f.b);
		org.andengine.opengl.c.a.a.a_2 expansivaTexture32 = new org.andengine.opengl.c.a.a.a_2(activity.s(), 256, 256,
				org.andengine.opengl.c.f.f);
		org.andengine.opengl.c.a.a.a_2 largeFontTexture = new org.andengine.opengl.c.a.a.a_2(activity.s(), 256, 256,
				org.andengine.opengl.c.f.b);

		expansivaFont32 = org.andengine.opengl.a.b_2.a(activity.t(), expansivaTexture32,
				activity.getAssets(), "Expansiva bold italic.otf", 32.0F, true,
				-1);
		// d() is called on each font right after it is created, before the next font is made.
		expansivaFont32.d();

		largeFont = org.andengine.opengl.a.b_2.a(activity.t(), largeFontTexture,
				activity.getAssets(), "Expansiva bold italic.otf", 48.0F, true,
				-1);
		largeFont.d();

		smallFont = org.andengine.opengl.a.b_2.a(activity.t(), smallFontTexture,
				activity.getAssets(), "Expansiva bold italic.otf", 24.0F, true,
				-1);
		smallFont.d();

		hugeFont = org.andengine.opengl.a.b_2.a(activity.t(), hugeFontTexture,
				activity.getAssets(), "Expansiva bold italic.otf", 140.0F, true,
				-1);
		hugeFont.d();

		robotoFont = org.andengine.opengl.a.b_2.a(activity.t(), robotoTexture,
				activity.getAssets(), "Roboto-Medium.ttf", 24.0F, true,
				-1);
		robotoFont.d();

	}
	
	/**
	 * Only i values 0 to 5, 7, 9, 11, 13, 15 and 18 load a track. For any other value, music ends
	 * up null if the guard dropped it, or otherwise keeps the old track.
	 */
	public void loadMusicTrack(int i) {
		
		// Sets the music prefix again, so this method does not depend on loadMainTextures having
		// run.
		org.andengine.a.b.b_2.a("sfx/");
		
		if (music!=null && !music.a()) {
			music.j();
			music = null;
		}
		
		switch (i) {
		case 0:
			try {
				music = org.andengine.a.b.b_2.a(activity.v(), activity, "049563054-elegant-techno.mp3");
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
			case 1:
				try {
					music = org.andengine.a.b.b_2.a(activity.v(), activity, "038238642-electronic-love.mp3");
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
		case 2:
			try {
				music = org.andengine.a.b.b_2.a(activity.v(), activity, "ANW1924_01_One-Last-Play.mp3");
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		case 3:
			try {
				music = org.andengine.a.b.b_2.a(activity.v(), activity, "ANW1283_04_Elevation.mp3");
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		case 4:
			try {
				music = org.andengine.a.b.b_2.a(activity.v(), activity, "ANW2216_07_Do-You-Know.mp3");
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		case 5:
			try {
				music = org.andengine.a.b.b_2.a(activity.v(), activity, "ANW2334_06_Show-Up.mp3");
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		case 7:
			try {
				music = org.andengine.a.b.b_2.a(activity.v(), activity, "050114079-old-school-techno.mp3");
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		case 9:
			try {
				music = org.andengine.a.b.b_2.a(activity.v(), activity, "ANW1727_21_Perfect-Picture-2.mp3");
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
			case 11:
				try {
					music = org.andengine.a.b.b_2.a(activity.v(), activity, "038238936-romantic-house.mp3");
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
		case 13:
			try {
				music = org.andengine.a.b.b_2.a(activity.v(), activity, "ANW1631_35_Burning-Love-Divine-2.mp3");
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		// Case 15 loads the same file that loadMainTextures starts with.
		case 15:
			try {
				music = org.andengine.a.b.b_2.a(activity.v(), activity, "ANW1992_01_Up-High.mp3");
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		case 18:
			try {
				music = org.andengine.a.b.b_2.a(activity.v(), activity, "ANW2570_01_Androids.mp3");
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
		
	}
	
	
	public void loadLogo() {
		org.andengine.opengl.c.a.a.b_2.a("");
		
		
		// A 512 by 256 atlas with two regions placed by explicit ints, the second at 0, 115; it
		// gets only f(), without a(...).
		logoAtlas = new org.andengine.opengl.c.a.a.a_2(activity.s(), 512,256, org.andengine.opengl.c.f.b);
		
		nimPixLogoRegion = org.andengine.opengl.c.a.a.b_2.a(logoAtlas, activity, "nimpixlogo.png", 0, 0);
		copyrightRegion = org.andengine.opengl.c.a.a.b_2.a(logoAtlas, activity, "cr2018.png", 0, 115);
		
		
		logoAtlas.f();

	}
	
	/**
	 * loadLogo must have run first, since logoAtlas is used here without a null check.
	 */
	public void unloadLogo() {
		logoAtlas.g();
		nimPixLogoRegion = null;
		copyrightRegion = null;
	}

	
	

	/**
	 * Must be called before any loader, because each one reads activity when it builds atlases,
	 * fonts or audio.
	 */
	public static void initialize(org.andengine.b.a_2 engine,
			GameActivity activity, org.andengine.b.a.a_2 camera, org.andengine.opengl.d.e_2 vbom) {
		ResourceManager.getInstance().engine = engine;
		ResourceManager.getInstance().activity = activity;
		ResourceManager.getInstance().camera = camera;
		ResourceManager.getInstance().vertexBufferManager = vbom;
	}

	public static ResourceManager getInstance() {
		return instance;
	}



	public org.andengine.opengl.c.c.c_2 mainMenuMessagesRegion;
	
	public org.andengine.opengl.c.c.d_2 flashingImagesRegion;
	
	public org.andengine.opengl.c.c.d_2 roundedChevronRegion, navChevronRegion;
	public org.andengine.opengl.c.c.b_2 gradientRegion;
	
	public org.andengine.opengl.c.c.b_2 tutTapHoldRegion;
	
	public org.andengine.opengl.c.c.b_2 tutMoveRegion, tutText0Region, tutText1Region, tutStopRegion, tutText2Region;
	public org.andengine.opengl.c.c.b_2 tutRaveRegion, tutAvoidRegion;
	
	/**
	 * Built by loadMainTextures; unloadMainTextures calls g() on it.
	 */
	public org.andengine.opengl.c.a.a.c_2 mainAtlas;
	

	public org.andengine.opengl.c.c.b_2 continueCircleRegion;
	public org.andengine.opengl.c.c.b_2 continue3StarRegion;
	public org.andengine.opengl.c.c.b_2 continue3StarFilledRegion;
	public org.andengine.opengl.c.c.b_2 continue5StarRegion;
	public org.andengine.opengl.c.c.b_2 continue5StarFilledRegion;
	public org.andengine.opengl.c.c.c_2 levelButtonTiledRegion;
	
	public org.andengine.opengl.c.c.b_2 powerupExplodeRegion;
	
	public org.andengine.opengl.c.c.c_2 filledStarsTiledRegion;
	public org.andengine.opengl.c.c.b_2 worldLineRegion;
	public org.andengine.opengl.c.c.d_2 glowCircleRegion;
	public org.andengine.opengl.c.c.b_2 collectStarRegion;
	public org.andengine.opengl.c.c.b_2 padlockRegion;
	public org.andengine.opengl.c.c.b_2 starHollowRegion;
	public org.andengine.opengl.c.c.c_2 levelsUnlockedTextRegion;
	public org.andengine.opengl.c.c.b_2 backButtonRegion;
	public org.andengine.opengl.c.c.b_2 rateRegion;
	public org.andengine.opengl.c.c.c_2 powerUpExplainRegion;
	
	public org.andengine.opengl.c.c.b_2 checkpointTextRegion;
	
	/**
	 * The player and star regions are a_2 from the com.a.a package, while powerupsTiledRegion
	 * below is the c_2 type from the same package.
	 */
	public com.a.a.a.a.b.a.a.a_2 playerRegion;
	public com.a.a.a.a.b.a.a.a_2 starRegion;

	
	public com.a.a.a.a.b.a.a.c_2 powerupsTiledRegion;
	
	public org.andengine.opengl.c.c.b_2 controlInnerRegion, controlOuterRegion;
	public org.andengine.opengl.c.c.b_2 playButtonRegions[];
	
	public org.andengine.opengl.c.c.b_2 buyRegion, facebookRegion, shareButtonRegion;
	/**
	 * Star and glow regions from mainAtlas.
	 */
	public org.andengine.opengl.c.c.d_2 star4Region, star4GlowRegion, star1Region, star3aGlowRegion;
	
	/**
	 * The four fields from here through progressChevronRegion are d_2 regions placed in uiAtlas by
	 * loadContinueTextures.
	 */
	public org.andengine.opengl.c.c.d_2 starParticleRegion;
	public org.andengine.opengl.c.c.d_2 playerGlowRegion;
	public org.andengine.opengl.c.c.d_2 particleRegion;
	public org.andengine.opengl.c.c.d_2 progressChevronRegion;
	public org.andengine.opengl.c.c.b_2 levelCompleteRegion;
	public org.andengine.opengl.c.c.b_2 dollarCompleteRegion;
	public org.andengine.opengl.c.c.c_2 continueButtonRegion;
	public org.andengine.opengl.c.c.b_2 restartButtonRegion, watchAdButtonRegion;
	public org.andengine.opengl.c.c.b_2 gameOverRegion;
	/**
	 * Both regions are placed in mainAtlas by loadMainTextures.
	 */
	public org.andengine.opengl.c.c.d_2 rsr4Region, rsr4GlowRegion;
	

	
}
