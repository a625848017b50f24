/*
 * Singleton that moves the game between splash, main menu and game scenes, loading each scene's
 * resources through ResourceManager before building it. loadSplash hands the splash to a callback,
 * while showMainMenu and showGame switch through setScene and only then dispose the scenes being
 * left, so the new scene is active before the old one is released. currentScene and
 * currentSceneType are the shared record of what is showing.
 */
package com.brirotra.ravestar.resources;

import com.brirotra.ravestar.base.BaseScene;
import com.brirotra.ravestar.game.GameScene;
import com.brirotra.ravestar.game.MainMenuScene;
import com.brirotra.ravestar.game.SplashScreen;

public class SceneManager
{
	// ---------------------------------------------
	// SCENES
	// ---------------------------------------------
	private BaseScene splashScene;
	private BaseScene mainMenuScene;
	private BaseScene gameScene;
	private BaseScene currentScene;
	private SceneType currentSceneType = SceneType.SCENE_SPLASH;
	/**
	 * Read once when the singleton is built; setScene re-reads it on every call, so a later change
	 * to ResourceManager's engine is picked up there.
	 */
	private org.andengine.b.a_2 engine = ResourceManager.getInstance().engine;
	
	// ---------------------------------------------
	// SCENE CHANGE FUNCTION
	// ---------------------------------------------
	
	// Tell the engine to set the scene, set current scene to this one, and get the SceneType.
	public void setScene(BaseScene scene)
	{
		engine = ResourceManager.getInstance().engine;
		if (scene != null) {
			// Check if scene is null
			if (engine != null) {
				// Check if engine is null
				engine.a(scene);
			}
		}
		currentScene = scene;
		// A null scene gets past the checks above but fails here with a NullPointerException, so
		// callers must pass a real scene.
		currentSceneType = scene.getSceneType();
	};
	
	// ---------------------------------------------
	// CLASS LOGIC
	// ---------------------------------------------
	private static final SceneManager instance = new SceneManager();
	public static SceneManager getInstance() {
		return instance;
	};
	
	public SceneType getSceneType() {
		return currentSceneType;
	};
	
	public BaseScene getScene() {
		return currentScene;
	};

	// ---------------------------------------------
	// SPLASH LOGIC
	// ---------------------------------------------
	public void loadSplash(org.andengine.e.a_2.b_2 pOnPopulateSceneCallback)
	{
		ResourceManager.getInstance().loadLogo();
		splashScene = new SplashScreen();
		// Set directly rather than through setScene, so currentSceneType keeps its initial
		// SCENE_SPLASH value.
		currentScene = splashScene;
		pOnPopulateSceneCallback.a(splashScene);
	};

	private void disposeSplash()
	{
		ResourceManager.getInstance().unloadLogo();
		// The logo is unloaded on every call, but release runs at most once per splash because the
		// field is cleared.
		if (splashScene != null) 
		{
			splashScene.release();
			splashScene = null;	
		}
	};

	// ---------------------------------------------
	// MAIN MENU SCENE LOGIC
	// ---------------------------------------------
	public void showMainMenu()
	{
		System.out.println("Creating Main Menu Screen");
		ResourceManager.getInstance().loadResources();
		mainMenuScene = new MainMenuScene();
		setScene(mainMenuScene);
		// Runs after the switch, so any game scene is released only once the menu has replaced it.
		disposeGame();
	};

	public void disposeMainMenu()
	{
		ResourceManager.getInstance().unloadMainTextures();
		if (mainMenuScene != null) 
		{
			mainMenuScene.release();
			mainMenuScene = null;	
		}
	};

	// ---------------------------------------------
	// GAME SCENE LOGIC
	// ---------------------------------------------
	public void showGame()
	{
		ResourceManager.getInstance().loadContinueScreen();
		gameScene = new GameScene();
		setScene(gameScene);
		disposeSplash();
		disposeMainMenu();
	};

	public void disposeGame()
	{
		ResourceManager.getInstance().unloadAllTextures();
		if (gameScene != null) 
		{
			gameScene.release();
			gameScene = null;	
		}
	};

	// ---------------------------------------------
	// SCENE REFERENCE
	// ---------------------------------------------
	public enum SceneType
	{
		SCENE_SPLASH, 
		SCENE_MAINMENU,
		SCENE_GAME,	
		SCENE_TUTORIAL
	};
};
