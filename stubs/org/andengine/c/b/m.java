// Stand-in for AndEngine's RotationByModifier (obfuscated org.andengine.c.b.m): turns by an angle, evenly over the duration.
package org.andengine.c.b;

public class m extends org.andengine.c.b.f {
	private final float mAngle;

	public m(float pDuration, float pAngle) {
		super(pDuration, null, null);
		mAngle = pAngle;
	}

	protected void apply(org.andengine.c.b_2 pItem, float p, float pSecondsUsed) {
		if (mDuration > 0) pItem.f(pItem.B() + mAngle * pSecondsUsed / mDuration);
		else pItem.f(pItem.B() + mAngle);
	}

	public org.andengine.c.b.i b() {
		return new org.andengine.c.b.m(mDuration, mAngle);
	}
}
