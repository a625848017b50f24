/*
 * Replays a scripted session and prints what happens, without asserting anything. A simulated
 * clock, now, advances 0.1 s for each idle step and 0.2 s for each tap, matching the two 0.1 s
 * runs inside Host.tap. Each pass of the loop first prints any scene change, then either delivers
 * one tap that is due or idles.
 */
package com.brirotra.ravestar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): starts GameActivity, runs its clock for -Dseconds, delivers the taps of
 * -Dtaps ("x,y@second;..." in scene coordinates) and prints each scene change.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
	@Test
	public void start() {
		double seconds = Double.parseDouble(System.getProperty("seconds", "10"));
		String taps = System.getProperty("taps", "").trim();
		Host host = new Host();
		double now = 0;
		Object shown = null;
		java.util.List<String> pending = new java.util.ArrayList<>(java.util.Arrays.asList(taps.isEmpty() ? new String[0] : taps.split(";")));
		while (now < seconds) {
			// Scenes are compared by identity, so a new instance of the same scene class is
			// printed as a change too.
			if (host.scene() != shown) {
				shown = host.scene();
				System.out.printf("%6.1f s: scene %s%n", now, shown == null ? null : shown.getClass().getSimpleName());
			}
			// Only the head of the list is checked, so a tap listed after a later one waits until
			// that one is due.
			if (!pending.isEmpty() && Double.parseDouble(pending.get(0).split("@")[1]) <= now) {
				String[] xy = pending.remove(0).split("@")[0].split(",");
				System.out.printf("%6.1f s: tap %s,%s%n", now, xy[0], xy[1]);
				host.tap(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
				now += 0.2;
				continue;
			}
			host.run(0.1);
			now += 0.1;
		}
	}
}
