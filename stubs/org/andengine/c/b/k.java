// Stand-in for AndEngine's MoveModifier (obfuscated org.andengine.c.b.k).
package org.andengine.c.b;

public class k extends org.andengine.c.b.f {
	private final float mFromX, mFromY, mToX, mToY;

	public k(float pDuration, float pFromX, float pFromY, float pToX, float pToY, org.andengine.f.g.a.h pEase) {
		this(pDuration, pFromX, pFromY, pToX, pToY, null, pEase);
	}

	public k(float pDuration, float pFromX, float pFromY, float pToX, float pToY, org.andengine.c.b.i.a_2 pListener, org.andengine.f.g.a.h pEase) {
		super(pDuration, pListener, pEase);
		mFromX = pFromX;
		mFromY = pFromY;
		mToX = pToX;
		mToY = pToY;
	}

	protected void apply(org.andengine.c.b_2 pItem, float p, float pSecondsUsed) {
		pItem.b(mFromX + (mToX - mFromX) * p, mFromY + (mToY - mFromY) * p);
	}

	public org.andengine.c.b.i b() {
		return new org.andengine.c.b.k(mDuration, mFromX, mFromY, mToX, mToY, mEase);
	}
}
