/*
 * Eagerly created singleton that stores progress for 12 levels in the activity's private
 * preferences, one key per field per level. setActivity must be called before any other method,
 * because they all call activity.getPreferences. saveDefaults writes the starting values and
 * refresh loads the stored values into levels. getTotalStarsCollected and unlockLevels both read
 * levels, so one of those two loaders must run first. The prefs field keeps the preferences object
 * from the last call that fetched it.
 */
package com.brirotra.ravestar.resources;

import android.content.Context;
import android.content.SharedPreferences;

import com.brirotra.ravestar.GameActivity;
import com.brirotra.ravestar.base.LevelProgress;

public class ProgressManager
{
	private static final ProgressManager instance = new ProgressManager();
	
	public GameActivity activity;
	
	public int unlockedAtStart;
	public int unlockedAtEnd;
	public int unlockedThisRun;
	public int unlockedBefore;
	public int unlockedNow;
	public int newlyUnlocked;
	public boolean hasNewLevels;
	public boolean newLevelsPending;
	public boolean hasNewUnlocks;
	SharedPreferences prefs;
	public LevelProgress[] levels;
	
	public static ProgressManager getInstance()
	{
	    return instance;
	}	

	public static void setActivity(GameActivity activity) {
		getInstance().activity = activity;
	}
	
	
	
	public  void saveDefaults(){
		// Only level 0 starts unlocked. Unlock thresholds climb from 1 to 25 stars, and the last
		// two levels offer 5 stars instead of 3, for 40 collectable stars in total.
		levels = new LevelProgress[12];

		levels[0] = new LevelProgress(true, 0, 3, 0);
		levels[1] = new LevelProgress(false, 1, 3, 0);
		levels[2] = new LevelProgress(false, 3, 3, 0);
		levels[3] = new LevelProgress(false, 6, 3, 0);
		levels[4] = new LevelProgress(false, 8, 3, 0);
		levels[5] = new LevelProgress(false, 10, 3, 0);
		levels[6] = new LevelProgress(false, 12, 3, 0);
		levels[7] = new LevelProgress(false, 15, 3, 0);
		levels[8] = new LevelProgress(false, 17, 3, 0);
		levels[9] = new LevelProgress(false, 19, 3, 0);
		levels[10] = new LevelProgress(false, 22, 5, 0);
		levels[11] = new LevelProgress(false, 25, 5, 0);
	
		// Key names must match refresh and getTotalStarsCollected exactly; each key ends in the
		// level index, e.g. noOfStarsCollected11.
		for(int i=0; i<levels.length; i++){
			// Each value is written through its own editor with apply, which saves asynchronously,
			// so four separate writes are queued per level.
			prefs = activity.getPreferences(Context.MODE_PRIVATE);
			prefs.edit().putBoolean("isUnlocked" + i, levels[i].isUnlocked())
					.apply();		
			prefs.edit().putInt("noOfStarsRequiredToUnlock" +i, levels[i].getRequiredStars()).apply();
			prefs.edit().putInt("noOfStarsCollectable" +i, levels[i].getCollectable()).apply();
			prefs.edit().putInt("noOfStarsCollected" +i, levels[i].getCollected()).apply();
		}
	  }
	
	public int getTotalStarsCollected(){
		prefs = activity.getPreferences(Context.MODE_PRIVATE);
		int total = 0;
		for(int i=0; i<levels.length; i++){
			// If a key is missing, the in-memory collected count for that level is used instead.
			total = total + prefs.getInt("noOfStarsCollected" +i, levels[i].getCollected());
		}
		return total;
	}
	
	/**
	 * Marks every level whose threshold is at or below the collected total as unlocked and saves
	 * that flag. It only ever sets flags to true, never back to false. The return value counts all
	 * qualifying levels, not just newly unlocked ones: with 7 stars, levels 0 to 3 qualify
	 * (thresholds 0, 1, 3, 6) and it returns 4.
	 */
	public int unlockLevels(){
		prefs = activity.getPreferences(Context.MODE_PRIVATE);
		int total = getTotalStarsCollected();
		int unlocked = 0;
		int i=0;
		while (i<levels.length){
			if (total >= levels[i].getRequiredStars()){
				unlocked++;
				levels[i].setUnlocked(true);
				prefs.edit().putBoolean("isUnlocked" + i, levels[i].isUnlocked()).apply();
			}
			i++;
		}
		return unlocked;
	}
	
	public void refresh(){
		// Replaces the whole array. Each level starts as false or zero, so any key missing from
		// preferences leaves that field at false or zero.
		levels = new LevelProgress[12];

		levels[0] = new LevelProgress();
		levels[1] = new LevelProgress();
		levels[2] = new LevelProgress();
		levels[3] = new LevelProgress();
		levels[4] = new LevelProgress();
		levels[5] = new LevelProgress();
		levels[6] = new LevelProgress();
		levels[7] = new LevelProgress();
		levels[8] = new LevelProgress();
		levels[9] = new LevelProgress();
		levels[10] = new LevelProgress();
		levels[11] = new LevelProgress();

			for(int i=0; i<levels.length; i++){
				prefs = activity.getPreferences(Context.MODE_PRIVATE);
				levels[i].setUnlocked(prefs.getBoolean("isUnlocked" + i, levels[i].isUnlocked()));
				levels[i].setRequiredStars(prefs.getInt("noOfStarsRequiredToUnlock" +i, levels[i].getRequiredStars()));
				levels[i].setCollectable(prefs.getInt("noOfStarsCollectable" +i, levels[i].getCollectable()));
				levels[i].setCollected(prefs.getInt("noOfStarsCollected" +i, levels[i].getCollected()));
			}
	  }
	
	public int getLastLevelPlayed(){
		// Relies on prefs having been set by an earlier call to saveDefaults, refresh,
		// getTotalStarsCollected or unlockLevels. Returns 0 if nothing has been stored.
		return prefs.getInt("lastLevelPlayed", 0);
	}
	public void setLastLevelPlayed(int i){
		prefs.edit().putInt("lastLevelPlayed", i).apply();
	}
	
}
