/*
 * Sprite whose update step applies fixed adjustments to its position and rotation values after the
 * superclass update.
 */
package com.brirotra.ravestar.resources;

public class MovingSprite extends org.andengine.c.g.d_2{

    public float speed, velocityX, rotationSpeed;
    
    public MovingSprite(final float pX, final float pY, final org.andengine.opengl.c.c.b_2 pTextureRegion, final org.andengine.opengl.d.e_2 pVertexBufferObjectManager) {
            super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
    }

    @Override
    public void a( final float pSecondsElapsed) {
        super.a(pSecondsElapsed);
        e(y() - speed);
        d(x() - velocityX);
        f(B() + rotationSpeed);
    }

   
}
