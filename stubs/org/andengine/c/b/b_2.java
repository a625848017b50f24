// Stand-in for AndEngine's ColorModifier (obfuscated org.andengine.c.b.b_2): red, green, blue from one colour to another.
package org.andengine.c.b;

public class b_2 extends org.andengine.c.b.f {
	private final float mFromR, mFromG, mFromB, mToR, mToG, mToB;

	public b_2(float pDuration, org.andengine.f.a.b.a_2 pFrom, org.andengine.f.a.b.a_2 pTo) {
		this(pDuration, pFrom, pTo, null);
	}

	public b_2(float pDuration, org.andengine.f.a.b.a_2 pFrom, org.andengine.f.a.b.a_2 pTo, org.andengine.f.g.a.h pEase) {
		this(pDuration, pFrom.a(), pFrom.b(), pFrom.c(), pTo.a(), pTo.b(), pTo.c(), pEase);
	}

	private b_2(float pDuration, float fr, float fg, float fb, float tr, float tg, float tb, org.andengine.f.g.a.h pEase) {
		super(pDuration, null, pEase);
		mFromR = fr;
		mFromG = fg;
		mFromB = fb;
		mToR = tr;
		mToG = tg;
		mToB = tb;
	}

	protected void apply(org.andengine.c.b_2 pItem, float p, float pSecondsUsed) {
		pItem.a(mFromR + (mToR - mFromR) * p, mFromG + (mToG - mFromG) * p, mFromB + (mToB - mFromB) * p);
	}

	public org.andengine.c.b.i b() {
		return new org.andengine.c.b.b_2(mDuration, mFromR, mFromG, mFromB, mToR, mToG, mToB, mEase);
	}
}
