/*
 * Robolectric tests of the app helper against a freshly launched game activity: manifest info,
 * exiting, the privacy dialog's life cycle across pause and resume, Play Store and browser links,
 * URLs, launching installed apps, and the support e-mail chooser. Calls into native code are read
 * from the shadows' call log, where calls made on the GL thread carry an "on GLThread" suffix and
 * only show up after runGLThread drains that thread's queue.
 */
package JaldaVex.Utility;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Analysis.ThinkingAnalytics.TAManager;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;

import java.util.Arrays;
import java.util.Collections;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.StartedGame;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.GameNativeShadows;

@RunWith(RobolectricTestRunner.class)
public class BCAppHelperTest {
    private ActivityController<AppActivity> game;
    private ShadowActivity activity;

    @Before
    public void setUp() {
        game = StartedGame.launch();
        // The shadow records each activity started, so the intents the helper sends can be
        // inspected in order.
        activity = shadowOf(game.get());
    }

    @Test
    public void appInfoComesFromTheManifest() {
        assertEquals("Game", BCAppHelper.getAppName());
        assertEquals("1.0", BCAppHelper.getAppVersion());
        assertEquals("org.cocos2dx.cpp", BCAppHelper.getPackageID());
        assertTrue(BCAppHelper.isInstalledApp("org.cocos2dx.cpp"));
        assertFalse(BCAppHelper.isInstalledApp("com.example.missing"));
        // A null package name gives false rather than an exception.
        assertFalse(BCAppHelper.isInstalledApp(null));
    }

    @Test
    public void exitGameReachesTheGameOnTheGLThread() throws Exception {
        BCAppHelper.exitGame();
        StartedGame.runGLThread();
        assertEquals(Collections.singletonList("jniExitGame on GLThread"), GameNativeShadows.calls);
    }

    @Test
    public void privacyDialogShowsOnceAndReportsAcceptance() throws Exception {
        // The message is HTML, and its link is shown as plain text ("Read the policy").
        BCAppHelper.showPrivacy("Privacy", "Read the <a href=\"https://example.com/p\">policy</a>", "Agree");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Shown again while the first dialog is open, it creates no new dialog and does not report
        // showing a second time.
        BCAppHelper.showPrivacy("Privacy", "again", "Agree");
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        ShadowAlertDialog shadow = shadowOf(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("Privacy", shadow.getTitle().toString());
        assertEquals("Read the policy", shadow.getMessage().toString());
        assertEquals("Agree", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The dialog cannot be cancelled, so only the positive button closes it.
        assertFalse(shadow.isCancelable());
        assertEquals(Collections.singletonList("jniPrivacyDidShow"), GameNativeShadows.calls);

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's work is posted to the main looper and then to the GL thread, so both queues
        // are drained before the acceptance callback appears.
        shadowOf(Looper.getMainLooper()).idle();
        StartedGame.runGLThread();
        assertEquals(Arrays.asList("jniPrivacyDidShow", "jniPrivacyAcceptCallback on GLThread"), GameNativeShadows.calls);
        // Accepted: pausing no longer asks for it again.
        game.pause().resume();
        StartedGame.runGLThread();
        // Two calls, the same as before the pause and resume.
        assertEquals(2, GameNativeShadows.calls.size());
    }

    @Test
    public void pauseWhileShownDismissesAndNextResumeAsksOnce() throws Exception {
        BCAppHelper.showPrivacy("Privacy", "text", "Agree");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Pausing closes a dialog that is showing without it being accepted.
        game.pause();
        assertFalse(dialog.isShowing());
        // Two resumes after the pause produce only one request to show the alert again.
        game.resume().pause().resume();
        StartedGame.runGLThread();
        assertEquals(Arrays.asList("jniPrivacyDidShow", "jniReshowPrivacyAlert on GLThread"), GameNativeShadows.calls);
    }

    @Test
    public void storeLinksOpenThePlayStore() {
        BCAppHelper.openAppStore();
        Intent intent = activity.getNextStartedActivity();
        // Store intents use a market URI, target the Play Store package, and add the new-task
        // flag.
        assertStoreIntent("market://details?id=org.cocos2dx.cpp", intent);
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The second argument does not appear in the URI.
        BCAppHelper.showStore("com.example.other", "ref");
        assertStoreIntent("market://details?id=com.example.other", activity.getNextStartedActivity());
        BCAppHelper.showStoreRate();
        assertStoreIntent("market://details?id=org.cocos2dx.cpp", activity.getNextStartedActivity());
    }

    @Test
    public void storeLinksFallBackToTheBrowserWithoutThePlayStore() {
        // With activity checks on, an intent that nothing resolves cannot be started, so the
        // market intents fail and only the browser URLs registered below can open.
        shadowOf(game.get().getApplication()).checkActivities(true);
        String web = "http://play.google.com/store/apps/details?id=";
        for (String id : new String[]{"org.cocos2dx.cpp", "com.example.other"}) {
            ResolveInfo browser = new ResolveInfo();
            browser.activityInfo = new ActivityInfo();
            browser.activityInfo.packageName = "com.example.browser";
            browser.activityInfo.name = "Browser";
            shadowOf(game.get().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web + id)), browser);
        }
        BCAppHelper.openAppStore();
        assertEquals(web + "org.cocos2dx.cpp", activity.getNextStartedActivity().getDataString());
        BCAppHelper.showStore("com.example.other", "ref");
        assertEquals(web + "com.example.other", activity.getNextStartedActivity().getDataString());
        BCAppHelper.showStoreRate();
        assertEquals(web + "org.cocos2dx.cpp", activity.getNextStartedActivity().getDataString());
    }

    @Test
    public void urlsAndInstalledAppsOpen() {
        BCAppHelper.openInAppUrl("https://example.com/help");
        Intent intent = activity.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/help", intent.getDataString());
        BCAppHelper.openInstalledApp("com.example.missing");
        // An uninstalled package starts nothing.
        assertNull(activity.getNextStartedActivity());
        BCAppHelper.openInstalledApp("org.cocos2dx.cpp");
        // The own package resolves to its launch activity, AppActivity.
        assertEquals(AppActivity.class.getName(), activity.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void contactEmailOpensAChooserWithAppDeviceAndIdLines() {
        BCAppHelper.showContactEmail("help@example.com", "Help", "It stops", true);
        Intent chooser = activity.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Send", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"help@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Help", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body is the given text followed by lines for app name, version, device model, OS
        // release and analytics distinct id, each label run straight into its value. With true the
        // version reads 1.0.0.
        assertEquals("It stops\nSupportAppNameGame\nSupportAppVersion1.0.0\nSupportDevice" + Build.MODEL
                + "\nSupportDeviceVersion" + Build.VERSION.RELEASE + "\nID:" + TAManager.getDistinctId(),
                mail.getStringExtra(Intent.EXTRA_TEXT));

        BCAppHelper.showContactEmail("help@example.com", "Help", "It stops", false);
        mail = activity.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // With false, the manifest version 1.0 appears as it is.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("\nSupportAppVersion1.0\n"));
    }

    /**
     * Checks action, URI and the Play Store package together for every store intent.
     */
    private static void assertStoreIntent(String uri, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(uri, intent.getDataString());
        assertEquals("com.android.vending", intent.getPackage());
    }
}
