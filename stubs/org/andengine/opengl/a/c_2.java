// Stand-in for AndEngine's FontManager (obfuscated org.andengine.opengl.a.c_2): keeps the loaded fonts.
package org.andengine.opengl.a;

public class c_2 {
	public final java.util.Set<a_2> fonts = new java.util.LinkedHashSet<>();

	public c_2() {
	}
}
