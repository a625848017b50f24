// Stand-in for AndEngine's BaseAudioEntity (free name org.andengine.a.a_2): play/pause/stop/release, looping and volume state; no sound is made.
package org.andengine.a;

public abstract class a_2 {
	public final String assetPath;
	protected boolean released, playing, looping;
	protected float volume = 1f;
	protected int playCount;

	protected a_2(String assetPath) {
		this.assetPath = assetPath;
	}

	/** like AndEngine, a released entity refuses to be used */
	protected void assertNotReleased() {
		if (released) throw new IllegalStateException(getClass().getSimpleName() + " already released: " + assetPath);
	}

	/** isReleased */
	public boolean a() {
		return released;
	}

	/** play */
	public void f() {
		assertNotReleased();
		playing = true;
		playCount++;
	}

	/** pause */
	public void g() {
		assertNotReleased();
		playing = false;
	}

	/** resume */
	public void h() {
		assertNotReleased();
		playing = true;
	}

	/** stop */
	public void i() {
		assertNotReleased();
		playing = false;
	}

	/** release */
	public void j() {
		assertNotReleased();
		playing = false;
		released = true;
	}

	/** getVolume */
	public float e() {
		return volume;
	}

	/** setVolume */
	public void a(float volume) {
		assertNotReleased();
		this.volume = volume;
	}

	/** setLooping */
	public void a(boolean looping) {
		assertNotReleased();
		this.looping = looping;
	}

	public boolean isPlaying() {
		return playing;
	}

	public boolean isLooping() {
		return looping;
	}

	public float getVolume() {
		return volume;
	}

	public int getPlayCount() {
		return playCount;
	}
}
