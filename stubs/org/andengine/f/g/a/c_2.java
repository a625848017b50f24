// Stand-in for an AndEngine ease function (obfuscated org.andengine.f.g.a.c_2; taken as EaseExponentialIn, a guess: usage cannot tell which).
package org.andengine.f.g.a;

public class c_2 implements h {
	private static final c_2 INSTANCE = new c_2();

	/** getInstance */
	public static c_2 a() {
		return INSTANCE;
	}

	public float getPercentage(float pSecondsElapsed, float pDuration) {
		final float p = pSecondsElapsed / pDuration;
		return p == 0 ? 0 : (float) Math.pow(2, 10 * (p - 1)) - 0.001f;
	}
}
