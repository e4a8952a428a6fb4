/*
 * Stand-in for the game's native library (the C++ side, not in this repository): Robolectric
 * shadows that answer every native method of the project's Java classes. Callbacks into the game
 * are recorded in order in calls; jniGetChannel answers channel; jniGetLocalizedString has no text
 * table and answers the key itself. Listed in robolectric.properties.
 */
package stubs;

import Analysis.ThinkingAnalytics.TAConstant;

import JaldaVex.Localization.BCLocalizedString;
import JaldaVex.Utility.BCAppHelper;
import JaldaVex.Utility.BCInAppReview;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public class GameNativeShadows {
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    public static volatile int channel = 0;

    @Implements(TAConstant.class)
    public static class ShadowTAConstant {
        @Implementation
        protected static int jniGetChannel() {
            calls.add("jniGetChannel");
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
            calls.add("jniExitGame");
        }

        @Implementation
        protected static void jniPrivacyAcceptCallback() {
            calls.add("jniPrivacyAcceptCallback");
        }

        @Implementation
        protected static void jniReshowPrivacyAlert() {
            calls.add("jniReshowPrivacyAlert");
        }

        @Implementation
        protected static void jniPrivacyDidShow() {
            calls.add("jniPrivacyDidShow");
        }
    }

    @Implements(BCInAppReview.class)
    public static class ShadowBCInAppReview {
        @Implementation
        protected static void jniInAppReviewCompleted() {
            calls.add("jniInAppReviewCompleted");
        }
    }
}
