// Stand-in for the collision extension's PixelPerfectTextureRegionFactory (obfuscated com.a.a.a.a.b.a.a.b_2): regions with opacity masks from asset images.
package com.a.a.a.a.b.a.a;

public class b_2 {
	/** createFromAsset: the asset path is BitmapTextureAtlasTextureRegionFactory's base path + file */
	public static a_2 a(org.andengine.opengl.c.a.a.a_2 atlas, android.content.res.AssetManager assets, String file, int textureX, int textureY,
			int alphaThreshold) {
		android.graphics.Bitmap bitmap = decode(assets, file);
		a_2 region = new a_2(atlas, textureX, textureY, bitmap.getWidth(), bitmap.getHeight(), mask(bitmap, alphaThreshold));
		return org.andengine.opengl.c.a.a.b_2.place(atlas, region);
	}

	/** createTiledFromAsset */
	public static c_2 a(org.andengine.opengl.c.a.a.a_2 atlas, android.content.res.AssetManager assets, String file, int textureX, int textureY,
			int columns, int rows, int alphaThreshold) {
		android.graphics.Bitmap bitmap = decode(assets, file);
		org.andengine.opengl.c.c.d_2 source = org.andengine.opengl.c.a.a.b_2.place(atlas,
				new org.andengine.opengl.c.c.d_2(atlas, textureX, textureY, bitmap.getWidth(), bitmap.getHeight()));
		return new c_2(source, columns, rows, bitmap.getWidth(), bitmap.getHeight(), mask(bitmap, alphaThreshold));
	}

	static android.graphics.Bitmap decode(android.content.res.AssetManager assets, String file) {
		String path = org.andengine.opengl.c.a.a.b_2.getAssetBasePath() + file;
		android.graphics.Bitmap bitmap;
		try (java.io.InputStream in = assets.open(path)) {
			bitmap = android.graphics.BitmapFactory.decodeStream(in);
		} catch (java.io.IOException e) {
			throw new IllegalArgumentException("Failed loading Bitmap. AssetPath: " + path, e);
		}
		if (bitmap == null) throw new IllegalArgumentException("Not an image: " + path);
		return bitmap;
	}

	static boolean[] mask(android.graphics.Bitmap bitmap, int alphaThreshold) {
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		boolean[] mask = new boolean[w * h];
		for (int i = 0; i < pixels.length; i++) mask[i] = (pixels[i] >>> 24) > alphaThreshold;
		return mask;
	}
}
