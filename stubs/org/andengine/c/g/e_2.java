// Stand-in for AndEngine's TiledSprite (obfuscated org.andengine.c.g.e_2): a Sprite the size of one tile, showing the current tile.
package org.andengine.c.g;

public class e_2 extends org.andengine.c.g.d_2 {
	private int mCurrentTileIndex;

	public e_2(float pX, float pY, org.andengine.opengl.c.c.c_2 pTiledTextureRegion, org.andengine.opengl.d.e_2 pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion.getTileWidth(), pTiledTextureRegion.getTileHeight(), pTiledTextureRegion, pVertexBufferObjectManager);
	}

	public org.andengine.opengl.c.c.c_2 getTiledTextureRegion() {
		return (org.andengine.opengl.c.c.c_2) mTextureRegion;
	}

	/** setCurrentTileIndex */
	public void a(int pCurrentTileIndex) {
		mCurrentTileIndex = pCurrentTileIndex;
	}

	/** getCurrentTileIndex */
	public int k() {
		return mCurrentTileIndex;
	}

	/** getTileCount */
	public int l() {
		return getTiledTextureRegion().getTileCount();
	}
}
