// Stand-in for AndEngine's TextureOptions (obfuscated org.andengine.opengl.c.f): filtering and premultiplied alpha.
package org.andengine.opengl.c;

public class f {
	/** BILINEAR */
	public static final f b = new f(true, false);
	/** BILINEAR_PREMULTIPLYALPHA */
	public static final f f = new f(true, true);

	public final boolean bilinear;
	public final boolean premultiplyAlpha;

	/**
	 * Real TextureOptions also stores GL wrap modes.
	 */
	public f(boolean bilinear, boolean premultiplyAlpha) {
		this.bilinear = bilinear;
		this.premultiplyAlpha = premultiplyAlpha;
	}
}
