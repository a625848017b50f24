// Stand-in for AndEngine's RotationModifier (obfuscated org.andengine.c.b.n).
package org.andengine.c.b;

public class n extends org.andengine.c.b.f {
	private final float mFrom, mTo;

	public n(float pDuration, float pFrom, float pTo) {
		super(pDuration, null, null);
		mFrom = pFrom;
		mTo = pTo;
	}

	protected void apply(org.andengine.c.b_2 pItem, float p, float pSecondsUsed) {
		pItem.f(mFrom + (mTo - mFrom) * p);
	}

	public org.andengine.c.b.i b() {
		return new org.andengine.c.b.n(mDuration, mFrom, mTo);
	}
}
