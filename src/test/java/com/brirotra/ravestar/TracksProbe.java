package com.brirotra.ravestar;

import com.brirotra.ravestar.base.BarScene;
import com.brirotra.ravestar.resources.ResourceManager;
import com.brirotra.ravestar.resources.SceneFactory;
import com.brirotra.ravestar.resources.SceneManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TracksProbe {
	static Object f(Object o, String n) throws Exception {
		Class<?> c = o.getClass();
		while (c != null) { try { java.lang.reflect.Field fl = c.getDeclaredField(n); fl.setAccessible(true); return fl.get(o);} catch (NoSuchFieldException e) { c = c.getSuperclass(); } }
		return null;
	}
	static String cells(BarScene t) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < Math.min(3, t.cellSprites.length); i++) {
			com.a.a.a.a.a.b.a_2 s = t.cellSprites[i][0];
			if (s == null) { sb.append("null "); continue; }
			sb.append(String.format("(%.2f,%.2f,%.2f a%.2f) ", s.I().a(), s.I().b(), s.I().c(), s.H()));
		}
		return sb.toString();
	}
	@Test
	public void probe() throws Exception {
		Host host = new Host();
		host.run(3);
		String only = System.getProperty("track");
		for (int n = 0; n < 12; n++) {
			if (only != null && Integer.parseInt(only) != n) continue;
			final int N = n;
			System.out.println("=== track " + n);
			try {
				SceneFactory.getInstance().trackIndex = N;
				host.activity.a((Runnable) () -> SceneManager.getInstance().showGame());
				host.run(1);
				BarScene t = SceneFactory.getInstance().track;
				System.out.println("class " + t.getClass().getSimpleName() + " scene " + host.scene().getClass().getSimpleName());
				if (n == 0) host.tap(360, 240);
				else host.tap(360, 900);
				System.out.println("gameOver " + t.gameOver);
				String prev = "";
				long t0 = System.currentTimeMillis();
				int secs = Integer.parseInt(System.getProperty("secs", "30"));
				for (int k = 1; k <= secs; k++) {
					host.run(1);
					String cur = "flash " + f(t, "flashIndex") + " bg " + f(t, "bgFxIndex") + " lane " + t.laneIndex + " beatC " + t.beatCounter + " music " + ResourceManager.getInstance().music.isPlaying();
					if (!cur.equals(prev)) System.out.println(k + "s " + cur + " col0y " + t.columns[0].y());
					prev = cur;
				}
				System.out.println("particles " + t.activeParticles.size() + " batch " + t.particleBatch.J() + " firstY " + (t.activeParticles.isEmpty() ? 0 : t.activeParticles.get(0).y()));
				System.out.println("real ms " + (System.currentTimeMillis() - t0));
				if (System.getProperty("restart") != null) {
					final Object gs = host.scene();
					host.activity.a((Runnable) () -> { try { java.lang.reflect.Method m = gs.getClass().getDeclaredMethod("resetStage"); m.setAccessible(true); m.invoke(gs);} catch (Exception e) { throw new RuntimeException(e);} });
					host.run(1);
					System.out.println("after reset: gameOver " + t.gameOver + " flash " + f(t, "flashIndex") + " bg " + f(t, "bgFxIndex") + " beatC " + t.beatCounter + " col0y " + t.columns[0].y()+ " music " + ResourceManager.getInstance().music.isPlaying());
					host.tap(360, 900);
					prev = "";
					for (int k = 1; k <= secs; k++) {
						host.run(1);
						String cur = "flash " + f(t, "flashIndex") + " bg " + f(t, "bgFxIndex") + " lane " + t.laneIndex + " beatC " + t.beatCounter + " music " + ResourceManager.getInstance().music.isPlaying();
						if (!cur.equals(prev)) System.out.println(k + "s " + cur + " col0y " + t.columns[0].y());
						prev = cur;
					}
				}
				host.activity.a((Runnable) () -> SceneManager.getInstance().showMainMenu());
				host.run(1);
			} catch (Throwable e) {
				e.printStackTrace(System.out);
			}
		}
	}
}
