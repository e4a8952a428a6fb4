/*
 * Robolectric tests of the in-app review helper. The review info is prepared on the main looper,
 * used up by one show, and treated as outdated 30 minutes after it was prepared. Completion is
 * reported to native code only after the main looper runs; without the Play Store shadow,
 * preparing fails and records nothing, but a waiting show still reports completion.
 */
package JaldaVex.Utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import java.lang.reflect.Field;
import java.util.Collections;

import org.cocos2dx.cpp.StartedGame;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.GameNativeShadows;
import stubs.PlayStoreShadow;

@RunWith(RobolectricTestRunner.class)
public class BCInAppReviewTest {
    @Before
    public void setUp() {
        StartedGame.launch();
    }

    /** Moves the time the review info was prepared back by the given minutes. */
    private static void ageReviewInfo(long minutes) throws Exception {
        Field preparedTime = StartedGame.field(BCInAppReview.class, "g_preparedTime");
        // The field is static, hence the null target, and is held in milliseconds.
        preparedTime.setLong(null, preparedTime.getLong(null) - minutes * 60 * 1000);
        // Robolectric's clock, read by BCInAppReview itself (not by its listeners), catches up.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @Config(shadows = PlayStoreShadow.class)
    public void preparedReviewShowsOnceAndReportsCompletion() {
        // Nothing has been prepared yet, so there is nothing to show.
        assertFalse(BCInAppReview.tryToShow());
        BCInAppReview.prepare();
        idle();
        assertTrue(BCInAppReview.tryToShow());
        // The show returns at once, and completion is reported only after the looper runs.
        assertTrue(GameNativeShadows.calls.isEmpty());
        idle();
        assertEquals(Collections.singletonList("jniInAppReviewCompleted"), GameNativeShadows.calls);
        // The review info is used up.
        assertFalse(BCInAppReview.tryToShow());
    }

    @Test
    @Config(shadows = PlayStoreShadow.class)
    public void waitingShowPreparesThenShows() {
        // With true the call prepares first and then shows, leaving nothing prepared afterwards.
        BCInAppReview.showInMainThread(true);
        idle();
        assertEquals(Collections.singletonList("jniInAppReviewCompleted"), GameNativeShadows.calls);
        assertFalse(BCInAppReview.isPrepared());
    }

    @Test
    @Config(shadows = PlayStoreShadow.class)
    public void reviewInfoOutdatesAfter30Minutes() throws Exception {
        BCInAppReview.prepare();
        idle();
        // At 29 minutes the info is still usable, and one more minute, 30 in total, makes it
        // outdated.
        ageReviewInfo(29);
        assertTrue(BCInAppReview.isPrepared());
        ageReviewInfo(1);
        assertFalse(BCInAppReview.tryToShow());

        // A new prepare replaces the outdated info.
        BCInAppReview.prepare();
        idle();
        assertTrue(BCInAppReview.tryToShow());
    }

    @Test
    public void withoutPlayStorePrepareFailsSilentlyAndWaitingShowCompletes() {
        BCInAppReview.prepare();
        idle();
        assertFalse(BCInAppReview.tryToShow());
        assertTrue(GameNativeShadows.calls.isEmpty());

        BCInAppReview.showInMainThread(true);
        idle();
        assertEquals(Collections.singletonList("jniInAppReviewCompleted"), GameNativeShadows.calls);
    }
}
