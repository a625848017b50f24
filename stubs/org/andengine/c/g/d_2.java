// Stand-in for AndEngine's Sprite (obfuscated org.andengine.c.g.d_2): a Shape the size of its texture region.
package org.andengine.c.g;

public class d_2 extends org.andengine.c.f.a_2 {
	protected final org.andengine.opengl.c.c.b_2 mTextureRegion;

	public d_2(float pX, float pY, org.andengine.opengl.c.c.b_2 pTextureRegion, org.andengine.opengl.d.e_2 pVertexBufferObjectManager) {
		this(pX, pY, pTextureRegion.c(), pTextureRegion.d(), pTextureRegion, pVertexBufferObjectManager);
	}

	/**
	 * This stub ignores the vertex buffer object manager; AndEngine's SpriteBatch builds its
	 * vertex buffer from it.
	 */
	public d_2(float pX, float pY, float pWidth, float pHeight, org.andengine.opengl.c.c.b_2 pTextureRegion, org.andengine.opengl.d.e_2 pVertexBufferObjectManager) {
		super(pX, pY, pWidth, pHeight);
		// Ignores the vertex buffer object manager, which AndEngine's Sprite uses for its vertex
		// buffer.
		mTextureRegion = pTextureRegion;
	}

	public org.andengine.opengl.c.c.b_2 getTextureRegion() {
		return mTextureRegion;
	}
}
