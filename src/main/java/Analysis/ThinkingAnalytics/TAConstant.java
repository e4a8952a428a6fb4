/*
 * Holds the string keys used for analytics: event names, event property names and user property
 * names. It also holds a launch cool-down interval and a channel id fetched once from native code
 * and cached. Event names and user property keys carry an "mk_" prefix, while event property keys
 * do not, so the two sets cannot collide. Only getChannel has behavior; it shares its cached value
 * with the private static field declared after it.
 */
package Analysis.ThinkingAnalytics;

public class TAConstant {

    // Collect Events
    public static final String TA_EVENT_APP_START = "mk_app_start";
    public static final String TA_EVENT_VIDEO_COMPLETED = "mk_video_completed";
    public static final String TA_EVENT_VIDEO_CACHED = "mk_video_cached";
    public static final String TA_EVENT_PRIVACY = "mk_privacy";
    public static final String TA_EVENT_LEVEL_START = "mk_level_start";
    public static final String TA_EVENT_LEVEL_END = "mk_level_end";
    public static final String TA_EVENT_PAY = "mk_pay";
    public static final String TA_EVENT_ROOM_REWARD = "mk_room_reward";
    public static final String TA_EVENT_MYSTERIOUS_TREASURE = "mk_mysterious_treasure";
    public static final String TA_EVENT_ENDLESS_TREASURE = "mk_endless_treasure";
    public static final String TA_EVENT_COINS_BONUS = "mk_coins_bonus";
    public static final String TA_EVENT_COINS_CONSUME = "mk_coins_consume";
    public static final String TA_EVENT_MEDALS_CONSUME = "mk_medals_consume";
    /**
     * The constant's name says "game collection", but the event string actually recorded is
     * "mk_collection_consume". Anything matching on the recorded name must use that value.
     */
    public static final String TA_EVENT_GAME_COLLECTION = "mk_collection_consume";
    public static final String TA_EVENT_COLLECT_UPGRADE = "mk_collect_upgrade";
    public static final String TA_EVENT_ROCKET = "mk_rocket";
    public static final String TA_EVENT_SUBMARINE = "mk_submarine";
    public static final String TA_EVENT_RACE_CHALLENGE = "mk_race_challenge";

    // Common Event Properties
    public static final String TA_EVENT_PROPERTY_IS_RESUME = "is_resume";


    // Event Properties - game start
    public static final String TA_EVENT_PROPERTY_IS_FIRST_TIME = "is_first_time";
    /**
     * The key string "level_ab" is shorter than the constant name, so searches in recorded data
     * should use the string.
     */
    public static final String TA_EVENT_PROPERTY_LEVEL_AB_TEST = "level_ab";
    public static final String TA_EVENT_PROPERTY_USER_LEVEL = "user_level";
    public static final String TA_EVENT_PROPERTY_IS_FIRST_PAY = "is_first_pay";


    // Event Properties - stage event
    public static final String TA_EVENT_PROPERTY_STAGE = "stage";

    // Event Properties - level start, level end
    public static final String TA_EVENT_PROPERTY_LEVEL_ID = "level_id";
    public static final String TA_EVENT_PROPERTY_LEVEL_NUM = "level_num";
    public static final String TA_EVENT_PROPERTY_LEVEL_TYPE = "level_type";
    public static final String TA_EVENT_PROPERTY_LEVEL_SCENE_ID = "level_scene_id";

    /**
     * Sits in the level start/end group, so both level events can share this key for the end
     * status.
     */
    public static final String TA_EVENT_PROPERTY_END_STATUS = "end_status";

    // Event Properties - level end
    public static final String TA_EVENT_PROPERTY_USER_COINS = "user_coins";
    public static final String TA_EVENT_PROPERTY_USE_COINS = "use_coins";
    public static final String TA_EVENT_PROPERTY_PRIVACY_STATUS = "privacy_status";

    // Event Properties - video completed
    public static final String TA_EVENT_PROPERTY_VIDEO_SCENE = "video_scene";
    // Event Properties - payment
    public static final String TA_EVENT_PROPERTY_PRODUCT_ID = "product_id";
    /**
     * Payment carries two amounts under separate keys: real money under pay_money and in-game
     * coins under pay_coins.
     */
    public static final String TA_EVENT_PROPERTY_PAY_MONEY = "pay_money";
    public static final String TA_EVENT_PROPERTY_PAY_COINS = "pay_coins";
    public static final String TA_EVENT_PROPERTY_PAY_SCENE = "pay_scene";

    // Event Properties - room reward + mysterious treasure + endless treasure + bonus coins
    public static final String TA_EVENT_PROPERTY_ROOMREWARD_ID = "room_id";
    /**
     * The mysterious and endless treasure stages use the abbreviated keys "mt_stage" and
     * "et_stage". This keeps them distinct from the generic "stage" key above.
     */
    public static final String TA_EVENT_PROPERTY_MYSTERIOUS_TREASURE_STAGE = "mt_stage";
    public static final String TA_EVENT_PROPERTY_ENDLESS_TREASURE_STAGE = "et_stage";

    // Event Properties - consume coins + consume medals
    public static final String TA_EVENT_PROPERTY_CONSUME_SCENE = "consume_scene";
    public static final String TA_EVENT_PROPERTY_COINS = "coins";
    public static final String TA_EVENT_PROPERTY_MEDALS_CONSUME_SCENE = "medals_consume_scene";
    public static final String TA_EVENT_PROPERTY_MEDALS = "medals";

    // Event Properties - bonus coins
    public static final String TA_EVENT_PROPERTY_BONUS_SCENE = "bonus_scene";

    // Event Properties - game collection
    public static final String TA_EVENT_PROPERTY_COLLECTION_SCENE = "collection_consume_scene";
    public static final String TA_EVENT_PROPERTY_COLLECTION_COUNT = "collection_count";
    public static final String TA_EVENT_PROPERTY_COLLECTION_TYPE = "collection_type";

    // Event Properties - level collect
    public static final String TA_EVENT_PROPERTY_LEVEL_COLLECT_COUNT = "level_collect_count";
    public static final String TA_EVENT_PROPERTY_LEVEL_COLLECT_TYPE = "level_collect_type";

    // Event Properties - collect upgrade
    public static final String TA_EVENT_PROPERTY_COLLECT_TYPE = "collect_type";

    // Event Properties - mk_rocket
    public static final String TA_EVENT_PROPERTY_ROCKET_TYPE = "rocket_type";
    public static final String TA_EVENT_PROPERTY_ROCKET_STAGE = "rocket_stage";
    public static final String TA_EVENT_PROPERTY_LEVEL_FIREBASE_MOVE = "level_firebase_move";
    public static final String TA_EVENT_PROPERTY_ROCKET_SUCCESS_NUM = "rocket_success_num";
    public static final String TA_EVENT_PROPERTY_ROCKET_LEVEL_NUM = "rocket_level_num";
    public static final String TA_EVENT_PROPERTY_ROCKET_START_LEVEL = "rocket_start_level";

    // Event Properties - mk_submarine
    public static final String TA_EVENT_PROPERTY_SUBMARINE_STAGE = "submarine_stage";
    /**
     * Grouped with the mk_submarine properties, though the key itself carries no submarine prefix.
     */
    public static final String TA_EVENT_PROPERTY_RESHUFFLE_COUNT = "reshuffle_count";

    // Event Properties - keep all
    public static final String TA_EVENT_PROPERTY_PLAYON_DISPLAY = "playon_display";

    // Event Properties - mk_race_challenge
    public static final String TA_EVENT_PROPERTY_RACE_STATUS = "race_status";
    public static final String TA_EVENT_PROPERTY_TODAY_COMPLETED = "today_completed";
    public static final String TA_EVENT_PROPERTY_RACE_ROUND = "race_round";
    public static final String TA_EVENT_PROPERTY_RACE_RANKING = "race_ranking";
    public static final String TA_EVENT_PROPERTY_RACE_TYPE = "race_type";



    // Event Properties - mk_playon_free
    public static final String TA_EVENT_PROPERTY_PLAYON_FREE_DISPLAY = "playon_free_display";
    public static final String TA_EVENT_PROPERTY_PLAYON_FREE_DISPLAY_TYPE = "playon_free_display_type";
    public static final String TA_EVENT_PROPERTY_PLAYON_FREE = "playon_free";
    public static final String TA_EVENT_PROPERTY_PLAYON_NUM = "playon_num";

    // User properties
    // time
    public static final String TA_USER_PROPERTY_FIRST_PAY_TIME = "mk_first_pay_time";
    public static final String TA_USER_PROPERTY_LAST_PAY_TIME = "mk_last_pay_time";
    public static final String TA_USER_PROPERTY_FIRST_GAME_TIME = "mk_first_game_time";
    public static final String TA_USER_PROPERTY_LAST_GAME_TIME = "mk_last_game_time";

    // user level
    public static final String TA_USER_PROPERTY_FIRST_PAY_LEVEL = "mk_first_pay_level";
    public static final String TA_USER_PROPERTY_LAST_PAY_LEVEL = "mk_last_pay_level";
    public static final String TA_USER_PROPERTY_UNLOCK_LEVEL = "mk_unlock_level";

    public static final String TA_USER_PROPERTY_FIRST_PAY_PRODUCT = "mk_first_pay_product";

    // AB test 1, 2, level
    public static final String TA_USER_PROPERTY_AB_TEST = "mk_ab_test";
    public static final String TA_USER_PROPERTY_AB_TEST_2 = "mk_ab_test_2";
    public static final String TA_USER_PROPERTY_AB_TEST_LEVEL = "mk_ab_test_level";

    public static final String TA_USER_PROPERTY_CHANNEL = "mk_channel";
    public static final String TA_USER_PROPERTY_IS_VIDEO_COMPLETED = "mk_is_video_completed";
    public static final String TA_USER_PROPERTY_PAY_TIMES = "mk_pay_times";
    public static final String TA_USER_PROPERTY_PAY_TOTAL = "mk_pay_total";
    public static final String TA_USER_PROPERTY_COINS = "mk_coins";
    public static final String TA_USER_PROPERTY_LANGUAGE = "mk_language";
    public static final String TA_USER_PROPERTY_IS_PREVIOUS = "mk_is_previous";

    /**
     * Implemented in native code. If the native library holding it has not been loaded when it is
     * called, the JVM throws UnsatisfiedLinkError.
     */
    public static native int jniGetChannel();

    /**
     * 60 * 30 * 1000 is 1,800,000 milliseconds, which is 30 minutes. The product is computed as an
     * int, which it easily fits, and then widened to double.
     */
    public final static double TA_APP_LAUNCH_COOL_TIME = 60 * 30 * 1000;

    // Fetches the channel from native code once and caches it
    public static int getChannel() {
        // Zero marks "not fetched yet". If the native call itself returns 0, the cache never
        // fills, and each later call goes back to native code.
        if (mChannel == 0) {
            mChannel = jniGetChannel();
        }
        return mChannel;
    }

    /**
     * Its initializer runs during class initialization, before any outside call to getChannel.
     * Declaring it below the method therefore does not change the starting value of 0.
     */
    private static int mChannel = 0;
}
