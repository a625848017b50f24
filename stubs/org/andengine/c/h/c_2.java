// Stand-in for AndEngine's TextOptions (obfuscated org.andengine.c.h.c_2).
package org.andengine.c.h;

public class c_2 {
	/**
	 * AndEngine's TextOptions also holds auto-wrap and leading, absent here.
	 */
	private final org.andengine.f.a.a.a_2 mHorizontalAlign;

	public c_2(org.andengine.f.a.a.a_2 pHorizontalAlign) {
		mHorizontalAlign = pHorizontalAlign;
	}

	public org.andengine.f.a.a.a_2 getHorizontalAlign() {
		return mHorizontalAlign;
	}
}
