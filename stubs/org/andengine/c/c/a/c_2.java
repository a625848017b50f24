// Stand-in for AndEngine's IParticleEmitter (free name org.andengine.c.c.a.c_2).
package org.andengine.c.c.a;

public interface c_2 extends org.andengine.b.b.d_2 {
	/** where the next particle starts: {x, y} */
	void getPositionOffset(float[] pOffset);
}
