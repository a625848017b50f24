/*
 * Adds frame counters, state flags and an X/Y offset to a base class built from position and size.
 * Only the offsets have accessors, and every field starts as false or zero.
 */
package com.brirotra.ravestar.base;

public class Shape extends org.andengine.c.a_2 {
	public int frameCount;
	public int frameIndex;
	public int state = 0;

	public boolean dead;
	public boolean locked;

	public boolean visible;
	public boolean enabled;
	public boolean flipped;
	/**
	 * Package-private, so code outside this package must go through the getters and setters.
	 */
	float offsetX;
	float offsetY;


	public Shape(float x, float y, float width, float height) {
		super(x, y, width, height);
	}



	
	   public void setOffsetX(float offsetX) {
	        this.offsetX = offsetX;
	    }

	    public float getOffsetX() {
	        return offsetX;
	    }

	    public void setOffsetY(float offsetY) {
	        this.offsetY = offsetY;
	    }

	    public float getOffsetY() {
	        return offsetY;
	    }

}
