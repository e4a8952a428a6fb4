/*
 * Stand-in for the Play Store app, which this machine does not have: ReviewManagerFactory.create
 * hands out the review library's own FakeReviewManager, whose review flow succeeds. Applied only
 * where a test asks for it with @Config(shadows = PlayStoreShadow.class); elsewhere the real
 * library answers that the Play Store is not installed.
 */
package stubs;

import android.content.Context;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.review.testing.FakeReviewManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ReviewManagerFactory.class)
public class PlayStoreShadow {
    @Implementation
    protected static ReviewManager create(Context context) {
        return new FakeReviewManager(context);
    }
}
