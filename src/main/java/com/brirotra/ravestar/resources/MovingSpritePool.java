/*
 * Pool of MovingSprite objects that share one texture region. New instances come from
 * createSprite. The two hook overrides run fixed call sequences on a sprite the pool passes in.
 */
package com.brirotra.ravestar.resources;

public class MovingSpritePool extends org.andengine.f.a.e.a_2<MovingSprite>{
     //---------------------------------------------
    // VARIABLES
    //---------------------------------------------
   
    private org.andengine.opengl.c.c.b_2 textureRegion;

    //---------------------------------------------
    // CONSTRUCTORS
    //---------------------------------------------
 

    public MovingSpritePool( org.andengine.opengl.c.c.b_2 textureRegion) {
            super();
            // Fails at construction rather than later, so every sprite this pool creates has a
            // non-null texture region.
            if (textureRegion == null) {
                    throw new IllegalArgumentException("The texture region must not be NULL");
            }
            
            this.textureRegion = textureRegion;
    }

        
    //---------------------------------------------
    // METHODS
    //---------------------------------------------
    
    @Override
    protected void b(final MovingSprite sprite) {
            sprite.d(true);
            sprite.a(false);                        
            sprite.K();
    }

    @Override
    protected void a(final MovingSprite sprite) {
    	sprite.o_();
    }
    
    @Override
    protected MovingSprite c() { 
            // Delegates to createSprite, so a subclass can change how sprites are built by
            // overriding only that method.
            return createSprite();
    }

    protected MovingSprite createSprite() {                	
    	// New sprites start at (0, 0) and use ResourceManager's vertex buffer manager, which must
    	// already be set when the pool creates its first sprite.
    	return new MovingSprite(0, 0, textureRegion, ResourceManager.getInstance().vertexBufferManager) {
    		 @Override
    		 protected void a_(final org.andengine.opengl.util.d_2 pGLState, final org.andengine.b.a.a_2 pCamera){
    			super.a_(pGLState,pCamera);    			
    			// Runs after the superclass drawing step, so it comes after that step's own state
    			// changes.
    			pGLState.f();
    		}
        };
    }
}
