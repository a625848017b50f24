// Stand-in for AndEngine's MusicManager (obfuscated org.andengine.a.b.c_2): keeps the music it made.
package org.andengine.a.b;

public class c_2 {
	public final java.util.List<a_2> musics = new java.util.ArrayList<>();

	public c_2() {
	}

	public void releaseAll() {
		for (a_2 m : musics) if (!m.a()) m.j();
	}
}
