package org.cocos2dx.cpp;

import Analysis.ThinkingAnalytics.TAConstant;
import Analysis.ThinkingAnalytics.TAData;
import Analysis.ThinkingAnalytics.TAManager;

import Global.GlobalConfig;

import JaldaVex.Utility.BCAppHelper;
import JaldaVex.Utility.BCDeviceHelper;
import JaldaVex.Utility.BCInAppReview;

import cn.thinkingdata.android.TDConfig;
import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import android.os.SystemClock;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubs.GameNativeShadows;

/**
 * Test helper: starts the game as Android does, after clearing the static state that an earlier
 * test in the same Robolectric sandbox left in the project's classes.
 */
public final class StartedGame {
    public static ActivityController<AppActivity> launch() {
        clear(TAManager.class, "mIsInit", "mTAData", "mTASDKInstance");
        clear(TAConstant.class, "mChannel");
        clear(BCAppHelper.class, "m_appVersion", "m_appName", "m_packageID", "m_isInited", "m_reshowPrivacy", "m_privacyDialogAlert");
        clear(BCDeviceHelper.class, "mIsAndroidCutoutEnabled");
        clear(BCInAppReview.class, "g_isShowing", "g_isPrepared", "g_isPreparing", "g_isWaitingForShow", "g_reviewManager", "g_reviewInfo", "g_preparedTime");
        GameNativeShadows.calls.clear();
        GameNativeShadows.channel = 0;
        // Robolectric's clock starts in 1970; Android's date checks (DateUtils.isToday) and the shadowed
        // classes read it, while the other classes read the real clock.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        analytics().records.clear();
        return controller;
    }

    /** The analytics stand-in that TAManager reports to. */
    public static ThinkingAnalyticsSDK analytics() {
        return ThinkingAnalyticsSDK.sharedInstance(TDConfig.getInstance(AppActivity.sharedInstance(), GlobalConfig.getTAAppID(), GlobalConfig.getTAServerUrl()));
    }

    public static TAData taData() throws Exception {
        return (TAData) field(TAManager.class, "mTAData").get(null);
    }

    /** A private static field of a project class, opened for the test. */
    public static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Waits until the GL thread has run everything queued so far. */
    public static void runGLThread() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AppActivity.sharedInstance().runOnGLThread(done::countDown);
        if (!done.await(5, TimeUnit.SECONDS)) {
            throw new AssertionError("GL thread did not run");
        }
    }

    private static void clear(Class<?> type, String... names) {
        try {
            for (String name : names) {
                Field field = field(type, name);
                Class<?> kind = field.getType();
                field.set(null, kind == boolean.class ? (Object) false : kind == int.class ? (Object) 0 : kind == long.class ? (Object) 0L : null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
