// Stand-in for AndEngine's Font (obfuscated org.andengine.opengl.a.a_2): a typeface asset at a size and colour; renders nothing.
package org.andengine.opengl.a;

public class a_2 {
	final c_2 manager;
	public final org.andengine.opengl.c.a_2 texture;
	public final String assetPath;
	public final float size;
	public final boolean antiAlias;
	public final int color;
	boolean loaded;

	public a_2(c_2 manager, org.andengine.opengl.c.a_2 texture, String assetPath, float size, boolean antiAlias, int color) {
		this.manager = manager;
		this.texture = texture;
		this.assetPath = assetPath;
		this.size = size;
		this.antiAlias = antiAlias;
		this.color = color;
	}

	/** load: loads its texture and registers with the FontManager */
	public void d() {
		texture.f();
		if (manager != null) manager.fonts.add(this);
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public float getSize() {
		return size;
	}
}
