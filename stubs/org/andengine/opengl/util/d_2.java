// Stand-in for AndEngine's GLState (obfuscated org.andengine.opengl.util.d_2): keeps flags only, no GL.
package org.andengine.opengl.util;

public class d_2 {
	private boolean mDither;

	/** enableDither */
	public boolean f() {
		boolean was = mDither;
		mDither = true;
		return was;
	}
}
