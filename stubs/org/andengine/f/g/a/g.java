// Stand-in for an AndEngine ease function (obfuscated org.andengine.f.g.a.g; taken as EaseStrongOut, a guess: usage cannot tell which).
package org.andengine.f.g.a;

public class g implements h {
	private static final g INSTANCE = new g();

	/** getInstance */
	public static g a() {
		return INSTANCE;
	}

	public float getPercentage(float pSecondsElapsed, float pDuration) {
		final float p = pSecondsElapsed / pDuration;
		return (p - 1) * (p - 1) * (p - 1) * (p - 1) * (p - 1) + 1;
	}
}
