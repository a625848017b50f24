// Stand-in for AndEngine's ITexture (obfuscated org.andengine.opengl.c.a_2): a texture that can be loaded and unloaded.
package org.andengine.opengl.c;

public interface a_2 {
	/** load */
	void f();

	/** unload */
	void g();

	boolean isLoaded();

	int getWidth();

	int getHeight();
}
