// Stand-in for AndEngine's SequenceEntityModifier (obfuscated org.andengine.c.b.p): runs modifiers one after another, carrying left-over time.
package org.andengine.c.b;

public class p extends org.andengine.c.b.e_2 {
	private final org.andengine.c.b.i[] mModifiers;
	private int mIndex;

	public p(org.andengine.c.b.i... pModifiers) {
		this(null, pModifiers);
	}

	public p(org.andengine.c.b.i.a_2 pListener, org.andengine.c.b.i... pModifiers) {
		super(pListener);
		mModifiers = pModifiers;
	}

	public float getDuration() {
		float d = 0;
		for (org.andengine.c.b.i m : mModifiers) {
			if (m.getDuration() < 0) return -1;
			d += m.getDuration();
		}
		return d;
	}

	@Override
	public void g() {
		super.g();
		mIndex = 0;
		for (org.andengine.c.b.i m : mModifiers) m.g();
	}

	public float onUpdate(float pSecondsElapsed, org.andengine.c.b_2 pItem) {
		if (mFinished) return 0;
		begin(pItem);
		float left = pSecondsElapsed;
		while (!mFinished) {
			if (mIndex >= mModifiers.length) {
				finish(pItem);
				break;
			}
			final org.andengine.c.b.i current = mModifiers[mIndex];
			// With no time left, zero-length modifiers still run in this stub; AndEngine's
			// sequence stops once the remaining time reaches zero.
			if (left <= 0 && current.getDuration() != 0) break;
			left -= current.onUpdate(left, pItem);
			if (!current.isFinished()) break;
			mIndex++;
		}
		return pSecondsElapsed - left;
	}

	public org.andengine.c.b.i b() {
		org.andengine.c.b.i[] copies = new org.andengine.c.b.i[mModifiers.length];
		for (int n = 0; n < copies.length; n++) copies[n] = mModifiers[n].b();
		return new org.andengine.c.b.p(copies);
	}
}
