// Stand-in for AndEngine's LoopEntityModifier (obfuscated org.andengine.c.b.j): repeats a modifier a number of times, or forever.
package org.andengine.c.b;

public class j extends org.andengine.c.b.e_2 {
	private final org.andengine.c.b.i mModifier;
	private final int mLoopCount;
	private int mLoop;

	public j(org.andengine.c.b.i pModifier) {
		this(pModifier, -1);
	}

	public j(org.andengine.c.b.i pModifier, int pLoopCount) {
		super(null);
		mModifier = pModifier;
		mLoopCount = pLoopCount;
	}

	public float getDuration() {
		return mLoopCount < 0 ? -1 : mModifier.getDuration() * mLoopCount;
	}

	@Override
	public void g() {
		super.g();
		mLoop = 0;
		mModifier.g();
	}

	public float onUpdate(float pSecondsElapsed, org.andengine.c.b_2 pItem) {
		if (mFinished) return 0;
		begin(pItem);
		float left = pSecondsElapsed;
		while (!mFinished) {
			final float used = mModifier.onUpdate(left, pItem);
			left -= used;
			if (!mModifier.isFinished()) break;
			if (mLoopCount >= 0 && ++mLoop >= mLoopCount) {
				finish(pItem);
				break;
			}
			mModifier.g();
			if (left <= 0 || used <= 0) break; // a zero-length pass loops once per update, not forever
		}
		return pSecondsElapsed - left;
	}

	public org.andengine.c.b.i b() {
		return new org.andengine.c.b.j(mModifier.b(), mLoopCount);
	}
}
