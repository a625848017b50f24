// Stand-in for AndEngine's Shape (free name org.andengine.c.f.a_2): an Entity with a blend function.
package org.andengine.c.f;

public class a_2 extends org.andengine.c.a_2 {
	protected int mBlendFunctionSource = 1, mBlendFunctionDestination = 771;

	public a_2(float pX, float pY, float pWidth, float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}

	/** setBlendFunction */
	public void a(int pSource, int pDestination) {
		mBlendFunctionSource = pSource;
		mBlendFunctionDestination = pDestination;
	}

	public int getBlendFunctionSource() {
		return mBlendFunctionSource;
	}

	public int getBlendFunctionDestination() {
		return mBlendFunctionDestination;
	}
}
