// Stand-in for AndEngine's FontFactory (obfuscated org.andengine.opengl.a.b_2): makes fonts from assets under a base path.
package org.andengine.opengl.a;

public class b_2 {
	static String basePath = "";

	/** setAssetBasePath */
	public static void a(String path) {
		basePath = path;
	}

	/** createFromAsset: the asset must exist, as Typeface.createFromAsset requires */
	public static a_2 a(c_2 manager, org.andengine.opengl.c.a_2 texture, android.content.res.AssetManager assets, String file, float size,
			boolean antiAlias, int color) {
		try {
			// Only the asset's presence is checked; AndEngine's FontFactory also builds a Typeface
			// from it.
			assets.open(basePath + file).close();
		} catch (java.io.IOException e) {
			throw new RuntimeException("Font asset not found " + basePath + file, e);
		}
		return new a_2(manager, texture, basePath + file, size, antiAlias, color);
	}
}
