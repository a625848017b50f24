// Stand-in for AndEngine's ITextureAtlasBuilder (obfuscated org.andengine.opengl.c.a.b.a.b_2) and its TextureAtlasBuilderException (a_2).
package org.andengine.opengl.c.a.b.a;

public interface b_2 {
	/** build: places every source inside a width x height atlas or throws */
	void a(int width, int height, java.util.List<org.andengine.opengl.c.c.d_2> sources) throws a_2;

	/** TextureAtlasBuilderException */
	class a_2 extends Exception {
		public a_2(String message) {
			super(message);
		}
	}
}
