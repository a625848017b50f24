// Stand-in for AndEngine's IGameInterface (obfuscated org.andengine.e.a_2) and its create callbacks (a_2 comes from GameCallbacks).
package org.andengine.e;

/**
 * AndEngine's IGameInterface also declares pause, resume, reload and destroy methods, absent here.
 */
public interface a_2 extends GameCallbacks {
	/** OnCreateSceneCallback */
	interface b_2 {
		/** onCreateSceneFinished */
		void a(org.andengine.c.e.e_2 pScene);
	}

	/** OnPopulateSceneCallback */
	interface c_2 {
		/** onPopulateSceneFinished */
		void a();
	}

	/** onCreateEngineOptions */
	org.andengine.b.c.a_2 a();

	/** onCreateResources */
	void a(org.andengine.e.a_2.a_2 pCallback);

	/** onCreateScene */
	void a(org.andengine.e.a_2.b_2 pCallback);

	/** onPopulateScene */
	void a(org.andengine.c.e.e_2 pScene, org.andengine.e.a_2.c_2 pCallback);
}
