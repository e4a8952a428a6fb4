/*
 * Sends game events and user properties to the ThinkingAnalytics SDK through static methods. A
 * shared TAData cache lets most user properties go out only when they differ from what was last
 * reported. init, called directly or by appLaunch, creates the cache and the SDK instance. Until
 * that instance exists, the reporting methods return without sending anything. appLaunch also sets
 * sessionStarted, which appResume needs before it reports. Most methods post their work to the UI
 * thread with runOnUiThread, so they run in the order they were posted. appResume, init, isInit
 * and getDistinctId run on the caller's thread. Each SDK call sits in a try block that drops
 * exceptions silently.
 */
package Analysis.ThinkingAnalytics;

import Global.GlobalConfig;

import android.content.Context;
import android.text.format.DateUtils;

import cn.thinkingdata.android.TDConfig;
import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import java.util.Date;

import org.cocos2dx.cpp.AppActivity;
import org.json.JSONObject;

public class TAManager {
    /**
     * Set true before the SDK is created and never reset. init's body therefore runs once per
     * process, even when creating the SDK throws.
     */
    private static boolean mIsInit = false;
    /**
     * Shared cache of last-reported values. init replaces it once, and the reporting methods load
     * it from storage themselves if it is still null.
     */
    private static TAData mTAData;
    /**
     * Stays null until init runs, and also stays null if creating the SDK threw. Every reporting
     * method checks it before sending.
     */
    private static ThinkingAnalyticsSDK mTASDKInstance;

    /**
     * Sends the user property only when level differs from the cached value. For example, with 3
     * cached, a call with 3 returns without a report or a save, while a call with 4 sends 4,
     * caches it and saves. The save runs even if user_set throws, so the same level is not sent
     * again later.
     */
    public static void abTestLevel(final int level) {
        AppActivity.sharedInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mTASDKInstance == null) {
                    return;
                }
                if (mTAData == null) {
                    mTAData = new TAData();
                }
                if (mTAData.abTestLevel == level) {
                    return;
                }
                mTAData.abTestLevel = level;
                try {
                    JSONObject propertyJson = new JSONObject();
                    propertyJson.put("mk_ab_test_level", level);
                    mTASDKInstance.user_set(propertyJson);
                } catch (Exception e) {
                }
                mTAData.save();
            }
        });
    }

    /**
     * testType chooses the slot. 1 compares and stores abTestTag and sends it as "mk_ab_test"; 2
     * uses abTestTag2 and "mk_ab_test_2". An equal cached value returns early for that slot only.
     */
    public static void abTestStart(final int test, final int testType) {
        AppActivity.sharedInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mTASDKInstance == null) {
                    return;
                }
                if (mTAData == null) {
                    mTAData = new TAData();
                }
                if (testType == 1) {
                    if (mTAData.abTestTag == test) {
                        return;
                    }
                    mTAData.abTestTag = test;
                }
                else if (testType == 2) {
                    if (mTAData.abTestTag2 == test) {
                        return;
                    }
                    mTAData.abTestTag2 = test;
                }
                // Any other testType skips both branches above and below. An empty property object
                // then goes to user_set, and the unchanged cache is saved.
                try {
                    JSONObject propertyJson = new JSONObject();
                    if (testType == 1) {
                        propertyJson.put("mk_ab_test", test);
                    }
                    else if (testType == 2) {
                        propertyJson.put("mk_ab_test_2", test);
                    }
                    mTASDKInstance.user_set(propertyJson);
                } catch (Exception e) {
                }
                mTAData.save();
            }
        });
    }

    /**
     * Reports an app start. It first sends one-time user properties if the stored first-launch
     * flag is set, then sends properties whose values changed, then tracks mk_app_start, and
     * finally saves only if some cached value changed.
     */
    public static void appLaunch(final boolean firstTime, final int gameLanguage, final int unlockLevel, final int coins) {
        AppActivity.sharedInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Creating mTAData inside init loads it from storage, so the firstLaunch test
                // below reads the stored flag rather than a default.
                if (!mIsInit) {
                    init(AppActivity.sharedInstance().getApplicationContext());
                }
                if (mTASDKInstance == null) {
                    return;
                }
                if (mTAData == null) {
                    mTAData = new TAData();
                }

                Date currentDate = new Date();
                boolean hasChangedData = false;

                // user_setOnce sets these keys only when the user has no value for them yet. They
                // are sent only while the stored flag is still true.
                if (mTAData.firstLaunch) {
                    try {
                        JSONObject propertyJson = new JSONObject();
                        int channel = TAConstant.getChannel();
                        propertyJson.put("mk_channel", channel);
                        // mk_is_previous is the inverse of firstTime: true when the caller says
                        // this is not the first time.
                        if (!firstTime) {
                            propertyJson.put("mk_is_previous", true);
                        } else {
                            propertyJson.put("mk_is_previous", false);
                        }
                        propertyJson.put("mk_first_game_time", currentDate);
                        mTASDKInstance.user_setOnce(propertyJson);
                    } catch (Exception e) {
                    }
                    hasChangedData = true;
                }

                try {
                    JSONObject propertyJson = new JSONObject();
                    boolean hasChanged = false;
                    // On a first launch, every property below is sent whatever the cache holds.
                    // After that, each one is sent only on change. For example, with cached coins
                    // 200, an incoming 250 sends mk_coins 250 and caches it, while an incoming 200
                    // leaves the key out.
                    if (mTAData.firstLaunch || mTAData.unlockLevel != unlockLevel) {
                        propertyJson.put("mk_unlock_level", unlockLevel);
                        mTAData.unlockLevel = unlockLevel;
                        hasChanged = true;
                        hasChangedData = true;
                    }
                    // A cached language of 0 forces a send on every launch. Because save() never
                    // stores 0, a cached 0 with an incoming 0 sends mk_language 0 each time.
                    if (mTAData.firstLaunch || mTAData.gameLanguage == 0 || mTAData.gameLanguage != gameLanguage) {
                        propertyJson.put("mk_language", gameLanguage);
                        mTAData.gameLanguage = gameLanguage;
                        hasChanged = true;
                        hasChangedData = true;
                    }
                    if (mTAData.firstLaunch || mTAData.coins != coins) {
                        propertyJson.put("mk_coins", coins);
                        mTAData.coins = coins;
                        hasChanged = true;
                        hasChangedData = true;
                    }
                    // isToday compares against today's local date. A last game time of 23:50
                    // yesterday therefore triggers a new mk_last_game_time at 00:10 today, twenty
                    // minutes later.
                    if (mTAData.firstLaunch || mTAData.lastGameTime == 0 || !DateUtils.isToday(mTAData.lastGameTime)) {
                        propertyJson.put("mk_last_game_time", currentDate);
                        mTAData.lastGameTime = currentDate.getTime();
                        hasChanged = true;
                        hasChangedData = true;
                    }
                    // If nothing changed, no user_set is made, but the start event below is still
                    // tracked.
                    if (hasChanged) {
                        mTASDKInstance.user_set(propertyJson);
                    }
                } catch (Exception e) {
                }

                try {
                    JSONObject eventJson = new JSONObject();
                    eventJson.put("is_first_time", firstTime);
                    eventJson.put("is_resume", false);
                    mTASDKInstance.track("mk_app_start", eventJson);
                } catch (Exception e) {
                }
                // firstLaunch is cleared before the save so that the stored flag becomes false. On
                // a first launch hasChangedData is always true, so this clear is always written.
                // sessionStarted and lastActiveTime are kept in memory only.
                mTAData.sessionStarted = true;
                mTAData.lastActiveTime = System.currentTimeMillis();
                mTAData.firstLaunch = false;
                if (hasChangedData) {
                    mTAData.save();
                }
            }
        });
    }

    /**
     * Reports a resumed start on the caller's thread. It does nothing until appLaunch's posted
     * work has set sessionStarted. A TAData created here starts with sessionStarted false, so a
     * resume before that work has run is dropped.
     */
    public static void appResume() {
        if (mTASDKInstance == null) {
            return;
        }
        if (mTAData == null) {
            mTAData = new TAData();
        }
        if (!mTAData.sessionStarted) {
            return;
        }
        // The window is TA_APP_LAUNCH_COOL_TIME, 30 minutes, measured from the last reported start.
        // lastActiveTime changes only when an event is sent, so resumes 10 minutes apart report
        // one start every 30 minutes.
        long currentTime = System.currentTimeMillis();
        // Only report a resume if the last start was on another day or at least 30 minutes ago
        if (mTAData.lastActiveTime <= 0 || !DateUtils.isToday(mTAData.lastActiveTime) || currentTime - mTAData.lastActiveTime >= TAConstant.TA_APP_LAUNCH_COOL_TIME) {
            // The day test lets a resume through even inside the window. A last start at 23:55
            // yesterday and a resume at 00:05 today are reported, though only 10 minutes apart.
            try {
                // lastGameTime is refreshed and saved at most once per day. A second resume on the
                // same day that passes the gate sends only the event.
                if (mTAData.lastGameTime == 0 || !DateUtils.isToday(mTAData.lastGameTime)) {
                    JSONObject propertyJson = new JSONObject();
                    propertyJson.put("mk_last_game_time", new Date());
                    mTASDKInstance.user_set(propertyJson);
                    mTAData.lastGameTime = currentTime;
                    mTAData.save();
                }
            } catch (Exception e) {
            }
            try {
                JSONObject eventJson = new JSONObject();
                eventJson.put("is_first_time", false);
                eventJson.put("is_resume", true);
                mTASDKInstance.track("mk_app_start", eventJson);
            } catch (Exception e) {
            }
            // This is set even if tracking threw, and save() does not store it. After a process
            // restart, the window counts from the timestamp appLaunch sets.
            mTAData.lastActiveTime = currentTime;
        }
    }

    /**
     * Sends one event for each nonzero change. A consume sends mk_coins_consume with
     * consume_scene; a gain sends mk_coins_bonus with bonus_scene. Only the scene that matches
     * isConsume is included. The cached coin total is not updated here; levelEnd and pay refresh
     * it.
     */
    public static void coinsChanged(final boolean isConsume, final int consumeScene, final int bonusScene, final int coins) {
        AppActivity.sharedInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A zero amount is dropped before the SDK is checked.
                if (coins == 0) {
                    return;
                }
                if (mTASDKInstance == null) {
                    return;
                }
                if (mTAData == null) {
                    mTAData = new TAData();
                }
                try {
                    JSONObject eventJson = new JSONObject();
                    if (isConsume) {
                        eventJson.put("consume_scene", consumeScene);
                    } else {
                        eventJson.put("bonus_scene", bonusScene);
                    }
                    eventJson.put("coins", coins);
                    if (isConsume) {
                        mTASDKInstance.track("mk_coins_consume", eventJson);
                    } else {
                        mTASDKInstance.track("mk_coins_bonus", eventJson);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    public static void collectUpgraded(final int collectType, final int levelNum, final int stage) {
        AppActivity.sharedInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A collectType of 0 is dropped without an event.
                if (collectType == 0) {
                    return;
                }
                if (mTASDKInstance == null) {
                    return;
                }
                try {
                    JSONObject eventJson = new JSONObject();
                    eventJson.put("collect_type", collectType);
                    eventJson.put("level_num", levelNum);
                    eventJson.put("stage", stage);
                    mTASDKInstance.track("mk_collect_upgrade", eventJson);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Sends the three values unchanged as one mk_collection_consume event, with no filtering and
     * no caching.
     */
    public static void collectionConsume(final int collectionType, final int collectionCount, final int consumeScene) {
        AppActivity.sharedInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mTASDKInstance == null) {
                    return;
                }
                try {
                    JSONObject eventJson = new JSONObject();
                    eventJson.put("collection_type", collectionType);
                    eventJson.put("collection_count", collectionCount);
                    eventJson.put("collection_consume_scene", consumeScene);
                    mTASDKInstance.track("mk_collection_consume", eventJson);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Sends the stage as et_stage in one mk_endless_treasure event.
     */
    public static void endlessTreasureCharge(final int stage) {
        AppActivity.sharedInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mTASDKInstance == null) {
                    return;
                }
                try {
                    JSONObject eventJson = new JSONObject();
                    eventJson.put("et_stage", stage);
                    mTASDKInstance.track("mk_endless_treasure", eventJson);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Returns the SDK's distinct ID on the caller's thread. When the SDK was not created or the
     * call throws, it returns an empty string rather than null.
     */
    public static String getDistinctId() {
        try {
            if (mTASDKInstance != null) {
                return mTASDKInstance.getDistinctId();
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Guarded by mIsInit. The cache is reloaded from storage even when the SDK setup below then
     * fails. The app ID and server URL come from GlobalConfig.
     */
    public static void init(Context context) {
        if (mIsInit) {
            return;
        }
        mIsInit = true;
        mTAData = new TAData();
        try {
            // If this throws, mIsInit is already true. No later init retries, and mTASDKInstance
            // stays null, so every reporting method returns early.
            mTASDKInstance = ThinkingAnalyticsSDK.sharedInstance(TDConfig.getInstance(context, GlobalConfig.getTAAppID(), GlobalConfig.getTAServerUrl()));
        } catch (Exception e) {
        }
    }

    /**
     * Tells only that init was entered. It is true even when SDK creation failed, so it does not
     * show that events can be sent.
     */
    public static boolean isInit() {
        return mIsInit;
    }

    /**
     * First refreshes cached user properties with one user_set and one save, then tracks
     * mk_level_end with the level details.
     */
    public static void levelEnd(final int levelType, final int levelId, final int levelSceneId, final int playonNum, final int playonFree, final int playonDisplay, final int playonFreeDisplay, final int playonFreeDisplayType, final int useCoins, final int reshuffleCount, final int levelCollectType, final int levelCollectCount, final int odd, final int endStatus, final int levelFirebaseMove, final int currentCoins, final int currentUnlockLevel) {
        AppActivity.sharedInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mTASDKInstance == null) {
                    return;
                }
                if (mTAData == null) {
                    mTAData = new TAData();
                }
                try {
                    JSONObject propertyJson = new JSONObject();
                    boolean needSave = false;
                    // The unlock level is refreshed only for levelType 1. For example, levelType 2
                    // with a new currentUnlockLevel leaves both the cache and the property
                    // unchanged.
                    if (levelType == 1 && mTAData.unlockLevel != currentUnlockLevel) {
                        propertyJson.put("mk_unlock_level", currentUnlockLevel);
                        mTAData.unlockLevel = currentUnlockLevel;
                        needSave = true;
                    }
                    if (mTAData.coins != currentCoins) {
                        propertyJson.put("mk_coins", currentCoins);
                        mTAData.coins = currentCoins;
                        needSave = true;
                    }
                    if (mTAData.lastGameTime == 0 || !DateUtils.isToday(mTAData.lastGameTime)) {
                        propertyJson.put("mk_last_game_time", new Date());
                        mTAData.lastGameTime = System.currentTimeMillis();
                        needSave = true;
                    }
                    // All changed properties go in a single user_set, followed by a single save.
                    // When nothing differs, neither call is made.
                    if (needSave) {
                        mTASDKInstance.user_set(propertyJson);
                        mTAData.save();
                    }
                } catch (Exception e) {
                }

                try {
                    JSONObject eventJson = new JSONObject();
                    eventJson.put("level_type", levelType);
                    eventJson.put("level_id", levelId);
                    eventJson.put("level_scene_id", levelSceneId);
                    // Optional fields are left out when zero, so the event carries only counters
                    // that have a value. use_coins and reshuffle_count need values above zero, so
                    // negative values are left out as well.
                    if (playonNum != 0) {
                        eventJson.put("playon_num", playonNum);
                    }
                    if (playonFree != 0) {
                        eventJson.put("playon_free", playonFree);
                    }
                    if (playonDisplay != 0) {
                        eventJson.put("playon_display", playonDisplay);
                    }
                    if (playonFreeDisplay != 0) {
                        eventJson.put("playon_free_display", playonFreeDisplay);
                    }
                    if (playonFreeDisplayType != 0) {
                        eventJson.put("playon_free_display_type", playonFreeDisplayType);
                    }
                    if (useCoins > 0) {
                        eventJson.put("use_coins", useCoins);
                    }
                    if (reshuffleCount > 0) {
                        eventJson.put("reshuffle_count", reshuffleCount);
                    }
                    // level_collect_count is sent only with a nonzero level_collect_type, even
                    // when the count itself is nonzero.
                    if (levelCollectType != 0) {
                        eventJson.put("level_collect_type", levelCollectType);
                        eventJson.put("level_collect_count", levelCollectCount);
                    }
                    if (endStatus != 0) {
                        eventJson.put("end_status", endStatus);
                    }
                    if (levelFirebaseMove != 0) {
                        eventJson.put("level_firebase_move", levelFirebaseMove);
                    }
                    mTASDKInstance.track("mk_level_end", eventJson);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Sends the level ID in one mk_level_start event.
     */
    public static void levelStart(final int levelId) {
        AppActivity.sharedInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mTASDKInstance == null) {
                    return;
                }
                try {
                    JSONObject eventJson = new JSONObject();
                    eventJson.put("level_id", levelId);
                    mTASDKInstance.track("mk_level_start", eventJson);
                } catch (Exception e) {
                }
            }
        });
    }

    public static void medalsChanged(final boolean isConsume, final int consumeScene, final int medals) {
        AppActivity.sharedInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A zero medal change is dropped before any other check.
                if (medals == 0) {
                    return;
                }
                // Only medal consumption has an event; a gain is not tracked.
                if (!isConsume) {
                    return;
                }
                if (mTASDKInstance == null) {
                    return;
                }
                if (mTAData == null) {
                    mTAData = new TAData();
                }
                try {
                    JSONObject eventJson = new JSONObject();
                    eventJson.put("medals_consume_scene", consumeScene);
                    eventJson.put("medals", medals);
                    mTASDKInstance.track("mk_medals_consume", eventJson);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Sends the stage as mt_stage in one mk_mysterious_treasure event.
     */
    public static void mysteriousTreasureCharge(final int stage) {
        AppActivity.sharedInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mTASDKInstance == null) {
                    return;
                }
                try {
                    JSONObject eventJson = new JSONObject();
                    eventJson.put("mt_stage", stage);
                    mTASDKInstance.track("mk_mysterious_treasure", eventJson);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Updates pay totals, first-pay and last-pay user properties, and the coin balance, then
     * tracks mk_pay. It saves only when the cached coin total changed, since the pay totals are
     * not cached.
     */
    public static void pay(final int productId, final boolean isFirst, final float price, final int level, final int levelType, final int levelId, final int scene, final int userCoins, final int payCoins) {
        AppActivity.sharedInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mTASDKInstance == null) {
                    return;
                }
                if (mTAData == null) {
                    mTAData = new TAData();
                }
                // This is the balance after the purchase. For example, userCoins 120 and payCoins
                // 500 give 620, which is compared with the cached coins. The event's user_coins
                // keeps the balance before the purchase, 120.
                int currentCoins = userCoins + payCoins;
                boolean needSave = false;
                // user_add adds to running totals. Each call with a positive price raises
                // mk_pay_total by price and mk_pay_times by 1; a zero or negative price adds
                // nothing.
                if (price > 0) {
                    try {
                        JSONObject propertyJson = new JSONObject();
                        propertyJson.put("mk_pay_total", price);
                        propertyJson.put("mk_pay_times", 1);
                        mTASDKInstance.user_add(propertyJson);
                    } catch (Exception e) {
                    }
                }
                Date currentDate = new Date();
                // First-pay properties go through user_setOnce, so a later call that is also
                // marked isFirst does not replace values the user already has.
                if (isFirst) {
                    try {
                        JSONObject propertyJson = new JSONObject();
                        propertyJson.put("mk_first_pay_level", level);
                        propertyJson.put("mk_first_pay_time", currentDate);
                        propertyJson.put("mk_first_pay_product", productId);
                        mTASDKInstance.user_setOnce(propertyJson);
                    } catch (Exception e) {
                    }
                }
                // The last pay level and time are overwritten on every call. mk_coins is included
                // only when it differs from the cache.
                try {
                    JSONObject propertyJson = new JSONObject();
                    propertyJson.put("mk_last_pay_level", level);
                    propertyJson.put("mk_last_pay_time", currentDate);
                    if (currentCoins != mTAData.coins) {
                        propertyJson.put("mk_coins", currentCoins);
                        mTAData.coins = currentCoins;
                        needSave = true;
                    }
                    mTASDKInstance.user_set(propertyJson);
                } catch (Exception e) {
                }
                try {
                    JSONObject eventJson = new JSONObject();
                    eventJson.put("product_id", productId);
                    eventJson.put("is_first_pay", isFirst);
                    eventJson.put("pay_money", price);
                    eventJson.put("user_level", level);
                    // A levelType of 0 leaves out both level_type and level_id.
                    if (levelType != 0) {
                        eventJson.put("level_type", levelType);
                        eventJson.put("level_id", levelId);
                    }
                    eventJson.put("pay_scene", scene);
                    eventJson.put("user_coins", userCoins);
                    eventJson.put("pay_coins", payCoins);
                    mTASDKInstance.track("mk_pay", eventJson);
                } catch (Exception e) {
                }
                if (needSave) {
                    mTAData.save();
                }
            }
        });
    }

    /**
     * Sends the privacy status unchanged in one mk_privacy event.
     */
    public static void privacy(final int privacyStatus) {
        AppActivity.sharedInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mTASDKInstance == null) {
                    return;
                }
                try {
                    JSONObject eventJson = new JSONObject();
                    eventJson.put("privacy_status", privacyStatus);
                    mTASDKInstance.track("mk_privacy", eventJson);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Sends the four race values unchanged in one mk_race_challenge event.
     */
    public static void raceChallenge(final int raceType, final int raceStatus, final int raceRound, final int raceRanking) {
        AppActivity.sharedInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mTASDKInstance == null) {
                    return;
                }
                try {
                    JSONObject eventJson = new JSONObject();
                    eventJson.put("race_type", raceType);
                    eventJson.put("race_status", raceStatus);
                    eventJson.put("race_round", raceRound);
                    eventJson.put("race_ranking", raceRanking);
                    mTASDKInstance.track("mk_race_challenge", eventJson);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Sends the five rocket values unchanged in one mk_rocket event.
     */
    public static void rocketEvent(final int rocketType, final int rocketStage, final int rocketLevelNum, final int rocketSuccessNum, final int rocketStartLevel) {
        AppActivity.sharedInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mTASDKInstance == null) {
                    return;
                }
                try {
                    JSONObject eventJson = new JSONObject();
                    eventJson.put("rocket_type", rocketType);
                    eventJson.put("rocket_stage", rocketStage);
                    eventJson.put("rocket_level_num", rocketLevelNum);
                    eventJson.put("rocket_success_num", rocketSuccessNum);
                    eventJson.put("rocket_start_level", rocketStartLevel);
                    mTASDKInstance.track("mk_rocket", eventJson);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Sends the room ID in one mk_room_reward event.
     */
    public static void roomReward(final int roomId) {
        AppActivity.sharedInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mTASDKInstance == null) {
                    return;
                }
                try {
                    JSONObject eventJson = new JSONObject();
                    eventJson.put("room_id", roomId);
                    mTASDKInstance.track("mk_room_reward", eventJson);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Overwrites any user property by name without touching the cache. If it sets a key the cache
     * tracks, such as mk_coins, later change checks still compare against the old cached value and
     * may skip or repeat a send.
     */
    public static void setUserPropertyInt(final String property, final int value) {
        AppActivity.sharedInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mTASDKInstance == null) {
                    return;
                }
                try {
                    JSONObject propertyJson = new JSONObject();
                    propertyJson.put(property, value);
                    mTASDKInstance.user_set(propertyJson);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Sends the stage in one mk_submarine event.
     */
    public static void submarineChanged(final int submarineStage) {
        AppActivity.sharedInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mTASDKInstance == null) {
                    return;
                }
                try {
                    JSONObject eventJson = new JSONObject();
                    eventJson.put("submarine_stage", submarineStage);
                    mTASDKInstance.track("mk_submarine", eventJson);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Tracks mk_video_cached with no properties.
     */
    public static void videoAdCached() {
        AppActivity.sharedInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mTASDKInstance == null) {
                    return;
                }
                try {
                    mTASDKInstance.track("mk_video_cached");
                } catch (Exception e) {
                }
            }
        });
    }

    public static void videoAdCompleted(final int scene, final int todayCompletedTimes) {
        AppActivity.sharedInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mTASDKInstance == null) {
                    return;
                }
                if (mTAData == null) {
                    mTAData = new TAData();
                }
                boolean needSave = false;
                // The flag is set only after user_setOnce returns. If that call throws, the flag
                // stays false and the next completion tries again. Once true has been saved, later
                // calls skip the property.
                if (!mTAData.videoCompleted) {
                    try {
                        JSONObject propertyJson = new JSONObject();
                        propertyJson.put("mk_is_video_completed", true);
                        mTASDKInstance.user_setOnce(propertyJson);
                        needSave = true;
                        mTAData.videoCompleted = true;
                    } catch (Exception e) {
                    }
                }
                // The completion event is tracked on every call, whether or not the property step
                // above ran or failed.
                try {
                    JSONObject eventJson = new JSONObject();
                    eventJson.put("video_scene", scene);
                    eventJson.put("today_completed", todayCompletedTimes);
                    mTASDKInstance.track("mk_video_completed", eventJson);
                } catch (Exception e) {
                }
                if (needSave) {
                    mTAData.save();
                }
            }
        });
    }
}
