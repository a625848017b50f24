// Stand-in for AndEngine's Camera (obfuscated org.andengine.b.a.a_2): a fixed view rectangle that carries the HUD.
package org.andengine.b.a;

public class a_2 {
	private final float mX, mY, mWidth, mHeight;
	private org.andengine.b.a.a.a_2 mHUD;

	public a_2(float pX, float pY, float pWidth, float pHeight) {
		mX = pX;
		mY = pY;
		mWidth = pWidth;
		mHeight = pHeight;
	}

	/** getWidth */
	public float g() {
		return mWidth;
	}

	/** getHeight */
	public float f() {
		return mHeight;
	}

	public float getXMin() {
		return mX;
	}

	public float getYMin() {
		return mY;
	}

	/** setHUD */
	public void a(org.andengine.b.a.a.a_2 pHUD) {
		mHUD = pHUD;
	}

	public org.andengine.b.a.a.a_2 getHUD() {
		return mHUD;
	}

	/** onUpdate: updates the HUD */
	public void onUpdate(float pSecondsElapsed) {
		// Only the HUD is updated here; AndEngine's Camera also moves to follow its chase entity
		// at this point, and this stub has no chase entity.
		if (mHUD != null) mHUD.a_(pSecondsElapsed);
	}
}
