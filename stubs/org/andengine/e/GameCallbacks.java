// Stand-in helper (free name): carries AndEngine's OnCreateResourcesCallback, which IGameInterface org.andengine.e.a_2 inherits as org.andengine.e.a_2.a_2 (Java source cannot declare a nested type named like its enclosing type).
package org.andengine.e;

public interface GameCallbacks {
	/** OnCreateResourcesCallback */
	interface a_2 {
		/** onCreateResourcesFinished */
		void a();
	}
}
