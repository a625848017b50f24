// Stand-in for AndEngine's IModifier (obfuscated org.andengine.f.g.g): changes an item over time.
package org.andengine.f.g;

public interface g<T> {
	/** reset */
	void g();

	boolean isFinished();

	/** seconds, or -1 when endless */
	float getDuration();

	/** advances by up to pSecondsElapsed; returns the seconds used */
	float onUpdate(float pSecondsElapsed, T pItem);
}
