// Stand-in for AndEngine's IEntity (obfuscated org.andengine.c.b_2).
package org.andengine.c;

public interface b_2 extends org.andengine.b.b.d_2, org.andengine.c.e.d_2 {
	/** getX */
	float x();

	/** getY */
	float y();

	/** getWidth */
	float z();

	/** getHeight */
	float A();

	/** getRotation */
	float B();

	/** getScaleX */
	float C();

	/** getAlpha */
	float H();

	/** getColor */
	org.andengine.f.a.b.a_2 I();

	/** hasParent */
	boolean u();

	/** isVisible */
	boolean t();

	/** detachSelf */
	boolean K();

	/** clearEntityModifiers */
	void O();

	/** registerEntityModifier */
	void a(org.andengine.c.b.i pEntityModifier);

	/** setVisible */
	void a(boolean pVisible);

	/** setColor */
	void a(float pRed, float pGreen, float pBlue);

	/** setPosition */
	void b(float pX, float pY);

	/** setRotation */
	void f(float pRotation);

	/** setScale */
	void i(float pScale);

	/** setAlpha */
	void k(float pAlpha);

	b_2 getParent();

	void setParent(b_2 pParent);

	boolean detachChild(b_2 pChild);

	float[] convertLocalToSceneCoordinates(float pX, float pY);
}
