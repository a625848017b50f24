// Stand-in for AndEngine's GenericPool (obfuscated org.andengine.f.a.e.a_2): reuses recycled items.
package org.andengine.f.a.e;

public abstract class a_2<T> {
	private final java.util.ArrayList<T> mAvailableItems = new java.util.ArrayList<>();
	private int mUnrecycledItemCount;

	public a_2() {
	}

	/** onAllocatePoolItem */
	protected abstract T c();

	/** onHandleObtainItem */
	protected void a(T pItem) {
	}

	/** onHandleRecycleItem */
	protected void b(T pItem) {
	}

	/** obtainPoolItem */
	public synchronized T e() {
		final T item = mAvailableItems.isEmpty() ? c() : mAvailableItems.remove(mAvailableItems.size() - 1);
		a(item);
		mUnrecycledItemCount++;
		return item;
	}

	/** recyclePoolItem */
	public synchronized void c(T pItem) {
		if (pItem == null) throw new IllegalArgumentException("Cannot recycle null item!");
		b(pItem);
		mAvailableItems.add(pItem);
		if (--mUnrecycledItemCount < 0) org.andengine.f.d.a_2.a(new IllegalStateException("More items recycled than obtained!"));
	}

	public synchronized int getAvailableItemCount() {
		return mAvailableItems.size();
	}

	public synchronized int getUnrecycledItemCount() {
		return mUnrecycledItemCount;
	}
}
