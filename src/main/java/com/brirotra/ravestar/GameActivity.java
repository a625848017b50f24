/*
 * Runs the game's single activity: the engine callbacks fix the screen options, set up resources,
 * saved progress and analytics, show the splash, and after two seconds hand over to SceneManager's
 * main menu. Afterwards the activity forwards the back key, pauses and rewarded-ad results to
 * whichever scene SceneManager currently holds. Its public fields are shared game state that
 * scenes read and write, and its helpers wrap ads, the ad-removal purchase and two external links.
 */
package com.brirotra.ravestar;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.KeyEvent;

import com.brirotra.ravestar.base.BaseScene;
import com.brirotra.ravestar.resources.ProgressManager;
import com.brirotra.ravestar.resources.ResourceManager;
import com.brirotra.ravestar.resources.SceneManager;
import com.google.firebase.analytics.FirebaseAnalytics;

import standin.ads.AdService;
import standin.billing.BillingService;

/**
 * Starts the game: engine options, resources and progress, the splash and then the main menu.
 * Routes the back key, pauses and ad results to the current scene.
 */
public class GameActivity extends org.andengine.e.a.b_2 {
	/**
	 * Product id passed to the billing service by purchaseAdRemoval.
	 */
	private static final String AD_REMOVAL_SKU = "remove_ads";

	public FirebaseAnalytics analytics;
	/**
	 * Read from preference key "C", with 5 when the key is missing.
	 */
	public int continues;
	public SharedPreferences sharedPreferences;
	public boolean adsRemoved;
	public boolean vungleAdAvailable;
	public boolean trackActive;
	public boolean menuActive;
	public int tutorialMode;
	public float trackStartTime;
	public boolean checkpointPending;
	public int checkpointLane;

	private final AdService ads = new AdService();
	private final BillingService billing = new BillingService();

	@Override
	public org.andengine.b.c.a_2 a() {
		// Portrait is fixed and the area is 720 × 1280 from the origin; the levels lay out their
		// 720-wide columns against this width.
		return new org.andengine.b.c.a_2(true, org.andengine.b.c.b_2.PORTRAIT_FIXED,
				new org.andengine.b.a.a_2(0, 0, 720, 1280));
	}

	@Override
	public void a(org.andengine.e.a_2.a_2 pOnCreateResourcesCallback) {
		// Resources and the activity link must exist before ProgressManager saves defaults or
		// refreshes below.
		ResourceManager.initialize(p(), this, p().getCamera(), new org.andengine.opengl.d.e_2());
		ProgressManager.setActivity(this);
		sharedPreferences = getPreferences(Context.MODE_PRIVATE);
		// The level table is written once, on the first start; later starts read it back.
		if (!sharedPreferences.contains("isUnlocked0")) {
			ProgressManager.getInstance().saveDefaults();
		} else {
			ProgressManager.getInstance().refresh();
		}
		continues = sharedPreferences.getInt("C", 5);
		analytics = FirebaseAnalytics.getInstance(this);
		vungleAdAvailable = ads.isReady();
		// The callback is signalled last, after every field above is filled.
		pOnCreateResourcesCallback.a();
	}

	@Override
	public void a(org.andengine.e.a_2.b_2 pOnCreateSceneCallback) {
		SceneManager.getInstance().loadSplash(pOnCreateSceneCallback);
	}

	@Override
	public void a(org.andengine.c.e.e_2 pScene, org.andengine.e.a_2.c_2 pOnPopulateSceneCallback) {
		// The splash stays up for two seconds, then the main menu replaces it.
		pScene.a(new org.andengine.b.b.c.b_2(2f, new org.andengine.b.b.c.a_2() {
			@Override
			public void a(org.andengine.b.b.c.b_2 pTimerHandler) {
				SceneManager.getInstance().showMainMenu();
			}
		}));
		pOnPopulateSceneCallback.a();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The key is consumed by returning true, and the scene's handler is handed to a(...)
			// rather than run in this call.
			a(new Runnable() {
				@Override
				public void run() {
					SceneManager.getInstance().getScene().onBackKeyPressed();
				}
			});
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		BaseScene scene = SceneManager.getInstance().getScene();
		// No scene may exist yet, for example before the splash has loaded, so a null scene is
		// skipped.
		if (scene != null) {
			scene.onPause();
		}
	}

	/**
	 * Reads availability live, which can differ from the cached flag that only playAd updates.
	 */
	public boolean isAdReady() {
		return ads.isReady();
	}

	public void showAd() {
		ads.show();
	}

	/**
	 * Plays a rewarded ad. Its end reaches the current scene's onEvent, and a change in ad
	 * availability its onSimpleEvent.
	 */
	public void playAd() {
		ads.playRewarded(new AdService.Listener() {
			@Override
			public void onAdEnd(final boolean completed) {
				// Availability is read again after the ad ends, and only a change from the cached
				// flag is reported. The flag is overwritten first, so the next ad compares against
				// this result.
				final boolean available = ads.isReady();
				final boolean changed = available != vungleAdAvailable;
				vungleAdAvailable = available;
				final BaseScene scene = SceneManager.getInstance().getScene();
				if (changed) {
					a(new Runnable() {
						@Override
						public void run() {
							scene.onSimpleEvent("adAvailabilityChanged", available);
						}
					});
				}
				// onEvent is called directly in the listener, while the availability change goes
				// through a(...).
				scene.onEvent("adEnded", completed, false);
			}
		});
	}

	public void purchaseAdRemoval() {
		billing.purchase(AD_REMOVAL_SKU, new BillingService.Listener() {
			@Override
			public void onResult(boolean purchased) {
				// Only a true result sets adsRemoved; a false result never clears it.
				if (purchased) {
					adsRemoved = true;
				}
			}
		});
	}

	public void showInfo() {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/info")));
	}

	public void showMoreGames() {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/more")));
	}
}
