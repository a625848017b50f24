// Stand-in for AndEngine's Entity (obfuscated name kept): AnchorCenter state (position = centre, y up), parent/children, entity modifiers and update handlers; draws nothing.
package org.andengine.c;

import java.util.ArrayList;

public class a_2 implements b_2 {
	protected float mX, mY, mWidth, mHeight;
	protected float mRotation, mRotationCenterX = 0.5f, mRotationCenterY = 0.5f, mScaleX = 1, mScaleY = 1, mSkewX, mSkewY;
	protected final org.andengine.f.a.b.a_2 mColor = new org.andengine.f.a.b.a_2(1, 1, 1, 1);
	protected boolean mVisible = true, mCullingEnabled, mIgnoreUpdate;
	protected b_2 mParent;
	/** mChildren, created on the first attach */
	protected org.andengine.f.a.c.f<b_2> aE;
	private final ArrayList<org.andengine.c.b.i> mEntityModifiers = new ArrayList<>();
	private final ArrayList<org.andengine.b.b.d_2> mUpdateHandlers = new ArrayList<>();

	public a_2(float pX, float pY, float pWidth, float pHeight) {
		mX = pX;
		mY = pY;
		mWidth = pWidth;
		mHeight = pHeight;
	}

	// ---- getters

	public float x() {
		return mX;
	}

	public float y() {
		return mY;
	}

	public float z() {
		return mWidth;
	}

	public float A() {
		return mHeight;
	}

	public float B() {
		return mRotation;
	}

	public float C() {
		return mScaleX;
	}

	public float getScaleY() {
		return mScaleY;
	}

	public float getSkewX() {
		return mSkewX;
	}

	public float H() {
		return mColor.getAlpha();
	}

	public org.andengine.f.a.b.a_2 I() {
		return mColor;
	}

	public boolean t() {
		return mVisible;
	}

	public boolean isCullingEnabled() {
		return mCullingEnabled;
	}

	public boolean isIgnoreUpdate() {
		return mIgnoreUpdate;
	}

	// ---- setters

	/** setX */
	public void d(float pX) {
		mX = pX;
	}

	/** setY */
	public void e(float pY) {
		mY = pY;
	}

	public void b(float pX, float pY) {
		mX = pX;
		mY = pY;
	}

	/** setPosition(IEntity) */
	public void c(b_2 pOther) {
		b(pOther.x(), pOther.y());
	}

	public void f(float pRotation) {
		mRotation = pRotation;
	}

	/** setRotationCenterX (relative to the width) */
	public void g(float pRotationCenterX) {
		mRotationCenterX = pRotationCenterX;
	}

	/** setScaleY */
	public void h(float pScaleY) {
		mScaleY = pScaleY;
	}

	public void i(float pScale) {
		mScaleX = mScaleY = pScale;
	}

	/** setSkewX (degrees) */
	public void j(float pSkewX) {
		mSkewX = pSkewX;
	}

	public void k(float pAlpha) {
		mColor.setAlpha(pAlpha);
	}

	public void a(boolean pVisible) {
		mVisible = pVisible;
	}

	/** setCullingEnabled */
	public void b(boolean pCullingEnabled) {
		mCullingEnabled = pCullingEnabled;
	}

	/** setIgnoreUpdate */
	public void d(boolean pIgnoreUpdate) {
		mIgnoreUpdate = pIgnoreUpdate;
	}

	public void a(float pRed, float pGreen, float pBlue) {
		mColor.set(pRed, pGreen, pBlue);
	}

	/** setColor(Color): copies alpha too, as AndEngine */
	public void b(org.andengine.f.a.b.a_2 pColor) {
		mColor.set(pColor);
	}

	// ---- hierarchy

	public b_2 getParent() {
		return mParent;
	}

	public void setParent(b_2 pParent) {
		mParent = pParent;
	}

	public boolean u() {
		return mParent != null;
	}

	/** attachChild */
	public void d(b_2 pEntity) {
		if (pEntity.u()) throw new IllegalStateException("pEntity '" + pEntity.getClass().getSimpleName() + "' already has a parent: '"
				+ pEntity.getParent().getClass().getSimpleName() + "'. New parent: '" + getClass().getSimpleName() + "'!");
		if (aE == null) aE = new org.andengine.f.a.c.f<>();
		aE.add(pEntity);
		pEntity.setParent(this);
	}

	public boolean detachChild(b_2 pEntity) {
		if (aE == null || !aE.remove(pEntity)) return false;
		pEntity.setParent(null);
		return true;
	}

	public boolean K() {
		return mParent != null && mParent.detachChild(this);
	}

	/** getChildCount */
	public int J() {
		return aE == null ? 0 : aE.size();
	}

	/** getChildByIndex */
	public b_2 b(int pIndex) {
		return aE.get(pIndex);
	}

	// ---- modifiers and update handlers

	public void a(org.andengine.c.b.i pEntityModifier) {
		mEntityModifiers.add(pEntityModifier);
	}

	public void O() {
		mEntityModifiers.clear();
	}

	/** getEntityModifierCount */
	public int M() {
		return mEntityModifiers.size();
	}

	/** registerUpdateHandler */
	public void a(org.andengine.b.b.d_2 pUpdateHandler) {
		mUpdateHandlers.add(pUpdateHandler);
	}

	/** unregisterUpdateHandler */
	public boolean b(org.andengine.b.b.d_2 pUpdateHandler) {
		return mUpdateHandlers.remove(pUpdateHandler);
	}

	/** clearUpdateHandlers */
	public void L() {
		mUpdateHandlers.clear();
	}

	/** onUpdate */
	public void a_(float pSecondsElapsed) {
		if (!mIgnoreUpdate) a(pSecondsElapsed);
	}

	/** onManagedUpdate: entity modifiers, update handlers, then children */
	protected void a(float pSecondsElapsed) {
		if (!mEntityModifiers.isEmpty()) {
			ArrayList<org.andengine.c.b.i> modifiers = new ArrayList<>(mEntityModifiers);
			for (int n = modifiers.size() - 1; n >= 0; n--) {
				org.andengine.c.b.i m = modifiers.get(n);
				if (!mEntityModifiers.contains(m)) continue;
				m.onUpdate(pSecondsElapsed, this);
				if (m.isFinished()) mEntityModifiers.remove(m);
			}
		}
		if (!mUpdateHandlers.isEmpty()) {
			ArrayList<org.andengine.b.b.d_2> handlers = new ArrayList<>(mUpdateHandlers);
			for (int n = handlers.size() - 1; n >= 0; n--) if (mUpdateHandlers.contains(handlers.get(n))) handlers.get(n).a_(pSecondsElapsed);
		}
		if (aE != null && !aE.isEmpty()) {
			for (b_2 child : aE.toArray(new b_2[0])) if (child.getParent() == this) child.a_(pSecondsElapsed);
		}
	}

	/** reset, as AndEngine's Entity.reset (position stays) */
	public void o_() {
		mVisible = true;
		mCullingEnabled = false;
		mIgnoreUpdate = false;
		mRotation = mSkewX = mSkewY = 0;
		mScaleX = mScaleY = 1;
		mColor.set(1, 1, 1, 1);
		for (org.andengine.c.b.i m : new ArrayList<>(mEntityModifiers)) m.g();
		for (org.andengine.b.b.d_2 h : new ArrayList<>(mUpdateHandlers)) h.o_();
		if (aE != null) for (b_2 child : aE.toArray(new b_2[0])) child.o_();
	}

	/** preDraw: nothing is drawn */
	protected void a_(org.andengine.opengl.util.d_2 pGLState, org.andengine.b.a.a_2 pCamera) {
	}

	/** onAreaTouched */
	public boolean a(org.andengine.d.b.a_2 pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		return false;
	}

	// ---- coordinates: local (0,0) is the bottom-left of the w x h box, the position is its centre

	/** local to parent: scale and skew about the centre, rotation (clockwise degrees) about the rotation centre, then position */
	public float[] convertLocalToParentCoordinates(float pX, float pY) {
		// Scale and skew always pivot on the box centre here, whereas AndEngine's Entity has
		// settable scale and skew centres that default to 0.5, 0.5.
		float cx = mWidth * 0.5f, cy = mHeight * 0.5f;
		float x = (pX - cx) * mScaleX, y = (pY - cy) * mScaleY;
		float tx = (float) Math.tan(Math.toRadians(-mSkewX)), ty = (float) Math.tan(Math.toRadians(-mSkewY));
		float sx = x + tx * y + cx, sy = y + ty * x + cy;
		float rx = mWidth * mRotationCenterX, ry = mHeight * mRotationCenterY;
		double r = Math.toRadians(mRotation);
		float cos = (float) Math.cos(r), sin = (float) Math.sin(r), dx = sx - rx, dy = sy - ry;
		return new float[] { rx + dx * cos + dy * sin + mX - cx, ry - dx * sin + dy * cos + mY - cy };
	}

	public float[] convertParentToLocalCoordinates(float pX, float pY) {
		float cx = mWidth * 0.5f, cy = mHeight * 0.5f;
		float rx = mWidth * mRotationCenterX, ry = mHeight * mRotationCenterY;
		double r = Math.toRadians(mRotation);
		float cos = (float) Math.cos(r), sin = (float) Math.sin(r), dx = pX - mX + cx - rx, dy = pY - mY + cy - ry;
		float sx = rx + dx * cos - dy * sin - cx, sy = ry + dx * sin + dy * cos - cy;
		float tx = (float) Math.tan(Math.toRadians(-mSkewX)), ty = (float) Math.tan(Math.toRadians(-mSkewY)), det = 1 - tx * ty;
		float x = (sx - tx * sy) / det, y = (sy - ty * sx) / det;
		return new float[] { x / mScaleX + cx, y / mScaleY + cy };
	}

	public float[] convertLocalToSceneCoordinates(float pX, float pY) {
		float[] p = convertLocalToParentCoordinates(pX, pY);
		return mParent == null ? p : mParent.convertLocalToSceneCoordinates(p[0], p[1]);
	}

	public float[] convertSceneToLocalCoordinates(float pSceneX, float pSceneY) {
		float[] p = mParent == null ? new float[] { pSceneX, pSceneY } : mParent.convertSceneToLocalCoordinates(pSceneX, pSceneY);
		return convertParentToLocalCoordinates(p[0], p[1]);
	}

	public boolean contains(float pSceneX, float pSceneY) {
		float[] p = convertSceneToLocalCoordinates(pSceneX, pSceneY);
		return p[0] >= 0 && p[1] >= 0 && p[0] <= mWidth && p[1] <= mHeight;
	}

	/** the box corners in scene coordinates */
	public float[] getSceneVertices() {
		float[] v = new float[8];
		float[][] c = { { 0, 0 }, { mWidth, 0 }, { mWidth, mHeight }, { 0, mHeight } };
		for (int n = 0; n < 4; n++) {
			float[] p = convertLocalToSceneCoordinates(c[n][0], c[n][1]);
			v[2 * n] = p[0];
			v[2 * n + 1] = p[1];
		}
		return v;
	}

	/** collidesWith: the two boxes (rotated, in scene space) overlap */
	public boolean a(b_2 pOther) {
		if (!(pOther instanceof a_2)) return false;
		float[] a = getSceneVertices(), b = ((a_2) pOther).getSceneVertices();
		return !separated(a, b) && !separated(b, a);
	}

	private static boolean separated(float[] a, float[] b) {
		for (int n = 0; n < 4; n++) {
			float nx = a[(2 * n + 3) % 8] - a[2 * n + 1], ny = a[2 * n] - a[(2 * n + 2) % 8];
			float amin = Float.MAX_VALUE, amax = -Float.MAX_VALUE, bmin = Float.MAX_VALUE, bmax = -Float.MAX_VALUE;
			for (int k = 0; k < 4; k++) {
				float pa = a[2 * k] * nx + a[2 * k + 1] * ny, pb = b[2 * k] * nx + b[2 * k + 1] * ny;
				amin = Math.min(amin, pa);
				amax = Math.max(amax, pa);
				bmin = Math.min(bmin, pb);
				bmax = Math.max(bmax, pb);
			}
			if (amax < bmin || bmax < amin) return true;
		}
		return false;
	}
}
