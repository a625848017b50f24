// Stand-in for AndEngine's VelocityParticleInitializer (obfuscated org.andengine.c.c.b.i).
package org.andengine.c.c.b;

public class i implements f {
	private final float mMinX, mMaxX, mMinY, mMaxY;

	public i(float pMinVelocityX, float pMaxVelocityX, float pMinVelocityY, float pMaxVelocityY) {
		mMinX = pMinVelocityX;
		mMaxX = pMaxVelocityX;
		mMinY = pMinVelocityY;
		mMaxY = pMaxVelocityY;
	}

	public void onInitializeParticle(org.andengine.c.c.c_2 pParticle) {
		pParticle.setVelocity(mMinX + (float) Math.random() * (mMaxX - mMinX), mMinY + (float) Math.random() * (mMaxY - mMinY));
	}
}
