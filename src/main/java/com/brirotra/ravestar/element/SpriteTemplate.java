package com.brirotra.ravestar.element;

import org.andengine.c.b.i;

public class SpriteTemplate
{
	public org.andengine.f.a.b.a_2 color;
	public i position;
	public float scale;
	
	/**
	 * Keeps the given colour and position references exactly as passed; nothing is validated.
	 */
	public SpriteTemplate(float scale, org.andengine.f.a.b.a_2 color, i position)
	{
		this.scale = scale;
		this.color = color;
		this.position = position;
		
	}
}
