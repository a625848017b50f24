// Stand-in for AndEngine's Debug (obfuscated org.andengine.f.d.a_2): logs errors.
package org.andengine.f.d;

public final class a_2 {
	private a_2() {
	}

	/** e(Throwable) */
	public static void a(Throwable pThrowable) {
		android.util.Log.e("AndEngine", String.valueOf(pThrowable.getMessage()), pThrowable);
	}
}
