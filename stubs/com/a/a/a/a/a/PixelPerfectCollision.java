// Stand-in for the collision extension's pixel-perfect collision check (free name com.a.a.a.a.a.PixelPerfectCollision): opaque pixels of two entities overlapping in scene space.
package com.a.a.a.a.a;

public final class PixelPerfectCollision {
	/** A pixel-perfect sprite: size and opacity (alpha above the region's threshold) of the image it shows now. */
	public interface Masked {
		int getMaskWidth();

		int getMaskHeight();

		/** x, y in image pixels from the top-left */
		boolean isOpaque(int x, int y);
	}

	private PixelPerfectCollision() {
	}

	/** Both must be shown under a scene (the HUD shares the scene's coordinates: the camera stays at the origin); boxes first, then each opaque pixel centre of the smaller one against the other's mask. */
	public static boolean collides(org.andengine.c.a_2 self, org.andengine.c.b_2 other) {
		if (!(other instanceof org.andengine.c.a_2)) return false;
		org.andengine.c.a_2 o = (org.andengine.c.a_2) other;
		if (!shown(self) || !shown(o) || !(root(self) instanceof org.andengine.c.e.e_2) || !(root(o) instanceof org.andengine.c.e.e_2)) return false;
		Side a = new Side(self), b = new Side(o);
		if (a.det == 0 || b.det == 0 || !a.bounds(b)) return false;
		Side s = Math.abs(a.det) * a.w * a.h <= Math.abs(b.det) * b.w * b.h ? a : b, t = s == a ? b : a;
		float[] p = new float[2];
		for (int py = 0; py < s.mh; py++) {
			for (int px = 0; px < s.mw; px++) {
				if (!s.opaque(px, py)) continue;
				s.toScene((px + 0.5f) * s.w / s.mw, s.h - (py + 0.5f) * s.h / s.mh, p);
				t.toLocal(p[0], p[1], p);
				if (p[0] >= 0 && p[1] >= 0 && p[0] < t.w && p[1] < t.h
						&& t.opaque((int) (p[0] * t.mw / t.w), (int) ((t.h - p[1]) * t.mh / t.h))) return true;
			}
		}
		return false;
	}

	private static boolean shown(org.andengine.c.a_2 e) {
		for (Object x = e; x != null; x = ((org.andengine.c.a_2) x).getParent()) {
			if (!(x instanceof org.andengine.c.a_2)) return true;
			if (!((org.andengine.c.a_2) x).t()) return false;
		}
		return true;
	}

	private static Object root(org.andengine.c.a_2 e) {
		Object x = e;
		while (x instanceof org.andengine.c.a_2 && ((org.andengine.c.a_2) x).getParent() != null) x = ((org.andengine.c.a_2) x).getParent();
		return x;
	}

	/** One entity: its local-to-scene affine map scene = o + x*u + y*v (local (0,0) = bottom-left), box size and mask grid. */
	private static final class Side {
		final float w, h, ox, oy, ux, uy, vx, vy, det;
		final int mw, mh;
		final Masked mask;

		Side(org.andengine.c.a_2 e) {
			w = e.z();
			h = e.A();
			float[] q = e.convertLocalToSceneCoordinates(0, 0);
			ox = q[0];
			oy = q[1];
			q = e.convertLocalToSceneCoordinates(1, 0);
			ux = q[0] - ox;
			uy = q[1] - oy;
			q = e.convertLocalToSceneCoordinates(0, 1);
			vx = q[0] - ox;
			vy = q[1] - oy;
			det = ux * vy - vx * uy;
			mask = e instanceof Masked ? (Masked) e : null;
			mw = mask != null ? mask.getMaskWidth() : Math.max(1, (int) Math.ceil(w));
			mh = mask != null ? mask.getMaskHeight() : Math.max(1, (int) Math.ceil(h));
		}

		boolean opaque(int x, int y) {
			return mask == null ? x >= 0 && y >= 0 && x < mw && y < mh : mask.isOpaque(x, y);
		}

		void toScene(float x, float y, float[] out) {
			out[0] = ox + x * ux + y * vx;
			out[1] = oy + x * uy + y * vy;
		}

		void toLocal(float sx, float sy, float[] out) {
			float dx = sx - ox, dy = sy - oy;
			out[0] = (dx * vy - dy * vx) / det;
			out[1] = (dy * ux - dx * uy) / det;
		}

		/** scene-space bounding box: {minX, minY, maxX, maxY} */
		float[] box() {
			float[] b = { Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE }, p = new float[2];
			for (int i = 0; i < 4; i++) {
				toScene((i & 1) * w, (i >> 1) * h, p);
				b[0] = Math.min(b[0], p[0]);
				b[1] = Math.min(b[1], p[1]);
				b[2] = Math.max(b[2], p[0]);
				b[3] = Math.max(b[3], p[1]);
			}
			return b;
		}

		boolean bounds(Side other) {
			float[] a = box(), b = other.box();
			return a[0] <= b[2] && b[0] <= a[2] && a[1] <= b[3] && b[1] <= a[3];
		}
	}
}
