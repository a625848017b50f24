// Stand-in for AndEngine's IEntityModifier (obfuscated org.andengine.c.b.i) and its listener.
package org.andengine.c.b;

public interface i extends org.andengine.f.g.g<org.andengine.c.b_2> {
	/** IEntityModifierListener */
	interface a_2 {
		/** onModifierFinished */
		void a(org.andengine.f.g.g<org.andengine.c.b_2> pModifier, org.andengine.c.b_2 pItem);

		/** onModifierStarted */
		void b(org.andengine.f.g.g<org.andengine.c.b_2> pModifier, org.andengine.c.b_2 pItem);
	}

	/** deepCopy */
	i b();
}
