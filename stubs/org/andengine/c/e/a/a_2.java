// Stand-in for AndEngine's Background (obfuscated name guessed as org.andengine.c.e.a.a_2; the project never names it): a clear colour.
package org.andengine.c.e.a;

public class a_2 {
	private final org.andengine.f.a.b.a_2 mColor = new org.andengine.f.a.b.a_2(0, 0, 0, 1);

	/** setColor(r, g, b) */
	public void a(float pRed, float pGreen, float pBlue) {
		mColor.set(pRed, pGreen, pBlue);
	}

	/** setColor(Color) */
	public void a(org.andengine.f.a.b.a_2 pColor) {
		mColor.set(pColor);
	}

	public org.andengine.f.a.b.a_2 getColor() {
		return mColor;
	}
}
