// Stand-in for an AndEngine ease function (obfuscated org.andengine.f.g.a.a_2; taken as EaseBackOut, a guess: usage cannot tell which).
package org.andengine.f.g.a;

public class a_2 implements h {
	private static final a_2 INSTANCE = new a_2();

	/** getInstance */
	public static a_2 a() {
		return INSTANCE;
	}

	public float getPercentage(float pSecondsElapsed, float pDuration) {
		final float p = pSecondsElapsed / pDuration;
		return (p - 1) * (p - 1) * (2.70158f * (p - 1) + 1.70158f) + 1;
	}
}
