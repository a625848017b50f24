package com.brirotra.ravestar.resources;

import com.brirotra.ravestar.base.BarScene;
import com.brirotra.ravestar.base.BaseScene;
import com.brirotra.ravestar.level.FxStageScene;
import com.brirotra.ravestar.level.GameLevel;
import com.brirotra.ravestar.level.GameScene2;
import com.brirotra.ravestar.level.GameScene3;
import com.brirotra.ravestar.level.LevelScene;
import com.brirotra.ravestar.level.LevelScene2;
import com.brirotra.ravestar.level.PauseLevel;
import com.brirotra.ravestar.level.RaveGameScene;
import com.brirotra.ravestar.level.RaveLevel;
import com.brirotra.ravestar.level.RaveScene;
import com.brirotra.ravestar.level.RaveStage;
import com.brirotra.ravestar.level.TutorialLevel;

/**
 * Singleton that builds one BarScene at a time into the public level field. Each level wraps the
 * scene most recently given to setScene.
 */
public class SceneFactory {
	
	//Level template 
	
	public BarScene level;
	public boolean enabled;
	private static final SceneFactory instance = new SceneFactory();
	private BaseScene scene;
	public int stage;
	
	// ---------------------------------------------
	// CLASS LOGIC
	// ---------------------------------------------
	public static SceneFactory getInstance() {
		return instance;
	};
	/**
	 * Call this before any create method. Until then every level gets a null scene, the field's
	 * default.
	 */
	public void setScene(BaseScene scene)
	{
		this.scene = scene;
	};

	public void createOptionsLevel() {
		// Each create method replaces level, so only the latest level stays referenced here.
		level = new LevelScene(scene);
	}
	
	public void createHelpLevel() {
		level = new GameScene2(scene);
	}
	
	public void createPauseLevel() {
		level = new PauseLevel(scene);
	}
	
	public void createMenuLevel() {
		level = new GameScene3(scene);
	}
	
	public void createResultLevel() {
		level = new RaveLevel(scene);
	}
	
	public void createCreditsLevel() {
		level = new RaveStage(scene);
	}
	
	public void createLoadingLevel() {
		level = new FxStageScene(scene);
	}
	
	public void createGameLevel() {
		level = new GameLevel(scene);
	}
	
	public void createBonusLevel() {
		level = new RaveGameScene(scene);
	}
	
	public void createOverLevel() {
		level = new RaveScene(scene);
	}
	
	public void createScoreLevel() {
		level = new LevelScene2(scene);
	}
	
	public void createTutorialLevel() {
		level = new TutorialLevel(scene);
	}

}
