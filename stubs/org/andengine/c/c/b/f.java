// Stand-in for AndEngine's IParticleInitializer (free name org.andengine.c.c.b.f).
package org.andengine.c.c.b;

public interface f {
	void onInitializeParticle(org.andengine.c.c.c_2 pParticle);
}
