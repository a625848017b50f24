// Stand-in for AndEngine's TextureManager (obfuscated org.andengine.opengl.c.e): keeps the textures currently loaded.
package org.andengine.opengl.c;

public class e {
	public final java.util.Set<a_2> loaded = new java.util.LinkedHashSet<>();

	public e() {
	}
}
