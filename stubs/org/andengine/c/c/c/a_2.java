// Stand-in for AndEngine's AlphaParticleModifier (obfuscated org.andengine.c.c.c.a_2): changes a value over a span of the particle's life.
package org.andengine.c.c.c;

public class a_2 extends c_2 {
	private final float mFrom, mTo;

	public a_2(float pFromTime, float pToTime, float pFromAlpha, float pToAlpha) {
		super(pFromTime, pToTime);
		mFrom = pFromAlpha;
		mTo = pToAlpha;
	}

	protected void set(org.andengine.c.a_2 e, float p) {
		e.k(mFrom + (mTo - mFrom) * p);
	}
}
