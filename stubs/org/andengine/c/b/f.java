// Stand-in for AndEngine's duration/value-span modifier base (free name org.andengine.c.b.f): runs for a duration through an ease function.
package org.andengine.c.b;

public abstract class f extends org.andengine.c.b.e_2 {
	protected final float mDuration;
	protected float mSecondsElapsed;
	protected final org.andengine.f.g.a.h mEase;

	protected f(float pDuration, org.andengine.c.b.i.a_2 pListener, org.andengine.f.g.a.h pEase) {
		super(pListener);
		mDuration = pDuration;
		mEase = pEase != null ? pEase : org.andengine.f.g.a.d_2.a();
	}

	public float getDuration() {
		return mDuration;
	}

	@Override
	public void g() {
		super.g();
		mSecondsElapsed = 0;
	}

	public float onUpdate(float pSecondsElapsed, org.andengine.c.b_2 pItem) {
		if (mFinished) return 0;
		begin(pItem);
		final float used = Math.max(0, Math.min(pSecondsElapsed, mDuration - mSecondsElapsed));
		mSecondsElapsed += used;
		final boolean done = mSecondsElapsed >= mDuration;
		apply(pItem, done ? 1 : mEase.getPercentage(mSecondsElapsed, mDuration), used);
		if (done) finish(pItem);
		return used;
	}

	/** sets the values for the eased fraction done (1 at the end); pSecondsUsed is this update's share */
	protected abstract void apply(org.andengine.c.b_2 pItem, float pPercentage, float pSecondsUsed);
}
