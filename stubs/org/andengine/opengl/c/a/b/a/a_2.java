// Stand-in for AndEngine's BlackPawnTextureAtlasBuilder (obfuscated org.andengine.opengl.c.a.b.a.a_2): packs sources, largest first, by splitting free space.
package org.andengine.opengl.c.a.b.a;

public class a_2 implements b_2 {
	final int borderSpacing, sourceSpacing, padding;

	public a_2(int borderSpacing, int sourceSpacing, int padding) {
		this.borderSpacing = borderSpacing;
		this.sourceSpacing = sourceSpacing;
		this.padding = padding;
	}

	public void a(int width, int height, java.util.List<org.andengine.opengl.c.c.d_2> sources) throws b_2.a_2 {
		java.util.List<org.andengine.opengl.c.c.d_2> sorted = new java.util.ArrayList<>(sources);
		sorted.sort((p, q) -> Float.compare(q.getSourceWidth() * q.getSourceHeight(), p.getSourceWidth() * p.getSourceHeight()));
		java.util.List<int[]> free = new java.util.ArrayList<>(); // {x, y, w, h}
		free.add(new int[] { borderSpacing, borderSpacing, width - 2 * borderSpacing + sourceSpacing, height - 2 * borderSpacing + sourceSpacing });
		for (org.andengine.opengl.c.c.d_2 s : sorted) {
			int w = (int) Math.ceil(s.getSourceWidth()) + 2 * padding + sourceSpacing, h = (int) Math.ceil(s.getSourceHeight()) + 2 * padding + sourceSpacing;
			int[] r = null;
			// Each source takes the smallest fitting rectangle from a flat free list, not
			// AndEngine's node tree walk, so placements may differ.
			for (int[] f : free) if (f[2] >= w && f[3] >= h && (r == null || f[2] * f[3] < r[2] * r[3])) r = f;
			if (r == null) throw new b_2.a_2("Could not build: not enough space for a " + s.getSourceWidth() + "x" + s.getSourceHeight() + " source in a " + width + "x" + height + " atlas.");
			s.setTexturePosition(r[0] + padding, r[1] + padding);
			free.remove(r);
			// split the rest of the node along its longer leftover side, as the black pawn tree does
			if (r[2] - w > r[3] - h) {
				free.add(new int[] { r[0] + w, r[1], r[2] - w, r[3] });
				free.add(new int[] { r[0], r[1] + h, w, r[3] - h });
			} else {
				free.add(new int[] { r[0], r[1] + h, r[2], r[3] - h });
				free.add(new int[] { r[0] + w, r[1], r[2] - w, h });
			}
		}
	}
}
