// Stand-in for an AndEngine ease function (obfuscated org.andengine.f.g.a.e_2; taken as EaseQuadOut, a guess: usage cannot tell which).
package org.andengine.f.g.a;

public class e_2 implements h {
	private static final e_2 INSTANCE = new e_2();

	/** getInstance */
	public static e_2 a() {
		return INSTANCE;
	}

	public float getPercentage(float pSecondsElapsed, float pDuration) {
		final float p = pSecondsElapsed / pDuration;
		return -p * (p - 2);
	}
}
