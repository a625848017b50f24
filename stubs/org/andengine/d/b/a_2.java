// Stand-in for AndEngine's TouchEvent (obfuscated org.andengine.d.b.a_2): a touch in scene coordinates.
package org.andengine.d.b;

public class a_2 {
	public static final int ACTION_DOWN = 0, ACTION_UP = 1, ACTION_MOVE = 2, ACTION_CANCEL = 3, ACTION_OUTSIDE = 4;
	private float mX, mY;
	private int mAction;
	private android.view.MotionEvent mMotionEvent;

	public static a_2 obtain(float pX, float pY, int pAction, android.view.MotionEvent pMotionEvent) {
		// A new event on each call; AndEngine's TouchEvent hands out pooled, recycled events.
		a_2 e = new a_2();
		e.mX = pX;
		e.mY = pY;
		e.mAction = pAction;
		e.mMotionEvent = pMotionEvent;
		return e;
	}

	/** getX */
	public float b() {
		return mX;
	}

	/** getY */
	public float c() {
		return mY;
	}

	/** getAction */
	public int e() {
		return mAction;
	}

	/** getMotionEvent */
	public android.view.MotionEvent h() {
		return mMotionEvent;
	}

	public void set(float pX, float pY) {
		mX = pX;
		mY = pY;
	}
}
