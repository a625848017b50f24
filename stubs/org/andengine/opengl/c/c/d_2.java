// Stand-in for AndEngine's TextureRegion (obfuscated org.andengine.opengl.c.c.d_2): position and size of an image in its atlas.
package org.andengine.opengl.c.c;

public class d_2 implements b_2 {
	final org.andengine.opengl.c.a_2 texture;
	float textureX, textureY;
	final float width, height;

	public d_2(org.andengine.opengl.c.a_2 texture, float textureX, float textureY, float width, float height) {
		this.texture = texture;
		this.textureX = textureX;
		this.textureY = textureY;
		this.width = width;
		this.height = height;
	}

	public float c() {
		return width;
	}

	public float d() {
		return height;
	}

	public org.andengine.opengl.c.a_2 getTexture() {
		return texture;
	}

	public float getTextureX() {
		return textureX;
	}

	public float getTextureY() {
		return textureY;
	}

	/** size of the whole source image (a tiled region's c()/d() give one tile) */
	public float getSourceWidth() {
		return width;
	}

	public float getSourceHeight() {
		return height;
	}

	/** set by an atlas builder */
	public void setTexturePosition(float x, float y) {
		textureX = x;
		textureY = y;
	}
}
