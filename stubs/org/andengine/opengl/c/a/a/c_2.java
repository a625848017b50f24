// Stand-in for AndEngine's BuildableBitmapTextureAtlas (obfuscated org.andengine.opengl.c.a.a.c_2): a BitmapTextureAtlas whose regions are placed by a builder.
package org.andengine.opengl.c.a.a;

public class c_2 extends a_2 {
	public c_2(org.andengine.opengl.c.e manager, int width, int height, org.andengine.opengl.c.f options) {
		super(manager, width, height, options);
	}

	/** build: the builder places every source or throws when they don't fit */
	public c_2 a(org.andengine.opengl.c.a.b.a.b_2 builder) throws org.andengine.opengl.c.a.b.a.b_2.a_2 {
		// Unlike AndEngine, sources aren't cleared after building, so a rebuild places them all
		// again.
		builder.a(width, height, sources);
		return this;
	}
}
