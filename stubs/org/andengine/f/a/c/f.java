// Stand-in for AndEngine's SmartList (obfuscated org.andengine.f.a.c.f): an ArrayList.
package org.andengine.f.a.c;

public class f<T> extends java.util.ArrayList<T> {
	private static final long serialVersionUID = 1L;
}
