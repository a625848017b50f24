// Stand-in for AndEngine's EngineOptions (obfuscated org.andengine.b.c.a_2).
package org.andengine.b.c;

public class a_2 {
	private final boolean mFullscreen;
	private final b_2 mOrientation;
	private final org.andengine.b.a.a_2 mCamera;

	/**
	 * Takes no resolution policy, unlike AndEngine's four-argument constructor.
	 */
	public a_2(boolean pFullscreen, b_2 pOrientation, org.andengine.b.a.a_2 pCamera) {
		mFullscreen = pFullscreen;
		mOrientation = pOrientation;
		mCamera = pCamera;
	}

	public boolean isFullscreen() {
		return mFullscreen;
	}

	public b_2 getScreenOrientation() {
		return mOrientation;
	}

	public org.andengine.b.a.a_2 getCamera() {
		return mCamera;
	}
}
