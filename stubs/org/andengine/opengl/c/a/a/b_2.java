// Stand-in for AndEngine's BitmapTextureAtlasTextureRegionFactory (obfuscated org.andengine.opengl.c.a.a.b_2): regions sized from asset images.
package org.andengine.opengl.c.a.a;

public class b_2 {
	static String basePath = "";

	/** setAssetBasePath */
	public static void a(String path) {
		basePath = path;
	}

	public static String getAssetBasePath() {
		return basePath;
	}

	/** width and height of the asset image basePath+file; a missing asset fails like AndEngine's */
	public static int[] size(android.content.res.AssetManager assets, String file) {
		android.graphics.BitmapFactory.Options o = new android.graphics.BitmapFactory.Options();
		// Only the bounds are decoded to size the region and no pixels are kept; AndEngine's atlas
		// decodes the whole bitmap when it loads.
		o.inJustDecodeBounds = true;
		try (java.io.InputStream in = assets.open(basePath + file)) {
			android.graphics.BitmapFactory.decodeStream(in, null, o);
		} catch (java.io.IOException e) {
			throw new IllegalArgumentException("Failed loading Bitmap. AssetPath: " + basePath + file, e);
		}
		if (o.outWidth <= 0 || o.outHeight <= 0) throw new IllegalArgumentException("Not an image: " + basePath + file);
		return new int[] { o.outWidth, o.outHeight };
	}

	/** createFromAsset into a buildable atlas (placed by its builder) */
	public static org.andengine.opengl.c.c.d_2 a(c_2 atlas, android.content.Context context, String file) {
		int[] s = size(context.getAssets(), file);
		org.andengine.opengl.c.c.d_2 region = new org.andengine.opengl.c.c.d_2(atlas, 0, 0, s[0], s[1]);
		atlas.sources.add(region);
		return region;
	}

	/** createTiledFromAsset into a buildable atlas */
	public static org.andengine.opengl.c.c.e a(c_2 atlas, android.content.Context context, String file, int columns, int rows) {
		return new org.andengine.opengl.c.c.e(a(atlas, context, file), columns, rows);
	}

	/** createFromAsset at a given position of a BitmapTextureAtlas */
	public static org.andengine.opengl.c.c.d_2 a(a_2 atlas, android.content.Context context, String file, int textureX, int textureY) {
		int[] s = size(context.getAssets(), file);
		return place(atlas, new org.andengine.opengl.c.c.d_2(atlas, textureX, textureY, s[0], s[1]));
	}

	/** adds a region made elsewhere (e.g. a pixel-perfect one) to a BitmapTextureAtlas, checking the bounds */
	public static <T extends org.andengine.opengl.c.c.d_2> T place(a_2 atlas, T region) {
		atlas.add(region);
		return region;
	}
}
