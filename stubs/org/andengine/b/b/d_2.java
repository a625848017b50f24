// Stand-in for AndEngine's IUpdateHandler (obfuscated org.andengine.b.b.d_2).
package org.andengine.b.b;

public interface d_2 {
	/** onUpdate */
	void a_(float pSecondsElapsed);

	/** reset */
	void o_();
}
