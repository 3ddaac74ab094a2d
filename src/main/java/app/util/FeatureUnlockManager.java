/*
 * Tracks per-feature 24-hour unlocks by storing, under the feature's type string, the time at
 * which the unlock ends.
 */
package app.util;

import android.util.Log;

import java.util.concurrent.TimeUnit;

import settings.SettingsStore;

public class FeatureUnlockManager {

  private static FeatureUnlockManager instance;

  public static FeatureUnlockManager getInstance() {
    if (instance == null) {
      instance = new FeatureUnlockManager();
    }
    return instance;
  }

  private static final long unlockDuration = TimeUnit.HOURS.toMillis(24);

  /**
   * A missing entry reads as 0, which is always in the past, so the feature counts as locked.
   */
  public boolean isUnlocked(String type) {
    long unlockTimestamp = SettingsStore.getInstance().getLong(type, 0L);
    return System.currentTimeMillis() < unlockTimestamp;
  }

  public void unlock(String type) {
    // Each call restarts the window from now rather than extending it: unlocking at time T stores
    // T plus 86,400,000 ms.
    long unlockTo = System.currentTimeMillis() + unlockDuration;
    SettingsStore.getInstance().putLong(type, unlockTo);
    Log.d("FeatureUnlock", "功能 [" + type + "] 解锁到 " + unlockTo);
  }
}
