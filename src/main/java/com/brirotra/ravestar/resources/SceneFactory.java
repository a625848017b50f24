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
import com.brirotra.ravestar.level.GameScene;

/**
 * Singleton that builds one BarScene at a time into the public track field. Each level wraps the
 * scene most recently given to setScene.
 */
public class SceneFactory {
	
	//Level template 
	
	public BarScene track;
	public boolean levelPlayed;
	private static final SceneFactory instance = new SceneFactory();
	private BaseScene scene;
	public int trackIndex;
	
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
		// Each create method replaces track, so only the latest level stays referenced here.
		track = new LevelScene(scene);
	}
	
	public void createHelpLevel() {
		track = new GameScene2(scene);
	}
	
	public void createPauseLevel() {
		track = new PauseLevel(scene);
	}
	
	public void createMenuLevel() {
		track = new GameScene3(scene);
	}
	
	public void createResultLevel() {
		track = new RaveLevel(scene);
	}
	
	public void createCreditsLevel() {
		track = new RaveStage(scene);
	}
	
	public void createLoadingLevel() {
		track = new FxStageScene(scene);
	}
	
	public void createGameLevel() {
		track = new GameLevel(scene);
	}
	
	public void createBonusLevel() {
		track = new RaveGameScene(scene);
	}
	
	public void createOverLevel() {
		track = new RaveScene(scene);
	}
	
	public void createScoreLevel() {
		track = new LevelScene2(scene);
	}
	
	public void createTutorialLevel() {
		track = new GameScene(scene);
	}

}
