// Stand-in for AndEngine's ExpireParticleInitializer (obfuscated org.andengine.c.c.b.e_2).
package org.andengine.c.c.b;

public class e_2 implements f {
	private final float mLifeTime;

	public e_2(float pLifeTime) {
		mLifeTime = pLifeTime;
	}

	public void onInitializeParticle(org.andengine.c.c.c_2 pParticle) {
		pParticle.setExpireTime(mLifeTime);
	}
}
