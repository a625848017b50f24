// Stand-in for AndEngine's HorizontalAlign (obfuscated org.andengine.f.a.a.a_2).
package org.andengine.f.a.a;

public enum a_2 {
	LEFT, CENTER, RIGHT
}
