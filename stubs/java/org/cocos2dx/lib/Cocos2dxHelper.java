/*
 * Stand-in for the cocos2d-x engine's Java library (org.cocos2dx.lib.Cocos2dxHelper), which is
 * not in this repository: the two helpers the game's Java code calls.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.DisplayCutout;
import android.view.WindowInsets;

public class Cocos2dxHelper {
    private static Activity sActivity;

    static void init(Activity activity) {
        sActivity = activity;
    }

    public static boolean openURL(String url) {
        try {
            sActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The display cutout's safe insets in pixels: left, top, right, bottom; zeros without a cutout.
     */
    public static int[] getSafeInsets() {
        WindowInsets insets = sActivity.getWindow().getDecorView().getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        if (cutout == null) {
            return new int[]{0, 0, 0, 0};
        }
        return new int[]{cutout.getSafeInsetLeft(), cutout.getSafeInsetTop(), cutout.getSafeInsetRight(), cutout.getSafeInsetBottom()};
    }
}
