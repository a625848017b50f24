// Stand-in for AndEngine's VertexBufferObjectManager (obfuscated org.andengine.opengl.d.e_2): nothing to manage without GL.
package org.andengine.opengl.d;

public class e_2 {
	public e_2() {
	}
}
