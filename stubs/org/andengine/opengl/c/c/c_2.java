// Stand-in for AndEngine's ITiledTextureRegion (obfuscated org.andengine.opengl.c.c.c_2): a region cut into equal tiles; c()/d() give a tile's size.
package org.andengine.opengl.c.c;

public interface c_2 extends b_2 {
	int getTileCount();

	float getTileWidth();

	float getTileHeight();
}
