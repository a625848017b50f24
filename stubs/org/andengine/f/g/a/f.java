// Stand-in for an AndEngine ease function (obfuscated org.andengine.f.g.a.f; taken as EaseSineInOut, a guess: usage cannot tell which).
package org.andengine.f.g.a;

public class f implements h {
	private static final f INSTANCE = new f();

	/** getInstance */
	public static f a() {
		return INSTANCE;
	}

	public float getPercentage(float pSecondsElapsed, float pDuration) {
		final float p = pSecondsElapsed / pDuration;
		return (float) (-0.5 * (Math.cos(Math.PI * p) - 1));
	}
}
