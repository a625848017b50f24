// Stand-in for AndEngine's ITimerCallback (obfuscated org.andengine.b.b.c.a_2).
package org.andengine.b.b.c;

public interface a_2 {
	/** onTimePassed */
	void a(b_2 pTimerHandler);
}
