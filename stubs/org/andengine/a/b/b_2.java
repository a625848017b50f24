// Stand-in for AndEngine's MusicFactory (obfuscated org.andengine.a.b.b_2): music from assets under a base path.
package org.andengine.a.b;

public class b_2 {
	static String basePath = "";

	/** setAssetBasePath */
	public static void a(String path) {
		basePath = path;
	}

	/** createMusicFromAsset: the asset must open */
	public static a_2 a(c_2 manager, android.content.Context context, String file) throws java.io.IOException {
		context.getAssets().open(basePath + file).close();
		a_2 music = new a_2(basePath + file);
		manager.musics.add(music);
		return music;
	}
}
