// Stand-in for AndEngine's BitmapTextureAtlas (obfuscated org.andengine.opengl.c.a.a.a_2): a texture of fixed size holding placed regions.
package org.andengine.opengl.c.a.a;

public class a_2 implements org.andengine.opengl.c.a_2 {
	final org.andengine.opengl.c.e manager;
	final int width, height;
	public final org.andengine.opengl.c.f options;
	/** the regions placed in this atlas (texture atlas sources) */
	public final java.util.List<org.andengine.opengl.c.c.d_2> sources = new java.util.ArrayList<>();
	boolean loaded;

	public a_2(org.andengine.opengl.c.e manager, int width, int height, org.andengine.opengl.c.f options) {
		this.manager = manager;
		this.width = width;
		this.height = height;
		this.options = options;
	}

	/** adds a source at a given position; like AndEngine it must lie inside the atlas */
	void add(org.andengine.opengl.c.c.d_2 region) {
		if (region.getTextureX() < 0 || region.getTextureY() < 0 || region.getTextureX() + region.getSourceWidth() > width
				|| region.getTextureY() + region.getSourceHeight() > height) {
			throw new IllegalArgumentException("Supplied texture source must not exceed bounds of Texture.");
		}
		sources.add(region);
	}

	/** load */
	public void f() {
		// Only flags the atlas and records it; AndEngine's texture manager instead queues it for
		// upload on the GL thread.
		loaded = true;
		if (manager != null) manager.loaded.add(this);
	}

	/** unload */
	public void g() {
		loaded = false;
		if (manager != null) manager.loaded.remove(this);
	}

	/** clearTextureAtlasSources */
	public void n() {
		sources.clear();
	}

	public boolean isLoaded() {
		return loaded;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
