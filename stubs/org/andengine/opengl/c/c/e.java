// Stand-in for AndEngine's TiledTextureRegion (free name org.andengine.opengl.c.c.e): one image region divided into columns x rows tiles.
package org.andengine.opengl.c.c;

public class e implements c_2 {
	/** the whole image */
	public final d_2 source;
	public final int columns, rows;

	public e(d_2 source, int columns, int rows) {
		this.source = source;
		this.columns = columns;
		this.rows = rows;
	}

	public float c() {
		return getTileWidth();
	}

	public float d() {
		return getTileHeight();
	}

	public org.andengine.opengl.c.a_2 getTexture() {
		return source.getTexture();
	}

	public int getTileCount() {
		return columns * rows;
	}

	public float getTileWidth() {
		return source.c() / columns;
	}

	public float getTileHeight() {
		return source.d() / rows;
	}

	/** texture position of a tile (tiles run left to right, then top to bottom) */
	public float getTileTextureX(int tile) {
		return source.getTextureX() + (tile % columns) * getTileWidth();
	}

	public float getTileTextureY(int tile) {
		return source.getTextureY() + (tile / columns) * getTileHeight();
	}
}
