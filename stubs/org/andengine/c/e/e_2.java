// Stand-in for AndEngine's Scene (obfuscated org.andengine.c.e.e_2): root entity with a background, touch areas and a scene touch listener.
package org.andengine.c.e;

import java.util.ArrayList;

public class e_2 extends org.andengine.c.a_2 {
	private final ArrayList<d_2> mTouchAreas = new ArrayList<>();
	private c_2 mOnSceneTouchListener;
	private final org.andengine.c.e.a.a_2 mBackground = new org.andengine.c.e.a.a_2();

	public e_2() {
		super(0, 0, 0, 0);
	}

	/** getBackground */
	public org.andengine.c.e.a.a_2 ao() {
		return mBackground;
	}

	/** registerTouchArea */
	public void a(d_2 pTouchArea) {
		mTouchAreas.add(pTouchArea);
	}

	/** unregisterTouchArea */
	public boolean b(d_2 pTouchArea) {
		return mTouchAreas.remove(pTouchArea);
	}

	public ArrayList<d_2> getTouchAreas() {
		return mTouchAreas;
	}

	/** setOnSceneTouchListener */
	public void a(c_2 pOnSceneTouchListener) {
		mOnSceneTouchListener = pOnSceneTouchListener;
	}

	public c_2 getOnSceneTouchListener() {
		return mOnSceneTouchListener;
	}

	/** touch areas (last registered first) hit in scene space get onAreaTouched until one answers true, hidden ones too as in AndEngine (contains() is geometry only); then the scene touch listener */
	public boolean onSceneTouchEvent(org.andengine.d.b.a_2 pSceneTouchEvent) {
		final float x = pSceneTouchEvent.b(), y = pSceneTouchEvent.c();
		ArrayList<d_2> areas = new ArrayList<>(mTouchAreas);
		for (int n = areas.size() - 1; n >= 0; n--) {
			d_2 area = areas.get(n);
			if (!mTouchAreas.contains(area) || !area.contains(x, y)) continue;
			float[] local = area.convertSceneToLocalCoordinates(x, y);
			if (area.a(pSceneTouchEvent, local[0], local[1])) return true;
		}
		return mOnSceneTouchListener != null && mOnSceneTouchListener.a(this, pSceneTouchEvent);
	}
}
