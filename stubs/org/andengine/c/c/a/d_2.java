// Stand-in for AndEngine's RectangleParticleEmitter (obfuscated org.andengine.c.c.a.d_2): random points in a centred box.
package org.andengine.c.c.a;

public class d_2 implements c_2 {
	private float mCenterX, mCenterY;
	private final float mWidth, mHeight;

	public d_2(float pCenterX, float pCenterY, float pWidth, float pHeight) {
		mCenterX = pCenterX;
		mCenterY = pCenterY;
		mWidth = pWidth;
		mHeight = pHeight;
	}

	/** setCenterX */
	public void b(float pCenterX) {
		mCenterX = pCenterX;
	}

	/** setCenterY */
	public void c(float pCenterY) {
		mCenterY = pCenterY;
	}

	public float getCenterX() {
		return mCenterX;
	}

	public float getCenterY() {
		return mCenterY;
	}

	public void getPositionOffset(float[] pOffset) {
		pOffset[0] = mCenterX + (float) (Math.random() - 0.5) * mWidth;
		pOffset[1] = mCenterY + (float) (Math.random() - 0.5) * mHeight;
	}

	public void a_(float pSecondsElapsed) {
	}

	public void o_() {
	}
}
