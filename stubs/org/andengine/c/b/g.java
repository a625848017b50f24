// Stand-in for AndEngine's FadeInModifier (obfuscated org.andengine.c.b.g): alpha 0 to 1.
package org.andengine.c.b;

public class g extends org.andengine.c.b.a_2 {
	public g(float pDuration) {
		this(pDuration, null);
	}

	public g(float pDuration, org.andengine.c.b.i.a_2 pListener) {
		super(pDuration, 0, 1, pListener, null);
	}

	@Override
	public org.andengine.c.b.i b() {
		return new org.andengine.c.b.g(mDuration);
	}
}
