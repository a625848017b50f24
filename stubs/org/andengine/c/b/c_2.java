// Stand-in for AndEngine's DelayModifier (obfuscated org.andengine.c.b.c_2): only waits.
package org.andengine.c.b;

public class c_2 extends org.andengine.c.b.f {
	public c_2(float pDuration) {
		this(pDuration, null);
	}

	public c_2(float pDuration, org.andengine.c.b.i.a_2 pListener) {
		super(pDuration, pListener, null);
	}

	protected void apply(org.andengine.c.b_2 pItem, float p, float pSecondsUsed) {
	}

	public org.andengine.c.b.i b() {
		return new org.andengine.c.b.c_2(mDuration);
	}
}
