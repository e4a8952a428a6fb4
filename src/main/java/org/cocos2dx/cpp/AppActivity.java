/*
 * Game activity that stores itself in a static field on create, then on Android P and later opts
 * the window into short-edge cutout drawing and sets the device helper's cutout flag. Creation
 * then initialises the app helper and the analytics manager, in that order. Resume forwards to
 * both of them, while pause forwards only to the app helper.
 */
package org.cocos2dx.cpp;

import Analysis.ThinkingAnalytics.TAManager;

import JaldaVex.Utility.BCAppHelper;
import JaldaVex.Utility.BCDeviceHelper;

import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity. The static helpers reach the running game through sharedInstance.
 */
public class AppActivity extends Cocos2dxActivity {
    private static AppActivity sInstance = null;

    public static AppActivity sharedInstance() {
        return sInstance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned only after super.onCreate returns, so sharedInstance is null before then, and
        // each newly created activity replaces the one stored before it.
        sInstance = this;

        // Android P and later: draw into the display cutout along the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(layoutParams);
            BCDeviceHelper.mIsAndroidCutoutEnabled = true;
        }

        BCAppHelper.init(this);
        TAManager.init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        BCAppHelper.onResume();
        TAManager.appResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        BCAppHelper.onPause();
    }
}
