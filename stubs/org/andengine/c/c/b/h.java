// Stand-in for AndEngine's ScaleParticleInitializer (obfuscated org.andengine.c.c.b.h).
package org.andengine.c.c.b;

public class h implements f {
	private final float mScale;

	public h(float pScale) {
		mScale = pScale;
	}

	public void onInitializeParticle(org.andengine.c.c.c_2 pParticle) {
		pParticle.getEntity().i(mScale);
	}
}
