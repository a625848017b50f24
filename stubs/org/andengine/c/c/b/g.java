// Stand-in for AndEngine's RotationParticleInitializer (obfuscated org.andengine.c.c.b.g).
package org.andengine.c.c.b;

public class g implements f {
	private final float mRotation;

	public g(float pRotation) {
		mRotation = pRotation;
	}

	public void onInitializeParticle(org.andengine.c.c.c_2 pParticle) {
		pParticle.getEntity().f(mRotation);
	}
}
