// Stand-in for AndEngine's IParticleModifier (free name org.andengine.c.c.c.f).
package org.andengine.c.c.c;

public interface f {
	void onInitializeParticle(org.andengine.c.c.c_2 pParticle);

	void onUpdateParticle(org.andengine.c.c.c_2 pParticle);
}
