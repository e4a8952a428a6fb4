/*
 * Robolectric tests of the analytics manager. Each test launches the game afresh, calls manager
 * methods, and compares the records collected by the analytics SDK class by kind, event name and
 * property JSON. Persisted state is checked by building a new TAData, which reads back what the
 * manager stored. assertSent and the explicit clears drain the record list, so each check sees
 * only records sent after the previous one.
 */
package Analysis.ThinkingAnalytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.cpp.StartedGame;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.GameNativeShadows;

@RunWith(RobolectricTestRunner.class)
public class TAManagerTest {
    /**
     * Kept so the resume test can drive pause and resume on the same launched activity.
     */
    private ActivityController<?> game;

    @Before
    public void setUp() {
        game = StartedGame.launch();
    }

    /** Checks what the analytics stand-in recorded since the last check ('' stands for "). */
    private static void assertSent(String... expected) {
        // Record strings have the form "kind {json}" or "kind event {json}", and the whole ordered
        // list is compared, so both count and order matter.
        List<String> sent = new ArrayList<>();
        for (ThinkingAnalyticsSDK.Record record : records()) {
            sent.add(record.toString());
        }
        // Cleared before the comparison, so even a failing assert leaves the list empty; called
        // with no arguments, this asserts that nothing was sent.
        records().clear();
        List<String> wanted = new ArrayList<>();
        for (String line : expected) {
            wanted.add(line.replace('\'', '"'));
        }
        assertEquals(wanted, sent);
    }

    /**
     * Indexes into the records sent since the last clear, not into all records of the test.
     */
    private static JSONObject properties(int index) {
        return records().get(index).properties;
    }

    @Test
    public void firstLaunchSendsEverythingAndLaterLaunchesOnlyChanges() throws Exception {
        // Read when the first launch builds its set-once properties, which is why mk_channel comes
        // out as 7.
        GameNativeShadows.channel = 7;
        // The first argument goes straight into is_first_time, shown as false here and true later.
        // Set-once is sent here because the stored state is a first launch, not because of this
        // argument.
        TAManager.appLaunch(false, 2, 10, 500);
        assertEquals(Arrays.asList("user_setOnce", "user_set", "track"), kinds());
        assertEquals(7, properties(0).getInt("mk_channel"));
        assertTrue(properties(0).getBoolean("mk_is_previous"));
        assertTrue(properties(0).has("mk_first_game_time"));
        // Key lists are compared in order, so these checks rely on the properties keeping
        // insertion order.
        assertEquals(Arrays.asList("mk_unlock_level", "mk_language", "mk_coins", "mk_last_game_time"), keys(properties(1)));
        // Maps the arguments to properties: language 2 becomes mk_language, unlock level 10
        // becomes mk_unlock_level, and coins 500 becomes mk_coins.
        assertEquals("[10, 2, 500]", Arrays.asList(properties(1).getInt("mk_unlock_level"), properties(1).getInt("mk_language"), properties(1).getInt("mk_coins")).toString());
        assertEquals("track mk_app_start {\"is_first_time\":false,\"is_resume\":false}", records().get(2).toString());
        records().clear();

        // A new process reads the state back: no set-once, only the changed coins.
        StartedGame.launch();
        // Built after the relaunch, so these values come from storage, and firstLaunch is false
        // because one launch has already been recorded.
        TAData data = new TAData();
        assertFalse(data.firstLaunch);
        assertEquals(10, data.unlockLevel);
        assertEquals(2, data.gameLanguage);
        assertEquals(500, data.coins);
        // Only coins differ from storage (500 to 450), so user_set carries mk_coins alone and
        // set-once is skipped.
        TAManager.appLaunch(true, 2, 10, 450);
        assertSent("user_set {'mk_coins':450}", "track mk_app_start {'is_first_time':true,'is_resume':false}");
        // The same values again: nothing has changed, so only the start event is tracked.
        TAManager.appLaunch(true, 2, 10, 450);
        assertSent("track mk_app_start {'is_first_time':true,'is_resume':false}");
    }

    @Test
    public void languageZeroIsSentOnEveryLaunch() {
        TAManager.appLaunch(true, 0, 1, 0);
        records().clear();
        // Same values as before, yet mk_language 0 is sent again, while the unchanged unlock level
        // 1 and coins 0 are not.
        TAManager.appLaunch(true, 0, 1, 0);
        assertSent("user_set {'mk_language':0}", "track mk_app_start {'is_first_time':true,'is_resume':false}");
    }

    @Test
    public void resumeStartsAtMostOnceIn30Minutes() throws Exception {
        TAManager.appLaunch(true, 1, 1, 0);
        records().clear();
        // Resuming right after a launch sends nothing, because the last active time is recent.
        game.pause().resume();
        assertSent();

        // The time is in milliseconds: moving it back 1,800,000 ms makes the next resume count as
        // a new start. Of the two resumes that follow, only one is tracked.
        StartedGame.taData().lastActiveTime -= 30 * 60 * 1000;
        game.pause().resume();
        game.pause().resume();
        assertSent("track mk_app_start {'is_first_time':false,'is_resume':true}");
    }

    @Test
    public void levelEndRefreshesChangedPropertiesAndLeavesOutZeroFields() throws Exception {
        TAManager.appLaunch(true, 1, 5, 100);
        records().clear();
        TAManager.levelStart(6);
        // Arguments follow the event keys in order: level type, level id, scene, eight level
        // counters, collect count, a field with no key in the output, end status, firebase move,
        // then coins and a level. The zeros are dropped, and the 9 in the collect-count place is
        // not sent while the collect type is 0. Level 6 differs from the stored 5, so
        // mk_unlock_level is set first.
        TAManager.levelEnd(1, 6, 3, 0, 0, 0, 0, 0, 0, 0, 0, 9, 0, 0, 0, 100, 6);
        // Coins go from 100 to 80, so mk_coins is set. The trailing 7 produces no unlock-level
        // update, and the stored level stays 6, as checked below.
        TAManager.levelEnd(2, 6, 3, 1, 2, 3, 4, 5, 6, 7, 8, 9, 0, 1, 2, 80, 7);
        assertSent("track mk_level_start {'level_id':6}",
                "user_set {'mk_unlock_level':6}",
                "track mk_level_end {'level_type':1,'level_id':6,'level_scene_id':3}",
                "user_set {'mk_coins':80}",
                "track mk_level_end {'level_type':2,'level_id':6,'level_scene_id':3,'playon_num':1,'playon_free':2,"
                        + "'playon_display':3,'playon_free_display':4,'playon_free_display_type':5,'use_coins':6,"
                        + "'reshuffle_count':7,'level_collect_type':8,'level_collect_count':9,'end_status':1,'level_firebase_move':2}");
        assertEquals(6, new TAData().unlockLevel);
    }

    @Test
    public void payAddsTotalsSetsFirstAndLastPayAndTracks() throws Exception {
        // Arguments follow the event keys: product 3, first pay, 1.99 money, user level 12, level
        // type 1, level 40, scene 2, user coins 100, pay coins 500. The stored mk_coins becomes
        // 100 + 500 = 600.
        TAManager.pay(3, true, 1.99f, 12, 1, 40, 2, 100, 500);
        assertEquals(Arrays.asList("user_add", "user_setOnce", "user_set", "track"), kinds());
        // A delta of 0 works because the float 1.99 survives the round trip through double
        // unchanged.
        assertEquals(1.99f, (float) properties(0).getDouble("mk_pay_total"), 0f);
        assertEquals(1, properties(0).getInt("mk_pay_times"));
        assertEquals(Arrays.asList("mk_first_pay_level", "mk_first_pay_time", "mk_first_pay_product"), keys(properties(1)));
        assertEquals(Arrays.asList("mk_last_pay_level", "mk_last_pay_time", "mk_coins"), keys(properties(2)));
        assertEquals(600, properties(2).getInt("mk_coins"));
        JSONObject event = properties(3);
        assertEquals("mk_pay", records().get(3).event);
        assertEquals(Arrays.asList("product_id", "is_first_pay", "pay_money", "user_level", "level_type", "level_id", "pay_scene", "user_coins", "pay_coins"), keys(event));
        assertEquals(100, event.getInt("user_coins"));
        assertEquals(500, event.getInt("pay_coins"));
        assertEquals(600, new TAData().coins);
        records().clear();

        // A free purchase adds nothing, a repeat is not first, and levelType 0 leaves the level out.
        TAManager.pay(3, false, 0f, 12, 0, 40, 2, 100, 500);
        assertEquals(Arrays.asList("user_set", "track"), kinds());
        assertEquals(Arrays.asList("mk_last_pay_level", "mk_last_pay_time"), keys(properties(0)));
        assertFalse(properties(1).has("level_id"));
    }

    @Test
    public void gameEventsAreTrackedAndZeroAmountsDropped() {
        // true tracks a consume event using the consume scene 2, and false tracks a bonus event
        // using the bonus scene 3. Calls with a zero amount, and collectUpgraded with collect type
        // 0, produce no record at all.
        TAManager.coinsChanged(true, 2, 3, 50);
        TAManager.coinsChanged(false, 2, 3, 70);
        TAManager.coinsChanged(true, 2, 3, 0);
        TAManager.medalsChanged(true, 4, 5);
        TAManager.medalsChanged(true, 4, 0);
        TAManager.collectionConsume(1, 2, 3);
        TAManager.collectUpgraded(2, 8, 1);
        TAManager.collectUpgraded(0, 8, 1);
        TAManager.mysteriousTreasureCharge(4);
        TAManager.endlessTreasureCharge(5);
        TAManager.raceChallenge(1, 2, 3, 4);
        TAManager.rocketEvent(1, 2, 3, 4, 5);
        TAManager.roomReward(9);
        TAManager.submarineChanged(3);
        TAManager.privacy(1);
        TAManager.videoAdCached();
        // Only the first completion also sends the set-once mk_is_video_completed, and it comes
        // before that completion's track event.
        TAManager.videoAdCompleted(2, 1);
        TAManager.videoAdCompleted(2, 2);
        assertSent("track mk_coins_consume {'consume_scene':2,'coins':50}",
                "track mk_coins_bonus {'bonus_scene':3,'coins':70}",
                "track mk_medals_consume {'medals_consume_scene':4,'medals':5}",
                "track mk_collection_consume {'collection_type':1,'collection_count':2,'collection_consume_scene':3}",
                "track mk_collect_upgrade {'collect_type':2,'level_num':8,'stage':1}",
                "track mk_mysterious_treasure {'mt_stage':4}",
                "track mk_endless_treasure {'et_stage':5}",
                "track mk_race_challenge {'race_type':1,'race_status':2,'race_round':3,'race_ranking':4}",
                "track mk_rocket {'rocket_type':1,'rocket_stage':2,'rocket_level_num':3,'rocket_success_num':4,'rocket_start_level':5}",
                "track mk_room_reward {'room_id':9}",
                "track mk_submarine {'submarine_stage':3}",
                "track mk_privacy {'privacy_status':1}",
                "track mk_video_cached {}",
                "user_setOnce {'mk_is_video_completed':true}",
                "track mk_video_completed {'video_scene':2,'today_completed':1}",
                "track mk_video_completed {'video_scene':2,'today_completed':2}");
        assertTrue(new TAData().videoCompleted);
    }

    @Test
    public void abTestsAndPropertiesAreSentOnlyWhenChanged() {
        // The second argument picks the slot: 1 sets mk_ab_test and 2 sets mk_ab_test_2, while 9
        // sends an empty user_set. A repeated value sends nothing.
        TAManager.abTestStart(2, 1);
        TAManager.abTestStart(2, 1);
        TAManager.abTestStart(2, 2);
        TAManager.abTestStart(3, 9);
        TAManager.abTestLevel(4);
        TAManager.abTestLevel(4);
        TAManager.setUserPropertyInt("mk_stars", 5);
        assertSent("user_set {'mk_ab_test':2}", "user_set {'mk_ab_test_2':2}", "user_set {}",
                "user_set {'mk_ab_test_level':4}", "user_set {'mk_stars':5}");
        TAData data = new TAData();
        assertEquals(Arrays.asList(2, 2, 4), Arrays.asList(data.abTestTag, data.abTestTag2, data.abTestLevel));
        // The manager hands out the analytics SDK's own distinct id.
        assertEquals(StartedGame.analytics().getDistinctId(), TAManager.getDistinctId());
    }

    @Test
    public void channelIsKeptOnceNonZero() {
        // Zero is not kept, so native code is asked again until it returns a value other than
        // zero. Here it is asked twice: once getting 0 and once getting 5, after which 5 is
        // returned without asking, even though native now reports 6.
        assertEquals(0, TAConstant.getChannel());
        GameNativeShadows.channel = 5;
        assertEquals(5, TAConstant.getChannel());
        GameNativeShadows.channel = 6;
        assertEquals(5, TAConstant.getChannel());
        assertEquals(Arrays.asList("jniGetChannel", "jniGetChannel"), GameNativeShadows.calls);
    }

    private static List<ThinkingAnalyticsSDK.Record> records() {
        return StartedGame.analytics().records;
    }

    private static List<String> kinds() {
        List<String> kinds = new ArrayList<>();
        for (ThinkingAnalyticsSDK.Record record : records()) {
            kinds.add(record.kind);
        }
        return kinds;
    }

    private static List<String> keys(JSONObject json) {
        List<String> keys = new ArrayList<>();
        // Collects the keys in iteration order, for the ordered comparisons above.
        json.keys().forEachRemaining(keys::add);
        return keys;
    }
}
