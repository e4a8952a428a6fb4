/*
 * Stand-in for the ThinkingData analytics SDK (cn.thinkingdata.android), which is not served here.
 * It sends nothing: it records, in order, what it would send to the configured server, and logs it.
 */
package cn.thinkingdata.android;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class ThinkingAnalyticsSDK {
    private static final Map<String, ThinkingAnalyticsSDK> sInstances = new HashMap<>();

    /** One record for each call: kind (track, user_set, user_setOnce, user_add), event, properties. */
    public static class Record {
        public final String kind;
        public final String event;
        public final JSONObject properties;

        Record(String kind, String event, JSONObject properties) {
            this.kind = kind;
            this.event = event;
            this.properties = properties;
        }

        @Override
        public String toString() {
            return kind + (event == null ? "" : " " + event) + " " + properties;
        }
    }

    public final List<Record> records = new ArrayList<>();
    private final TDConfig mConfig;
    private final String mDistinctId = UUID.randomUUID().toString();

    private ThinkingAnalyticsSDK(TDConfig config) {
        mConfig = config;
    }

    /** One instance for each app ID. */
    public static synchronized ThinkingAnalyticsSDK sharedInstance(TDConfig config) {
        ThinkingAnalyticsSDK instance = sInstances.get(config.appId);
        if (instance == null) {
            instance = new ThinkingAnalyticsSDK(config);
            sInstances.put(config.appId, instance);
        }
        return instance;
    }

    public void track(String eventName) {
        record("track", eventName, new JSONObject());
    }

    public void track(String eventName, JSONObject properties) {
        record("track", eventName, properties);
    }

    public void user_set(JSONObject properties) {
        record("user_set", null, properties);
    }

    public void user_setOnce(JSONObject properties) {
        record("user_setOnce", null, properties);
    }

    public void user_add(JSONObject properties) {
        record("user_add", null, properties);
    }

    public String getDistinctId() {
        return mDistinctId;
    }

    private synchronized void record(String kind, String event, JSONObject properties) {
        Record record = new Record(kind, event, properties);
        records.add(record);
        Log.i("ThinkingAnalyticsSDK", mConfig.serverUrl + " <- " + record);
    }
}
