/*
 * Plain mutable record of one level's progress: whether it is unlocked, how many stars unlock it,
 * how many it offers, and how many have been collected. It has no validation, so counts can be
 * negative or exceed the collectable total.
 */
package com.brirotra.ravestar.base;

public class LevelProgress{	
	boolean unlocked;
	int requiredStars;
	int collectable;
	int collected;
	
	public LevelProgress(boolean unlocked, int requiredStars, int collectable, int collected){
		this.unlocked = unlocked;
		this.requiredStars = requiredStars;
		this.collectable = collectable;
		this.collected = collected;
	}
	/**
	 * Leaves every field false or zero; ProgressManager.refresh uses these values as fallbacks
	 * when a preference key is missing.
	 */
	public LevelProgress() {
		super();
	}
	
	public boolean isUnlocked() {
		return unlocked;
	}

	public void setUnlocked(boolean unlocked) {
		this.unlocked = unlocked;
	}

	public int getRequiredStars() {
		return requiredStars;
	}

	public void setRequiredStars(int requiredStars) {
		this.requiredStars = requiredStars;
	}

	public int getCollectable() {
		return collectable;
	}

	public void setCollectable(int collectable) {
		this.collectable = collectable;
	}

	public int getCollected() {
		return collected;
	}

	public void setCollected(int collected) {
		this.collected = collected;
	}	
}
