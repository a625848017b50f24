// Stand-in for AndEngine's Engine (obfuscated org.andengine.b.a_2): updates runnables, handlers, HUD and scene at a fixed 1/30 s step driven by the Android main looper; renders nothing.
package org.andengine.b;

import java.util.ArrayList;

public class a_2 {
	public static final float STEP = 1f / 30f;
	private final org.andengine.b.c.a_2 mOptions;
	private org.andengine.c.e.e_2 mScene;
	private final ArrayList<org.andengine.b.b.d_2> mUpdateHandlers = new ArrayList<>();
	private final ArrayList<Runnable> mRunnables = new ArrayList<>();
	private float mSecondsElapsedTotal;
	private boolean mRunning, mInUpdate;
	private long mStartUptime, mSteps;
	private final android.os.Handler mHandler = new android.os.Handler(android.os.Looper.getMainLooper());
	/**
	 * Steps are always exactly 1/30 s, posted on the Android main looper at fixed times from
	 * start(). AndEngine's Engine instead runs its updates on its own update thread and passes the
	 * measured time since the last tick.
	 */
	private final Runnable mTick = new Runnable() {
		public void run() {
			if (!mRunning) return;
			onUpdate(STEP);
			mSteps++;
			if (mRunning) mHandler.postAtTime(this, mStartUptime + Math.round(mSteps * 1000.0 / 30.0));
		}
	};

	public a_2(org.andengine.b.c.a_2 pOptions) {
		mOptions = pOptions;
	}

	public synchronized void start() {
		if (mRunning) return;
		mRunning = true;
		mStartUptime = android.os.SystemClock.uptimeMillis();
		mSteps = 1;
		mHandler.postAtTime(mTick, mStartUptime + Math.round(1000.0 / 30.0));
	}

	public synchronized void stop() {
		mRunning = false;
		mHandler.removeCallbacks(mTick);
	}

	public boolean isRunning() {
		return mRunning;
	}

	/** one engine step: queued runnables, update handlers, camera (HUD), scene */
	public void onUpdate(float pSecondsElapsed) {
		mInUpdate = true;
		try {
			mSecondsElapsedTotal += pSecondsElapsed;
			ArrayList<Runnable> runnables = new ArrayList<>(mRunnables);
			mRunnables.clear();
			for (Runnable r : runnables) r.run();
			ArrayList<org.andengine.b.b.d_2> handlers = new ArrayList<>(mUpdateHandlers);
			for (org.andengine.b.b.d_2 h : handlers) if (mUpdateHandlers.contains(h)) h.a_(pSecondsElapsed);
			getCamera().onUpdate(pSecondsElapsed);
			if (mScene != null) mScene.a_(pSecondsElapsed);
		} finally {
			mInUpdate = false;
		}
	}

	/** onUpdate(nanoseconds) as called by the game with 0 ("reset delta"); ignored while a step is running */
	public void a(long pNanosecondsElapsed) {
		if (!mInUpdate) onUpdate(pNanosecondsElapsed / 1e9f);
	}

	/** runOnUpdateThread: runs at the next update */
	public void a(Runnable pRunnable) {
		mRunnables.add(pRunnable);
	}

	/** registerUpdateHandler */
	public void a(org.andengine.b.b.d_2 pUpdateHandler) {
		mUpdateHandlers.add(pUpdateHandler);
	}

	public boolean unregisterUpdateHandler(org.andengine.b.b.d_2 pUpdateHandler) {
		return mUpdateHandlers.remove(pUpdateHandler);
	}

	/** clearUpdateHandlers */
	public void m() {
		mUpdateHandlers.clear();
	}

	/** setScene */
	public void a(org.andengine.c.e.e_2 pScene) {
		mScene = pScene;
	}

	public org.andengine.c.e.e_2 getScene() {
		return mScene;
	}

	public org.andengine.b.a.a_2 getCamera() {
		return mOptions.getCamera();
	}

	public org.andengine.b.c.a_2 getEngineOptions() {
		return mOptions;
	}

	/** getSecondsElapsedTotal */
	public float f() {
		return mSecondsElapsedTotal;
	}

	/** a touch in camera coordinates: the HUD first, then the scene */
	public boolean onTouchScene(org.andengine.d.b.a_2 pTouchEvent) {
		org.andengine.b.a.a.a_2 hud = getCamera().getHUD();
		if (hud != null && hud.onSceneTouchEvent(pTouchEvent)) return true;
		return mScene != null && mScene.onSceneTouchEvent(pTouchEvent);
	}
}
