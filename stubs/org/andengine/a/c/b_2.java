// Stand-in for AndEngine's SoundFactory (obfuscated org.andengine.a.c.b_2): sounds from assets under a base path.
package org.andengine.a.c;

public class b_2 {
	static String basePath = "";

	/** setAssetBasePath */
	public static void a(String path) {
		basePath = path;
	}

	/** createSoundFromAsset: the asset must open */
	public static a_2 a(c_2 manager, android.content.Context context, String file) throws java.io.IOException {
		context.getAssets().open(basePath + file).close();
		a_2 sound = new a_2(basePath + file);
		manager.sounds.add(sound);
		return sound;
	}
}
