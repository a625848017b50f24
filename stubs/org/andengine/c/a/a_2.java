// Stand-in for AndEngine's ClipEntity (obfuscated org.andengine.c.a.a_2): an Entity whose children would be clipped to its box.
package org.andengine.c.a;

public class a_2 extends org.andengine.c.a_2 {
	public a_2(float pX, float pY, float pWidth, float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}
}
