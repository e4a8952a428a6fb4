/*
 * Keeps the analytics values last reported to the SDK, so callers can skip reports that would
 * repeat them. The constructor loads the values from the private SharedPreferences file
 * "TAData.xml", and save() writes them back under the same keys. sessionStarted and lastActiveTime
 * have no key, so they exist only in memory and start as false and 0 in every new instance.
 */
package Analysis.ThinkingAnalytics;

import android.content.Context;
import android.content.SharedPreferences;

import org.cocos2dx.cpp.AppActivity;

public class TAData {
    public boolean sessionStarted = false;
    public long lastActiveTime = 0;
    public boolean firstLaunch = true;
    public int gameLanguage = 0;
    public int unlockLevel = 0;
    public int coins = 0;
    public long lastGameTime = 0;
    public boolean videoCompleted = false;
    public int abTestTag = 0;
    public int abTestTag2 = 0;
    public int abTestLevel = 0;

    /**
     * If reading throws, every field keeps its declared default. A failed load therefore looks
     * like a first launch, with firstLaunch true.
     */
    public TAData() {
        try {
            SharedPreferences tePref = AppActivity.sharedInstance().getSharedPreferences("TAData.xml", Context.MODE_PRIVATE);
            if (tePref != null) {
                firstLaunch = tePref.getBoolean("mIsTAFirstLaunched", true);
                gameLanguage = tePref.getInt("mTAGameLanguage", 0);
                unlockLevel = tePref.getInt("mTAUnlockLevel", 0);
                coins = tePref.getInt("mTACoins", 0);
                lastGameTime = tePref.getLong("mTALastGameTime", 0);
                videoCompleted = tePref.getBoolean("mTAVideoCompleted", false);
                abTestTag = tePref.getInt("mABTestTag", 0);
                abTestTag2 = tePref.getInt("mABTestTag_2", 0);
                abTestLevel = tePref.getInt("mABTestLevel", 0);
            }
        } catch (Exception e) {
        }
    }

    public void save() {
        try {
            SharedPreferences tePref = AppActivity.sharedInstance().getSharedPreferences("TAData.xml", Context.MODE_PRIVATE);
            if (tePref != null) {
                SharedPreferences.Editor editor = tePref.edit();
                editor.putBoolean("mIsTAFirstLaunched", firstLaunch);
                // A zero language is not written. A stored nonzero language therefore stays in the
                // file until a nonzero value replaces it.
                if (gameLanguage != 0) {
                    editor.putInt("mTAGameLanguage", gameLanguage);
                }
                editor.putInt("mTAUnlockLevel", unlockLevel);
                editor.putInt("mTACoins", coins);
                editor.putLong("mTALastGameTime", lastGameTime);
                editor.putBoolean("mTAVideoCompleted", videoCompleted);
                editor.putInt("mABTestTag", abTestTag);
                editor.putInt("mABTestTag_2", abTestTag2);
                editor.putInt("mABTestLevel", abTestLevel);
                // apply() queues the write in the background and reports no failure to this
                // method.
                editor.apply();
            }
        } catch (Exception e) {
        }
    }
}
