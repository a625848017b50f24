// Stand-in for AndEngine's ColorParticleInitializer (obfuscated org.andengine.c.c.b.d_2).
package org.andengine.c.c.b;

public class d_2 implements f {
	private final float mRed, mGreen, mBlue;

	public d_2(org.andengine.f.a.b.a_2 pColor) {
		mRed = pColor.a();
		mGreen = pColor.b();
		mBlue = pColor.c();
	}

	public void onInitializeParticle(org.andengine.c.c.c_2 pParticle) {
		pParticle.getEntity().a(mRed, mGreen, mBlue);
	}
}
