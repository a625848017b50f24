// Stand-in for AndEngine's ITouchArea (obfuscated org.andengine.c.e.d_2).
package org.andengine.c.e;

public interface d_2 {
	/** onAreaTouched */
	boolean a(org.andengine.d.b.a_2 pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);

	boolean contains(float pSceneX, float pSceneY);

	float[] convertSceneToLocalCoordinates(float pSceneX, float pSceneY);
}
