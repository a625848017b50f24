// Stand-in for AndEngine's Rectangle (obfuscated org.andengine.c.d.b_2).
package org.andengine.c.d;

public class b_2 extends org.andengine.c.f.a_2 {
	public b_2(float pX, float pY, float pWidth, float pHeight, org.andengine.opengl.d.e_2 pVertexBufferObjectManager) {
		// Ignores the buffer manager; AndEngine builds the vertex buffer with it.
		super(pX, pY, pWidth, pHeight);
	}
}
