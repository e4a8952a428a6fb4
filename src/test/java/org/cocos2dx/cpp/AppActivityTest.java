/*
 * Launches the game activity through StartedGame, which resets static state, runs setup and
 * empties the analytics records, then cycles pause and resume and checks what startup left in the
 * app helpers and the analytics manager.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import Analysis.ThinkingAnalytics.TAManager;

import JaldaVex.Utility.BCAppHelper;
import JaldaVex.Utility.BCDeviceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @Test
    public void startReadsAppInfoAndSetsUpAnalytics() {
        ActivityController<AppActivity> controller = StartedGame.launch();
        // Records were cleared at the end of launch, so any record found later comes from this
        // pause and resume.
        controller.pause().resume();

        assertSame(controller.get(), AppActivity.sharedInstance());
        assertEquals("org.cocos2dx.cpp", BCAppHelper.getPackageID());
        assertEquals("Game", BCAppHelper.getAppName());
        assertEquals("1.0", BCAppHelper.getAppVersion());
        assertTrue(BCDeviceHelper.isAndroidCutoutEnabled());
        assertTrue(TAManager.isInit());
        assertFalse(TAManager.getDistinctId().isEmpty());
        // Resumes before the game's appLaunch report nothing.
        assertTrue(StartedGame.analytics().records.isEmpty());
    }
}
