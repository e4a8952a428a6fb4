package org.cocos2dx.cpp;

import Analysis.ThinkingAnalytics.TAManager;

import Global.GlobalConfig;

import JaldaVex.Utility.BCAppHelper;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Android (Robolectric) launches AppActivity through resume, and the game reports its
 * launch as it does at start. Run with: mvn -q test -Dtest=StartGame
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
    @Test
    public void start() {
        Robolectric.buildActivity(AppActivity.class).setup();
        TAManager.appLaunch(true, 1, 1, 100);

        System.out.println("package: " + BCAppHelper.getPackageID());
        System.out.println("app name: " + BCAppHelper.getAppName());
        System.out.println("version: " + BCAppHelper.getAppVersion());
        System.out.println("analytics (" + GlobalConfig.getTAServerUrl() + "):");
        for (ThinkingAnalyticsSDK.Record record : StartedGame.analytics().records) {
            System.out.println("  " + record);
        }
    }
}
