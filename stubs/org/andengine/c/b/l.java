// Stand-in for AndEngine's ParallelEntityModifier (obfuscated org.andengine.c.b.l): runs modifiers side by side until all are done.
package org.andengine.c.b;

public class l extends org.andengine.c.b.e_2 {
	private final org.andengine.c.b.i[] mModifiers;

	public l(org.andengine.c.b.i... pModifiers) {
		super(null);
		mModifiers = pModifiers;
	}

	public float getDuration() {
		float d = 0;
		for (org.andengine.c.b.i m : mModifiers) {
			if (m.getDuration() < 0) return -1;
			d = Math.max(d, m.getDuration());
		}
		return d;
	}

	@Override
	public void g() {
		super.g();
		for (org.andengine.c.b.i m : mModifiers) m.g();
	}

	public float onUpdate(float pSecondsElapsed, org.andengine.c.b_2 pItem) {
		if (mFinished) return 0;
		begin(pItem);
		float used = 0;
		boolean all = true;
		for (org.andengine.c.b.i m : mModifiers) {
			if (!m.isFinished()) {
				final int finishes = m instanceof e_2 ? ((e_2) m).mFinishCount : 0;
				used = Math.max(used, m.onUpdate(pSecondsElapsed, pItem));
				// as AndEngine's parallel (told by the child's finish), a child whose listener reset it is done here
				if (m instanceof e_2 && ((e_2) m).mFinishCount != finishes) ((e_2) m).mFinished = true;
			}
			all &= m.isFinished();
		}
		if (all) finish(pItem);
		return all ? used : pSecondsElapsed;
	}

	public org.andengine.c.b.i b() {
		org.andengine.c.b.i[] copies = new org.andengine.c.b.i[mModifiers.length];
		for (int n = 0; n < copies.length; n++) copies[n] = mModifiers[n].b();
		return new org.andengine.c.b.l(copies);
	}
}
