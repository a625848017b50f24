// Stand-in for AndEngine's ITextureRegion (obfuscated org.andengine.opengl.c.c.b_2): an area of a texture.
package org.andengine.opengl.c.c;

public interface b_2 {
	/** getWidth */
	float c();

	/** getHeight */
	float d();

	org.andengine.opengl.c.a_2 getTexture();
}
