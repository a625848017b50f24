// Stand-in for AndEngine's ScaleParticleModifier (obfuscated org.andengine.c.c.c.g): changes a value over a span of the particle's life.
package org.andengine.c.c.c;

public class g implements f {
	private final float mFromTime, mToTime;
	private final float mFrom, mTo;

	public g(float pFromTime, float pToTime, float pFromScale, float pToScale) {
		mFromTime = pFromTime;
		mToTime = pToTime;
		mFrom = pFromScale;
		mTo = pToScale;
	}

	public void onInitializeParticle(org.andengine.c.c.c_2 pParticle) {
		set(pParticle.getEntity(), 0);
	}

	public void onUpdateParticle(org.andengine.c.c.c_2 pParticle) {
		final float t = pParticle.getLifeTime();
		if (t >= mFromTime && t < mToTime) set(pParticle.getEntity(), (t - mFromTime) / (mToTime - mFromTime));
	}

	private void set(org.andengine.c.a_2 e, float p) {
		e.i(mFrom + (mTo - mFrom) * p);
	}
}
