// Stand-in for AndEngine's Music (obfuscated org.andengine.a.b.a_2): a streamed track; keeps play state and a position that runs while playing.
package org.andengine.a.b;

public class a_2 extends org.andengine.a.a_2 {
	int position;
	long startedAt;
	public android.media.MediaPlayer.OnCompletionListener completionListener;

	public a_2(String assetPath) {
		super(assetPath);
	}

	/** play (from the current position) */
	public void f() {
		if (!playing) startedAt = android.os.SystemClock.uptimeMillis();
		super.f();
	}

	/** pause */
	public void g() {
		position = getPosition();
		super.g();
	}

	/** resume */
	public void h() {
		if (!playing) startedAt = android.os.SystemClock.uptimeMillis();
		super.h();
	}

	/** stop: back to the start */
	public void i() {
		super.i();
		position = 0;
	}

	/** isPlaying */
	public boolean l() {
		return playing;
	}

	/** seekTo (ms) */
	public void a(int ms) {
		assertNotReleased();
		position = ms;
		startedAt = android.os.SystemClock.uptimeMillis();
	}

	/** setOnCompletionListener (the only single reference-argument a(..)) */
	public void a(android.media.MediaPlayer.OnCompletionListener listener) {
		assertNotReleased();
		// The listener is only stored, and nothing here ever calls it, so the track never ends;
		// Android's MediaPlayer calls it when a track that is not looping reaches its end.
		completionListener = listener;
	}

	/** current position in ms: the last seek/pause point plus the time played since */
	public int getPosition() {
		return playing ? position + (int) (android.os.SystemClock.uptimeMillis() - startedAt) : position;
	}
}
