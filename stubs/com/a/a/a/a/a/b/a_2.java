// Stand-in for the collision extension's PixelPerfectAnimatedSprite (obfuscated com.a.a.a.a.a.b.a_2): a TiledSprite whose collidesWith compares the current tile's opaque pixels.
package com.a.a.a.a.a.b;

public class a_2 extends org.andengine.c.g.e_2 implements com.a.a.a.a.a.PixelPerfectCollision.Masked {
	final com.a.a.a.a.b.a.a.c_2 pixelRegion;

	public a_2(float x, float y, com.a.a.a.a.b.a.a.c_2 region, org.andengine.opengl.d.e_2 vbom) {
		super(x, y, region, vbom);
		pixelRegion = region;
	}

	/** collidesWith: pixel-perfect, on the current tile */
	@Override
	public boolean a(org.andengine.c.b_2 other) {
		return com.a.a.a.a.a.PixelPerfectCollision.collides(this, other);
	}

	public int getMaskWidth() {
		return pixelRegion.getMaskWidth();
	}

	public int getMaskHeight() {
		return pixelRegion.getMaskHeight();
	}

	public boolean isOpaque(int x, int y) {
		return pixelRegion.isOpaque(k(), x, y);
	}
}
