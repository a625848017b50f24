// Stand-in for AndEngine's Sound (obfuscated org.andengine.a.c.a_2): a short sample; keeps play state and counts plays.
package org.andengine.a.c;

public class a_2 extends org.andengine.a.a_2 {
	public a_2(String assetPath) {
		super(assetPath);
	}
}
