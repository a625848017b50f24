// Stand-in for AndEngine's BaseSingleValueSpanModifier (obfuscated org.andengine.c.c.c.c_2): changes a value over a span of the particle's life.
package org.andengine.c.c.c;

public abstract class c_2 implements f {
	private final float mFromTime, mToTime;

	protected c_2(float pFromTime, float pToTime) {
		mFromTime = pFromTime;
		mToTime = pToTime;
	}

	public void onInitializeParticle(org.andengine.c.c.c_2 pParticle) {
		set(pParticle.getEntity(), 0);
	}

	public void onUpdateParticle(org.andengine.c.c.c_2 pParticle) {
		final float t = pParticle.getLifeTime();
		if (t >= mFromTime && t < mToTime) set(pParticle.getEntity(), (t - mFromTime) / (mToTime - mFromTime));
	}

	/** sets the value at the given fraction (0..1) of the span */
	protected abstract void set(org.andengine.c.a_2 e, float p);
}
