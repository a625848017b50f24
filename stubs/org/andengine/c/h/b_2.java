// Stand-in for AndEngine's Text (obfuscated org.andengine.c.h.b_2): keeps its string, refuses more characters than its capacity; size estimated from the font size.
package org.andengine.c.h;

public class b_2 extends org.andengine.c.f.a_2 {
	private final org.andengine.opengl.a.a_2 mFont;
	private final int mCharactersMaximum;
	private final c_2 mTextOptions;
	private CharSequence mText;

	public b_2(float pX, float pY, org.andengine.opengl.a.a_2 pFont, CharSequence pText, int pCharactersMaximum, org.andengine.opengl.d.e_2 pVertexBufferObjectManager) {
		this(pX, pY, pFont, pText, pCharactersMaximum, new c_2(org.andengine.f.a.a.a_2.LEFT), pVertexBufferObjectManager);
	}

	public b_2(float pX, float pY, org.andengine.opengl.a.a_2 pFont, CharSequence pText, c_2 pTextOptions, org.andengine.opengl.d.e_2 pVertexBufferObjectManager) {
		this(pX, pY, pFont, pText, pText.length(), pTextOptions, pVertexBufferObjectManager);
	}

	public b_2(float pX, float pY, org.andengine.opengl.a.a_2 pFont, CharSequence pText, int pCharactersMaximum, c_2 pTextOptions, org.andengine.opengl.d.e_2 pVertexBufferObjectManager) {
		super(pX, pY, 0, 0);
		mFont = pFont;
		mCharactersMaximum = pCharactersMaximum;
		mTextOptions = pTextOptions;
		a(pText);
	}

	/** setText */
	public void a(CharSequence pText) {
		int characters = 0;
		for (int n = 0; n < pText.length(); n++) if (pText.charAt(n) != '\n') characters++;
		if (characters > mCharactersMaximum) throw new IllegalStateException("Characters: maximum: '" + mCharactersMaximum + "' required: '" + characters + "'.");
		mText = pText;
		String[] lines = pText.toString().split("\n", -1);
		int longest = 0;
		for (String line : lines) longest = Math.max(longest, line.length());
		float size = mFont != null ? mFont.getSize() : 0;
		// Example: two lines "ab" and "cde" at font size 10 give width 3 * 10 * 0.6 = 18 and
		// height 2 * 10 = 20; AndEngine's Text measures glyph widths and line height from the font
		// instead.
		mWidth = longest * size * 0.6f;
		mHeight = lines.length * size;
	}

	public CharSequence getText() {
		return mText;
	}

	public int getCharactersMaximum() {
		return mCharactersMaximum;
	}

	public org.andengine.opengl.a.a_2 getFont() {
		return mFont;
	}

	public c_2 getTextOptions() {
		return mTextOptions;
	}
}
