// Stand-in for AndEngine's IOnSceneTouchListener (obfuscated org.andengine.c.e.c_2).
package org.andengine.c.e;

public interface c_2 {
	/** onSceneTouchEvent */
	boolean a(e_2 pScene, org.andengine.d.b.a_2 pSceneTouchEvent);
}
