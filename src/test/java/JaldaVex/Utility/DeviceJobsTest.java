/*
 * Robolectric tests of the device and haptic helpers against a launched game activity: refresh
 * rate, memory figures, safe insets, the cutout flag, detection of traditional Chinese from the
 * locale, and haptic feedback through the game's GL view.
 */
package JaldaVex.Utility;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Vibrator;
import android.view.HapticFeedbackConstants;

import java.util.Locale;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.StartedGame;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {
    private AppActivity activity;

    @Before
    public void setUp() {
        activity = StartedGame.launch().get();
    }

    @Test
    public void deviceReportsDisplayMemoryInsetsAndCutout() {
        shadowOf(activity.getDisplay()).setRefreshRate(90f);
        assertEquals(90f, BCDeviceHelper.getDeviceFPS(), 0f);

        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // Byte counts are shifted by 20, and getMemoryInfo reports them in units of 2^20 bytes:
        // 1536L << 20 = 1,610,612,736 bytes becomes 1536.
        memory.totalMem = 4096L << 20;
        memory.availMem = 1536L << 20;
        memory.threshold = 256L << 20;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        assertArrayEquals(new float[]{4096f, 1536f, 256f}, BCDeviceHelper.getMemoryInfo(), 0f);

        // No display cutout here: the engine gives zero insets.
        assertArrayEquals(new int[]{0, 0, 0, 0}, BCDeviceHelper.getSafeInsets());
        // True because the activity's creation ran on Android P or later, which sets this flag.
        assertTrue(BCDeviceHelper.isAndroidCutoutEnabled());
    }

    @Test
    public void traditionalChineseIsZhInTaiwanHongKongOrMacau() {
        Locale before = Locale.getDefault();
        try {
            for (String tag : new String[]{"zh-TW", "zh-HK", "zh-MO", "zh-CN", "zh", "en-TW"}) {
                Locale.setDefault(Locale.forLanguageTag(tag));
                // Only zh with region TW, HK or MO counts: zh-CN, plain zh and en-TW all give
                // false.
                assertEquals(tag, tag.matches("zh-(TW|HK|MO)"), BCDeviceHelper.isChineseTraditionalSystem());
            }
        } finally {
            // Restores the default locale so later tests are unaffected.
            Locale.setDefault(before);
        }
    }

    @Test
    public void hapticsUseTheGLView() {
        GLSurfaceView view = activity.getGLSurfaceView();
        BCHapticFeedback.hapticOccurred(BCHapticFeedback.StyleLight);
        // The light style is sent as a VIRTUAL_KEY haptic on the GL view.
        assertEquals(HapticFeedbackConstants.VIRTUAL_KEY, shadowOf(view).lastHapticFeedbackPerformed());
        assertTrue(BCHapticFeedback.isAvailable());

        shadowOf(activity.getSystemService(Vibrator.class)).setHasVibrator(false);
        // Availability needs a vibrator, and, as the next lines check, haptic feedback enabled on
        // the view as well.
        assertFalse(BCHapticFeedback.isAvailable());
        shadowOf(activity.getSystemService(Vibrator.class)).setHasVibrator(true);
        view.setHapticFeedbackEnabled(false);
        assertFalse(BCHapticFeedback.isAvailable());
    }
}
