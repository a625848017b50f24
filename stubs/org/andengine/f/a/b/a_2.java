// Stand-in for AndEngine's Color (obfuscated org.andengine.f.a.b.a_2): mutable red, green, blue, alpha.
package org.andengine.f.a.b;

public class a_2 {
	private float mRed, mGreen, mBlue, mAlpha;

	public a_2(float pRed, float pGreen, float pBlue) {
		this(pRed, pGreen, pBlue, 1);
	}

	public a_2(float pRed, float pGreen, float pBlue, float pAlpha) {
		set(pRed, pGreen, pBlue, pAlpha);
	}

	public a_2(a_2 pColor) {
		set(pColor);
	}

	/** getRed */
	public float a() {
		return mRed;
	}

	/** getGreen */
	public float b() {
		return mGreen;
	}

	/** getBlue */
	public float c() {
		return mBlue;
	}

	public float getAlpha() {
		return mAlpha;
	}

	public void set(float pRed, float pGreen, float pBlue, float pAlpha) {
		mRed = pRed;
		mGreen = pGreen;
		mBlue = pBlue;
		mAlpha = pAlpha;
	}

	public void set(float pRed, float pGreen, float pBlue) {
		set(pRed, pGreen, pBlue, mAlpha);
	}

	public void set(a_2 pColor) {
		set(pColor.mRed, pColor.mGreen, pColor.mBlue, pColor.mAlpha);
	}

	public void setAlpha(float pAlpha) {
		mAlpha = pAlpha;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof a_2)) return false;
		a_2 c = (a_2) o;
		return mRed == c.mRed && mGreen == c.mGreen && mBlue == c.mBlue && mAlpha == c.mAlpha;
	}

	@Override
	public int hashCode() {
		return java.util.Arrays.hashCode(new float[] { mRed, mGreen, mBlue, mAlpha });
	}

	@Override
	public String toString() {
		return "[Red: " + mRed + ", Green: " + mGreen + ", Blue: " + mBlue + ", Alpha: " + mAlpha + "]";
	}
}
