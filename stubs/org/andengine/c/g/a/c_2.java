// Stand-in for AndEngine's SpriteGroup (obfuscated org.andengine.c.g.a.c_2, with its SpriteBatch/DynamicSpriteBatch parts): holds up to capacity sprites of one texture and counts what it would draw.
package org.andengine.c.g.a;

public class c_2 extends org.andengine.c.f.a_2 {
	private final org.andengine.opengl.c.a_2 mTexture;
	private final int mCapacity;
	private int mIndex, mDrawn;

	public c_2(float pX, float pY, org.andengine.opengl.c.a_2 pTexture, int pCapacity, org.andengine.opengl.d.e_2 pVertexBufferObjectManager) {
		super(pX, pY, 0, 0);
		mTexture = pTexture;
		mCapacity = pCapacity;
	}

	public org.andengine.opengl.c.a_2 getTexture() {
		return mTexture;
	}

	/** getCapacity */
	public int c() {
		return mCapacity;
	}

	/** attachChild(IEntity): Sprites only */
	@Override
	public void d(org.andengine.c.b_2 pEntity) {
		if (!(pEntity instanceof org.andengine.c.g.d_2)) throw new IllegalArgumentException("A SpriteGroup can only handle children of type Sprite or subclasses of Sprite, like TiledSprite or AnimatedSprite!");
		b((org.andengine.c.g.d_2) pEntity);
	}

	/** attachChild(Sprite): within capacity and on this group's texture */
	public void b(org.andengine.c.g.d_2 pSprite) {
		if (J() >= mCapacity) throw new IllegalStateException("This SpriteGroup has already reached its capacity (" + mCapacity + ") !");
		if (pSprite.getTextureRegion().getTexture() != mTexture) throw new IllegalArgumentException("The supplied Texture does match the Texture of this SpriteBatch!");
		super.d(pSprite);
	}

	/** draw(Sprite): counts a visible sprite into the batch */
	public void a(org.andengine.c.g.d_2 pSprite) {
		if (mIndex >= mCapacity) throw new IllegalStateException("This supplied pNumberOfSprites exceeds the capacity (" + mCapacity + ") of this SpriteBatch!");
		if (pSprite.t()) mIndex++;
	}

	/** submit */
	public void f() {
		mDrawn = mIndex;
		mIndex = 0;
	}

	/** sprites in the last submitted batch */
	public int getDrawnCount() {
		return mDrawn;
	}

	/** onUpdateSpriteBatch: draws the children */
	protected boolean a() {
		if (aE == null) return false;
		for (int n = 0; n < aE.size(); n++) a((org.andengine.c.g.d_2) aE.get(n));
		return true;
	}

	@Override
	protected void a(float pSecondsElapsed) {
		super.a(pSecondsElapsed);
		if (a()) f();
	}
}
