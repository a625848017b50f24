// Stand-in for AndEngine's BatchedSpriteParticleSystem (obfuscated org.andengine.c.c.a_2): while visible, spawns particles from its emitter at its rate up to its maximum, applies initializers and modifiers, expires them; draws nothing.
package org.andengine.c.c;

import java.util.ArrayList;

public class a_2 extends org.andengine.c.a_2 {
	private final org.andengine.c.c.a.c_2 mEmitter;
	private final float mRateMinimum, mRateMaximum;
	private final int mParticlesMaximum;
	private final org.andengine.opengl.c.c.b_2 mTextureRegion;
	private final ArrayList<org.andengine.c.c.b.f> mInitializers = new ArrayList<>();
	private final ArrayList<org.andengine.c.c.c.f> mModifiers = new ArrayList<>();
	private final ArrayList<c_2> mParticles = new ArrayList<>();
	private float mParticlesDueToSpawn;
	private int mBlendFunctionSource = 1, mBlendFunctionDestination = 771;

	/**
	 * The vertex buffer object manager is ignored; AndEngine builds the sprite batch's vertex
	 * buffer with it, while this stub draws nothing and keeps no buffer.
	 */
	public a_2(org.andengine.c.c.a.c_2 pEmitter, float pRateMinimum, float pRateMaximum, int pParticlesMaximum, org.andengine.opengl.c.c.b_2 pTextureRegion, org.andengine.opengl.d.e_2 pVertexBufferObjectManager) {
		super(0, 0, 0, 0);
		mEmitter = pEmitter;
		mRateMinimum = pRateMinimum;
		mRateMaximum = pRateMaximum;
		mParticlesMaximum = pParticlesMaximum;
		mTextureRegion = pTextureRegion;
	}

	/** addParticleInitializer */
	public void a(org.andengine.c.c.b.f pInitializer) {
		mInitializers.add(pInitializer);
	}

	/** addParticleModifier */
	public void a(org.andengine.c.c.c.f pModifier) {
		mModifiers.add(pModifier);
	}

	/** setBlendFunction */
	public void a(int pSource, int pDestination) {
		// Only stored: nothing here reads these or draws, so unlike AndEngine the blend function
		// has no effect.
		mBlendFunctionSource = pSource;
		mBlendFunctionDestination = pDestination;
	}

	public ArrayList<c_2> getParticles() {
		return mParticles;
	}

	public int getParticleCount() {
		return mParticles.size();
	}

	@Override
	protected void a(float pSecondsElapsed) {
		super.a(pSecondsElapsed);
		mEmitter.a_(pSecondsElapsed);
		if (t()) {
			mParticlesDueToSpawn += (mRateMinimum + (float) Math.random() * (mRateMaximum - mRateMinimum)) * pSecondsElapsed;
			int spawn = Math.min(mParticlesMaximum - mParticles.size(), (int) Math.floor(mParticlesDueToSpawn));
			if (spawn > 0) mParticlesDueToSpawn -= spawn;
			for (int n = 0; n < spawn; n++) spawnParticle();
		}
		for (int n = mParticles.size() - 1; n >= 0; n--) {
			c_2 particle = mParticles.get(n);
			for (org.andengine.c.c.c.f m : mModifiers) m.onUpdateParticle(particle);
			particle.onUpdate(pSecondsElapsed);
			if (particle.isDead()) mParticles.remove(n);
		}
	}

	private void spawnParticle() {
		float[] position = new float[2];
		mEmitter.getPositionOffset(position);
		c_2 particle = new c_2(new org.andengine.c.a_2(position[0], position[1], mTextureRegion.c(), mTextureRegion.d()));
		for (org.andengine.c.c.b.f i : mInitializers) i.onInitializeParticle(particle);
		for (org.andengine.c.c.c.f m : mModifiers) m.onInitializeParticle(particle);
		mParticles.add(particle);
	}

	/** reset: no particles alive or due */
	@Override
	public void o_() {
		super.o_();
		mParticles.clear();
		mParticlesDueToSpawn = 0;
	}
}
