// Stand-in for AndEngine's Particle (free name org.andengine.c.c.c_2): an entity with velocity, age and expiry.
package org.andengine.c.c;

public class c_2 {
	private final org.andengine.c.a_2 mEntity;
	private float mLifeTime, mExpireTime = -1, mVelocityX, mVelocityY;
	private boolean mDead;

	public c_2(org.andengine.c.a_2 pEntity) {
		mEntity = pEntity;
	}

	public org.andengine.c.a_2 getEntity() {
		return mEntity;
	}

	public float getLifeTime() {
		return mLifeTime;
	}

	public void setExpireTime(float pExpireTime) {
		mExpireTime = pExpireTime;
	}

	public void setVelocity(float pVelocityX, float pVelocityY) {
		mVelocityX = pVelocityX;
		mVelocityY = pVelocityY;
	}

	public boolean isDead() {
		return mDead;
	}

	void onUpdate(float pSecondsElapsed) {
		if (mDead) return;
		float used = pSecondsElapsed;
		if (mExpireTime >= 0 && mLifeTime + pSecondsElapsed >= mExpireTime) {
			used = mExpireTime - mLifeTime;
			mDead = true;
		}
		mLifeTime += used;
		mEntity.a_(used);
		mEntity.b(mEntity.x() + mVelocityX * used, mEntity.y() + mVelocityY * used);
	}
}
