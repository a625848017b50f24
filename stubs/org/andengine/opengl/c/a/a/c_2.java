// Stand-in for AndEngine's BuildableBitmapTextureAtlas (obfuscated org.andengine.opengl.c.a.a.c_2): regions are placed by a builder.
package org.andengine.opengl.c.a.a;

public class c_2 implements org.andengine.opengl.c.a_2 {
	final org.andengine.opengl.c.e manager;
	final int width, height;
	public final org.andengine.opengl.c.f options;
	/** the regions waiting for / placed by the builder */
	public final java.util.List<org.andengine.opengl.c.c.d_2> sources = new java.util.ArrayList<>();
	boolean loaded;

	public c_2(org.andengine.opengl.c.e manager, int width, int height, org.andengine.opengl.c.f options) {
		this.manager = manager;
		this.width = width;
		this.height = height;
		this.options = options;
	}

	/** build: the builder places every source or throws when they don't fit */
	public c_2 a(org.andengine.opengl.c.a.b.a.b_2 builder) throws org.andengine.opengl.c.a.b.a.b_2.a_2 {
		builder.a(width, height, sources);
		return this;
	}

	/** load */
	public void f() {
		loaded = true;
		if (manager != null) manager.loaded.add(this);
	}

	/** unload */
	public void g() {
		loaded = false;
		if (manager != null) manager.loaded.remove(this);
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
