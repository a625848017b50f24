// Stand-in for AndEngine's AlphaParticleModifier (obfuscated org.andengine.c.c.c.a_2): changes a value over a span of the particle's life.
package org.andengine.c.c.c;

public class a_2 implements f {
	private final float mFromTime, mToTime;
	private final float mFrom, mTo;

	public a_2(float pFromTime, float pToTime, float pFromAlpha, float pToAlpha) {
		mFromTime = pFromTime;
		mToTime = pToTime;
		mFrom = pFromAlpha;
		mTo = pToAlpha;
	}

	public void onInitializeParticle(org.andengine.c.c.c_2 pParticle) {
		set(pParticle.getEntity(), 0);
	}

	public void onUpdateParticle(org.andengine.c.c.c_2 pParticle) {
		final float t = pParticle.getLifeTime();
		if (t >= mFromTime && t < mToTime) set(pParticle.getEntity(), (t - mFromTime) / (mToTime - mFromTime));
	}

	private void set(org.andengine.c.a_2 e, float p) {
		e.k(mFrom + (mTo - mFrom) * p);
	}
}
