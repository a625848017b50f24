// Stand-in for AndEngine's BaseGameActivity (obfuscated org.andengine.e.a.b_2): builds engine, managers and a touch view, runs the game's create callbacks and drives the engine clock.
package org.andengine.e.a;

public abstract class b_2 extends android.app.Activity implements org.andengine.e.a_2 {
	private org.andengine.b.a_2 mEngine;
	private org.andengine.opengl.c.e mTextureManager;
	private org.andengine.opengl.a.c_2 mFontManager;
	private org.andengine.a.c.c_2 mSoundManager;
	private org.andengine.a.b.c_2 mMusicManager;

	@Override
	protected void onCreate(android.os.Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		final org.andengine.b.c.a_2 options = a();
		mEngine = new org.andengine.b.a_2(options);
		mTextureManager = new org.andengine.opengl.c.e();
		mFontManager = new org.andengine.opengl.a.c_2();
		mSoundManager = new org.andengine.a.c.c_2();
		mMusicManager = new org.andengine.a.b.c_2();
		if (options.isFullscreen()) getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN, android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(options.getScreenOrientation() == org.andengine.b.c.b_2.LANDSCAPE_FIXED
				? android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// A plain View only takes touches here, where AndEngine's BaseGameActivity shows a
		// RenderSurfaceView that also draws the scene.
		android.view.View view = new android.view.View(this);
		view.setOnTouchListener(new android.view.View.OnTouchListener() {
			public boolean onTouch(android.view.View v, android.view.MotionEvent ev) {
				org.andengine.b.a.a_2 camera = mEngine.getCamera();
				float vw = v.getWidth(), vh = v.getHeight();
				if (vw <= 0 || vh <= 0) {
					vw = getResources().getDisplayMetrics().widthPixels;
					vh = getResources().getDisplayMetrics().heightPixels;
				}
				final org.andengine.d.b.a_2 touch = org.andengine.d.b.a_2.obtain(ev.getX() * camera.g() / vw,
						camera.f() - ev.getY() * camera.f() / vh, ev.getActionMasked(), android.view.MotionEvent.obtain(ev));
				mEngine.a(new Runnable() {
					public void run() {
						mEngine.onTouchScene(touch);
					}
				});
				return true;
			}
		});
		setContentView(view);
		final org.andengine.e.a_2.c_2 populated = new org.andengine.e.a_2.c_2() {
			public void a() {
			}
		};
		final org.andengine.e.a_2.b_2 created = new org.andengine.e.a_2.b_2() {
			public void a(org.andengine.c.e.e_2 pScene) {
				mEngine.a(pScene);
				org.andengine.e.a.b_2.this.a(pScene, populated);
			}
		};
		// The create callbacks run at once in onCreate, whereas AndEngine's BaseGameActivity
		// starts them when its render surface is created.
		a(new org.andengine.e.a_2.a_2() {
			public void a() {
				org.andengine.e.a.b_2.this.a(created);
			}
		});
		mEngine.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mEngine.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mEngine.stop();
	}

	@Override
	protected void onDestroy() {
		mEngine.stop();
		super.onDestroy();
	}

	/** getEngine */
	public org.andengine.b.a_2 p() {
		return mEngine;
	}

	/** getTextureManager */
	public org.andengine.opengl.c.e s() {
		return mTextureManager;
	}

	/** getFontManager */
	public org.andengine.opengl.a.c_2 t() {
		return mFontManager;
	}

	/** getSoundManager */
	public org.andengine.a.c.c_2 u() {
		return mSoundManager;
	}

	/** getMusicManager */
	public org.andengine.a.b.c_2 v() {
		return mMusicManager;
	}

	/** runOnUpdateThread */
	public void a(Runnable pRunnable) {
		mEngine.a(pRunnable);
	}
}
