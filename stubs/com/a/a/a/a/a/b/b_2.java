// Stand-in for the collision extension's PixelPerfectSprite (obfuscated com.a.a.a.a.a.b.b_2): a Sprite whose collidesWith compares opaque pixels.
package com.a.a.a.a.a.b;

public class b_2 extends org.andengine.c.g.d_2 implements com.a.a.a.a.a.PixelPerfectCollision.Masked {
	final com.a.a.a.a.b.a.a.a_2 pixelRegion;

	public b_2(float x, float y, com.a.a.a.a.b.a.a.a_2 region, org.andengine.opengl.d.e_2 vbom) {
		super(x, y, region, vbom);
		pixelRegion = region;
	}

	/** collidesWith: pixel-perfect */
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
		return pixelRegion.isOpaque(x, y);
	}
}
