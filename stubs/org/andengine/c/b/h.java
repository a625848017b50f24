// Stand-in for AndEngine's FadeOutModifier (obfuscated org.andengine.c.b.h): alpha 1 to 0.
package org.andengine.c.b;

public class h extends org.andengine.c.b.a_2 {
	public h(float pDuration) {
		super(pDuration, 1, 0, null, null);
	}

	public h(float pDuration, org.andengine.c.b.i.a_2 pListener) {
		super(pDuration, 1, 0, pListener, null);
	}

	public h(float pDuration, org.andengine.f.g.a.h pEase) {
		super(pDuration, 1, 0, null, pEase);
	}

	@Override
	public org.andengine.c.b.i b() {
		return new org.andengine.c.b.h(mDuration, mEase);
	}
}
