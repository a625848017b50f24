// Stand-in for AndEngine's ScreenOrientation (obfuscated org.andengine.b.c.b_2).
package org.andengine.b.c;

public enum b_2 {
	PORTRAIT_FIXED, LANDSCAPE_FIXED
}
