// Stand-in for the collision extension's PixelPerfectTiledTextureRegion (obfuscated com.a.a.a.a.b.a.a.c_2): a tiled region with an opacity mask per tile.
package com.a.a.a.a.b.a.a;

public class c_2 extends org.andengine.opengl.c.c.e implements org.andengine.opengl.c.c.c_2 {
	/** mask of the whole image, row-major, row 0 = top; true where alpha > threshold */
	final boolean[] mask;
	final int imageWidth, tileWidth, tileHeight;

	public c_2(org.andengine.opengl.c.c.d_2 source, int columns, int rows, int imageWidth, int imageHeight, boolean[] mask) {
		super(source, columns, rows);
		this.mask = mask;
		this.imageWidth = imageWidth;
		this.tileWidth = imageWidth / columns;
		this.tileHeight = imageHeight / rows;
	}

	public int getMaskWidth() {
		return tileWidth;
	}

	public int getMaskHeight() {
		return tileHeight;
	}

	/** x, y in pixels from the top-left of the given tile */
	public boolean isOpaque(int tile, int x, int y) {
		if (x < 0 || y < 0 || x >= tileWidth || y >= tileHeight || tile < 0 || tile >= getTileCount()) return false;
		return mask[((tile / columns) * tileHeight + y) * imageWidth + (tile % columns) * tileWidth + x];
	}
}
