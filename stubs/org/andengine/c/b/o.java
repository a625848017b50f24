// Stand-in for AndEngine's ScaleModifier (obfuscated org.andengine.c.b.o).
package org.andengine.c.b;

public class o extends org.andengine.c.b.f {
	private final float mFrom, mTo;

	public o(float pDuration, float pFrom, float pTo) {
		this(pDuration, pFrom, pTo, null, null);
	}

	public o(float pDuration, float pFrom, float pTo, org.andengine.f.g.a.h pEase) {
		this(pDuration, pFrom, pTo, null, pEase);
	}

	public o(float pDuration, float pFrom, float pTo, org.andengine.c.b.i.a_2 pListener) {
		this(pDuration, pFrom, pTo, pListener, null);
	}

	private o(float pDuration, float pFrom, float pTo, org.andengine.c.b.i.a_2 pListener, org.andengine.f.g.a.h pEase) {
		super(pDuration, pListener, pEase);
		mFrom = pFrom;
		mTo = pTo;
	}

	protected void apply(org.andengine.c.b_2 pItem, float p, float pSecondsUsed) {
		pItem.i(mFrom + (mTo - mFrom) * p);
	}

	public org.andengine.c.b.i b() {
		return new org.andengine.c.b.o(mDuration, mFrom, mTo, null, mEase);
	}
}
