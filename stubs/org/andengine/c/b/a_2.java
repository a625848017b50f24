// Stand-in for AndEngine's AlphaModifier (obfuscated org.andengine.c.b.a_2).
package org.andengine.c.b;

public class a_2 extends org.andengine.c.b.f {
	protected final float mFrom, mTo;

	public a_2(float pDuration, float pFrom, float pTo) {
		this(pDuration, pFrom, pTo, null, null);
	}

	public a_2(float pDuration, float pFrom, float pTo, org.andengine.f.g.a.h pEase) {
		this(pDuration, pFrom, pTo, null, pEase);
	}

	public a_2(float pDuration, float pFrom, float pTo, org.andengine.c.b.i.a_2 pListener, org.andengine.f.g.a.h pEase) {
		super(pDuration, pListener, pEase);
		mFrom = pFrom;
		mTo = pTo;
	}

	protected void apply(org.andengine.c.b_2 pItem, float p, float pSecondsUsed) {
		pItem.k(mFrom + (mTo - mFrom) * p);
	}

	public org.andengine.c.b.i b() {
		return new org.andengine.c.b.a_2(mDuration, mFrom, mTo, null, mEase);
	}
}
