// Stand-in for AndEngine's ScaleParticleModifier (obfuscated org.andengine.c.c.c.g): changes a value over a span of the particle's life.
package org.andengine.c.c.c;

public class g extends c_2 {
	private final float mFrom, mTo;

	public g(float pFromTime, float pToTime, float pFromScale, float pToScale) {
		super(pFromTime, pToTime);
		mFrom = pFromScale;
		mTo = pToScale;
	}

	protected void set(org.andengine.c.a_2 e, float p) {
		e.i(mFrom + (mTo - mFrom) * p);
	}
}
