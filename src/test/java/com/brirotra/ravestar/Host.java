/*
 * Drives GameActivity under Robolectric for the tests. The controller builds and sets up the
 * activity when a Host is constructed. run advances the paused main looper so that posted engine
 * work and timers fire. touch turns a point in the 720 x 1280 scene, whose y axis points up, into
 * a pixel event on the content view's first child. scene reads the SceneManager singleton, so it
 * returns whatever scene the activity showed last.
 */
package com.brirotra.ravestar;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.brirotra.ravestar.base.BaseScene;
import com.brirotra.ravestar.resources.SceneManager;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/** Test host: starts GameActivity under Robolectric, runs its clock and taps in scene coordinates. */
public class Host {
	public final ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
	public final GameActivity activity = controller.get();

	/** Runs the main looper's clock, and so the engine, for the given seconds. */
	public void run(double seconds) {
		// The seconds are cut to whole milliseconds, so run(0.0005) advances nothing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	/** A finger down at a point of the 720 x 1280 scene (y up), then lifted. */
	public void tap(float x, float y) {
		touch(x, y, MotionEvent.ACTION_DOWN);
		run(0.1);
		touch(x, y, MotionEvent.ACTION_UP);
		run(0.1);
	}

	public void touch(float x, float y, int action) {
		View view = activity.getWindow().getDecorView().findViewById(android.R.id.content);
		View surface = ((android.view.ViewGroup) view).getChildAt(0);
		// Before layout the surface can report a size of zero, so the display size is used in its
		// place.
		float w = surface.getWidth() > 0 ? surface.getWidth() : activity.getResources().getDisplayMetrics().widthPixels;
		float h = surface.getHeight() > 0 ? surface.getHeight() : activity.getResources().getDisplayMetrics().heightPixels;
		long now = SystemClock.uptimeMillis();
		// This flips y. Scene y 1280 becomes pixel row 0, so on a 1080 x 1920 view the scene point
		// (360, 240) lands at (540, 1560).
		MotionEvent event = MotionEvent.obtain(now, now, action, x * w / 720f, (1280f - y) * h / 1280f, 0);
		surface.dispatchTouchEvent(event);
		// The event goes back to the pool once it has been delivered.
		event.recycle();
	}

	public BaseScene scene() {
		return SceneManager.getInstance().getScene();
	}
}
