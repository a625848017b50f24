/*
 * Shared level builder whose calls must come in order: setScene stores a base scene, then one
 * create method wraps that stored scene in the named level and puts it in track. Until setScene is
 * called the stored scene is null, and that null is what the level constructor receives.
 */
package com.brirotra.ravestar.resources;

import com.brirotra.ravestar.base.BarScene;
import com.brirotra.ravestar.base.BaseScene;
import com.brirotra.ravestar.level.ShowUpLevel;
import com.brirotra.ravestar.level.AndroidsLevel;
import com.brirotra.ravestar.level.ElectronicLoveLevel;
import com.brirotra.ravestar.level.OneLastPlayLevel;
import com.brirotra.ravestar.level.ElegantTechnoLevel;
import com.brirotra.ravestar.level.RomanticHouseLevel;
import com.brirotra.ravestar.level.OldSchoolTechnoLevel;
import com.brirotra.ravestar.level.PerfectPictureLevel;
import com.brirotra.ravestar.level.ElevationLevel;
import com.brirotra.ravestar.level.UpHighLevel;
import com.brirotra.ravestar.level.DoYouKnowLevel;
import com.brirotra.ravestar.level.BurningLoveDivineLevel;

/**
 * Singleton that builds one BarScene at a time into the public track field. Each level wraps the
 * scene most recently given to setScene.
 */
public class SceneFactory {
	
	//Level template 
	
	public BarScene track;
	public boolean levelPlayed;
	/**
	 * Built eagerly when the class loads, so getInstance never returns null and every caller
	 * shares the same track and scene.
	 */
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
	 * Only stores the reference; levels already in track keep the scene they were built with.
	 */
	public void setScene(BaseScene scene)
	{
		this.scene = scene;
	};

	public void createElegantTechnoLevel() {
		// Each create method replaces track, so only the latest level stays referenced here.
		track = new ElegantTechnoLevel(scene);
	}
	
	public void createElectronicLoveLevel() {
		track = new ElectronicLoveLevel(scene);
	}
	
	public void createOldSchoolTechnoLevel() {
		track = new OldSchoolTechnoLevel(scene);
	}
	
	public void createOneLastPlayLevel() {
		track = new OneLastPlayLevel(scene);
	}
	
	public void createElevationLevel() {
		track = new ElevationLevel(scene);
	}
	
	public void createDoYouKnowLevel() {
		track = new DoYouKnowLevel(scene);
	}
	
	public void createShowUpLevel() {
		track = new ShowUpLevel(scene);
	}
	
	public void createAndroidsLevel() {
		track = new AndroidsLevel(scene);
	}
	
	public void createPerfectPictureLevel() {
		track = new PerfectPictureLevel(scene);
	}
	
	public void createUpHighLevel() {
		track = new UpHighLevel(scene);
	}
	
	public void createRomanticHouseLevel() {
		track = new RomanticHouseLevel(scene);
	}
	
	public void createBurningLoveDivineLevel() {
		// Two create calls without a setScene between them build both levels on the same scene,
		// and only the second stays in track.
		track = new BurningLoveDivineLevel(scene);
	}

}
