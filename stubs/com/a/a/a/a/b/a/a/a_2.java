// Stand-in for the collision extension's PixelPerfectTextureRegion (obfuscated com.a.a.a.a.b.a.a.a_2): a TextureRegion with its image's opacity mask.
package com.a.a.a.a.b.a.a;

public class a_2 extends org.andengine.opengl.c.c.d_2 {
	/** row-major, row 0 = top of the image; true where alpha > threshold */
	final boolean[] mask;
	final int maskWidth, maskHeight;

	public a_2(org.andengine.opengl.c.a_2 texture, float textureX, float textureY, int width, int height, boolean[] mask) {
		super(texture, textureX, textureY, width, height);
		this.mask = mask;
		this.maskWidth = width;
		this.maskHeight = height;
	}

	public int getMaskWidth() {
		return maskWidth;
	}

	public int getMaskHeight() {
		return maskHeight;
	}

	/** x, y in image pixels from the top-left */
	public boolean isOpaque(int x, int y) {
		return x >= 0 && y >= 0 && x < maskWidth && y < maskHeight && mask[y * maskWidth + x];
	}
}
