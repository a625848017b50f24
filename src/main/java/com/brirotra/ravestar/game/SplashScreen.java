package com.brirotra.ravestar.game;

import com.brirotra.ravestar.base.BaseScene;
import com.brirotra.ravestar.resources.SceneManager;

public class SplashScreen extends BaseScene {
	
	@Override
	public SceneManager.SceneType getSceneType() {
		// Returns no SceneType, so setScene would store null as the current type for this scene.
		return null;
	};

	@Override
	public void onBackKeyPressed() {

	}

	@Override
	public void initScene() {
		ao().a(1f, 1f,  1f);
		org.andengine.c.g.d_2 logoSprite = new org.andengine.c.g.d_2(0, 0, resources.nimPixLogoRegion,
				vbom) {
				@Override
				protected void a_(org.andengine.opengl.util.d_2 pGL,
						org.andengine.b.a.a_2 pPixelToManhattanDistance) {
					super.a_(pGL, pPixelToManhattanDistance);
					pGL.f(); 
		        }
			};
			
		org.andengine.c.g.d_2 copyrightSprite = new org.andengine.c.g.d_2(0, 0, resources.copyrightRegion,
			vbom);

		logoSprite.b(cameraWidth / 2f, (cameraHeight / 2f) + 64);
		copyrightSprite.b(cameraWidth / 2f, 50);

		d(logoSprite);
		d(copyrightSprite);
		
		activity.analytics.setCurrentScreen(activity, "Splash Screen", "SplashScene" );
		engine.a(0L);
	};
	
	/**
	 * Nothing to free here. SceneManager.disposeSplash unloads the logo itself.
	 */
	@Override
	public void release() {
		
	};
	
}
