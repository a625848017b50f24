// Stand-in for an AndEngine ease function (obfuscated org.andengine.f.g.a.b_2; taken as EaseCubicOut, a guess: usage cannot tell which).
package org.andengine.f.g.a;

public class b_2 implements h {
	private static final b_2 INSTANCE = new b_2();

	/** getInstance */
	public static b_2 a() {
		return INSTANCE;
	}

	public float getPercentage(float pSecondsElapsed, float pDuration) {
		final float p = pSecondsElapsed / pDuration;
		return (p - 1) * (p - 1) * (p - 1) + 1;
	}
}
