// Stand-in for AndEngine's EaseLinear (obfuscated org.andengine.f.g.a.d_2, a guess); the modifiers' default ease.
package org.andengine.f.g.a;

public class d_2 implements h {
	private static final d_2 INSTANCE = new d_2();

	/** getInstance */
	public static d_2 a() {
		return INSTANCE;
	}

	public float getPercentage(float pSecondsElapsed, float pDuration) {
		return pSecondsElapsed / pDuration;
	}
}
