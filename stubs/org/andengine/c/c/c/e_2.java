// Stand-in for AndEngine's ColorParticleModifier (obfuscated org.andengine.c.c.c.e_2): changes a value over a span of the particle's life.
package org.andengine.c.c.c;

public class e_2 extends c_2 {
	private final org.andengine.f.a.b.a_2 mFrom, mTo;

	public e_2(float pFromTime, float pToTime, org.andengine.f.a.b.a_2 pFromColor, org.andengine.f.a.b.a_2 pToColor) {
		super(pFromTime, pToTime);
		mFrom = new org.andengine.f.a.b.a_2(pFromColor);
		mTo = new org.andengine.f.a.b.a_2(pToColor);
	}

	protected void set(org.andengine.c.a_2 e, float p) {
		e.a(mFrom.a() + (mTo.a() - mFrom.a()) * p, mFrom.b() + (mTo.b() - mFrom.b()) * p, mFrom.c() + (mTo.c() - mFrom.c()) * p);
	}
}
