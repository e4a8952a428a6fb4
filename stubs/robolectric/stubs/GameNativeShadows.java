/*
 * Stand-in for the game's native library (the C++ side, not in this repository): Robolectric
 * shadows that answer every native method of the project's Java classes. Callbacks into the game
 * are recorded in order in calls, with the thread's name when not on the main thread;
 * jniGetChannel answers channel; jniGetLocalizedString has no text table and answers the key
 * itself. Listed in robolectric.properties.
 */
package stubs;

import Analysis.ThinkingAnalytics.TAConstant;

import JaldaVex.Localization.BCLocalizedString;
import JaldaVex.Utility.BCAppHelper;
import JaldaVex.Utility.BCInAppReview;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public class GameNativeShadows {
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    public static volatile int channel = 0;

    private static void record(String call) {
        calls.add(Looper.myLooper() == Looper.getMainLooper() ? call : call + " on " + Thread.currentThread().getName());
    }

    @Implements(TAConstant.class)
    public static class ShadowTAConstant {
        @Implementation
        protected static int jniGetChannel() {
            record("jniGetChannel");
            return channel;
        }
    }

    @Implements(BCLocalizedString.class)
    public static class ShadowBCLocalizedString {
        @Implementation
        protected static String jniGetLocalizedString(String key, String defaultValue) {
            return key;
        }
    }

    @Implements(BCAppHelper.class)
    public static class ShadowBCAppHelper {
        @Implementation
        protected static void jniExitGame() {
            record("jniExitGame");
        }

        @Implementation
        protected static void jniPrivacyAcceptCallback() {
            record("jniPrivacyAcceptCallback");
        }

        @Implementation
        protected static void jniReshowPrivacyAlert() {
            record("jniReshowPrivacyAlert");
        }

        @Implementation
        protected static void jniPrivacyDidShow() {
            record("jniPrivacyDidShow");
        }
    }

    @Implements(BCInAppReview.class)
    public static class ShadowBCInAppReview {
        @Implementation
        protected static void jniInAppReviewCompleted() {
            record("jniInAppReviewCompleted");
        }
    }
}
