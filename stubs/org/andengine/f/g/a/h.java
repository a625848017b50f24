// Stand-in for AndEngine's IEaseFunction (free name org.andengine.f.g.a.h).
package org.andengine.f.g.a;

public interface h {
	/** eased fraction done, 0 at the start and 1 at the end */
	float getPercentage(float pSecondsElapsed, float pDuration);
}
