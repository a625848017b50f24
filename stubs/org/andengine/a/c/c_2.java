// Stand-in for AndEngine's SoundManager (obfuscated org.andengine.a.c.c_2): keeps the sounds it made.
package org.andengine.a.c;

public class c_2 {
	public final java.util.List<a_2> sounds = new java.util.ArrayList<>();

	public c_2() {
	}

	public void releaseAll() {
		for (a_2 s : sounds) if (!s.a()) s.j();
	}
}
