// Stand-in for AndEngine's TimerHandler (obfuscated org.andengine.b.b.c.b_2): calls back each time its seconds pass.
package org.andengine.b.b.c;

public class b_2 implements org.andengine.b.b.d_2 {
	private float mTimerSeconds, mElapsed;
	private final boolean mAutoReset;
	private boolean mTriggered;
	private final a_2 mCallback;

	public b_2(float pTimerSeconds, a_2 pCallback) {
		this(pTimerSeconds, false, pCallback);
	}

	public b_2(float pTimerSeconds, boolean pAutoReset, a_2 pCallback) {
		mTimerSeconds = pTimerSeconds;
		mAutoReset = pAutoReset;
		mCallback = pCallback;
	}

	public void a_(float pSecondsElapsed) {
		if (mAutoReset) {
			mElapsed += pSecondsElapsed;
			if (mTimerSeconds <= 0) { // AndEngine would spin forever here: fire once per update instead
				mElapsed = 0;
				mCallback.a(this);
				return;
			}
			while (mElapsed >= mTimerSeconds) {
				mElapsed -= mTimerSeconds;
				mCallback.a(this);
			}
		} else if (!mTriggered) {
			mElapsed += pSecondsElapsed;
			if (mElapsed >= mTimerSeconds) {
				mTriggered = true;
				mCallback.a(this);
			}
		}
	}

	/** reset */
	public void o_() {
		mTriggered = false;
		mElapsed = 0;
	}

	/** setTimerSeconds */
	public void b(float pTimerSeconds) {
		mTimerSeconds = pTimerSeconds;
	}

	public float getTimerSeconds() {
		return mTimerSeconds;
	}

	public float getTimerSecondsElapsed() {
		return mElapsed;
	}
}
