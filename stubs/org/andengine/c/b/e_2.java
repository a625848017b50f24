// Stand-in for AndEngine's EntityModifier base (free name org.andengine.c.b.e_2): finished state and listener calls.
package org.andengine.c.b;

public abstract class e_2 implements org.andengine.c.b.i {
	protected final org.andengine.c.b.i.a_2 mListener;
	protected boolean mStarted, mFinished;
	/** times finish() ran: a parallel modifier sees a child finish even when the child's listener resets it */
	protected int mFinishCount;

	protected e_2(org.andengine.c.b.i.a_2 pListener) {
		mListener = pListener;
	}

	public boolean isFinished() {
		return mFinished;
	}

	/** reset */
	public void g() {
		mStarted = false;
		mFinished = false;
	}

	/** marks started and tells the listener, once */
	protected void begin(org.andengine.c.b_2 pItem) {
		if (mStarted) return;
		mStarted = true;
		if (mListener != null) mListener.b(this, pItem);
	}

	protected void finish(org.andengine.c.b_2 pItem) {
		mFinished = true;
		mFinishCount++;
		if (mListener != null) mListener.a(this, pItem);
	}
}
