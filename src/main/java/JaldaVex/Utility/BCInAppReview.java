/*
 * Drives the Play in-app review flow for the game through static state. prepare requests a
 * ReviewInfo on the UI thread, which the review flow needs before it can be launched; the info is
 * cached with a timestamp and treated as stale after 30 minutes. tryToShow launches the flow only
 * when fresh info exists. showInMainThread(true) with no info sets a waiting flag so the prepare
 * completion launches the flow. Every launch attempt, or show request that cannot proceed, ends in
 * jniInAppReviewCompleted posted through UiThreadRunner, so the game gets one completion signal
 * per attempt. Only the prepared flag and timestamp are guarded by g_prepareLock.
 */
package JaldaVex.Utility;

import android.os.Build;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import org.cocos2dx.cpp.AppActivity;

import threading.UiThreadRunner;

public class BCInAppReview {
    /**
     * Blocks a second launch while one is in progress. It is cleared by the launch completion or
     * its catch.
     */
    private static boolean g_isShowing = false; // 是否正在显示评论弹窗
    private static boolean g_isPrepared = false; // 是否准备好
    private static boolean g_isPreparing = false; // 是否正在准备
    /**
     * Set when a show was asked for before the info existed. A successful prepare then launches
     * the flow, and a failed one reports completion.
     */
    private static boolean g_isWaitingForShow = false; // 是否等待显示评论弹窗
    private static ReviewManager g_reviewManager = null; // 评论管理器
    private static ReviewInfo g_reviewInfo = null; // 评论信息
    private static long g_preparedTime = 0; // 上一次准备时间
    /**
     * 30 min x 60 s x 1000 ms = 1800000.
     */
    private static final long kPrepareOutdateMillis = 1800000; // 评论准备信息过期时间（30分钟）

    private static Object g_prepareLock = new Object(); // 准备锁，防止多线程数据问题

    public static native void jniInAppReviewCompleted(); // 评论完成回调

    /**
     * 应用内评论完成，通知到游戏端
     */
    protected static void inAppReviewCompleted(){
        UiThreadRunner.post(new Runnable() {
            @Override
            public void run() {
                BCInAppReview.jniInAppReviewCompleted();
            }
        });
    }

    /**
     * 评论准备信息是否过期
     * @return
     */
    protected static boolean isPrepareOutdated() {
        // Fresh until exactly the limit. Prepared at time t, it is still valid at t + 1799999 ms
        // and outdated at t + 1800000 ms. Info that was never prepared reports not outdated.
        synchronized (g_prepareLock) {
            if (true == g_isPrepared && System.currentTimeMillis() - g_preparedTime >= BCInAppReview.kPrepareOutdateMillis) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * 评论信息是否已经准备好
     * @return
     */
    protected static boolean isPrepared() {
        // 没有准备好，肯定也是已经过期的
        if (false == g_isPrepared) {
            return false;
        }

        if (BCInAppReview.isPrepareOutdated()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 当前环境是否支持应用内评论
     * @return
     */
    public static boolean isSupportInAppReview() {
        // Below API 21 the review flow is treated as unsupported, and show requests complete at
        // once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            return false;
        } else {
            return true;
        }
    }

    /**
     * 当评论准备失败时需要调用该逻辑，如果当前正在等待显示，则通知回调
     */
    protected static void onPrepareFailed() {
        // Reports completion only when a show was waiting. Callers must call this before clearing
        // g_isWaitingForShow, or no signal is sent.
        if (true == g_isWaitingForShow) {
            BCInAppReview.inAppReviewCompleted();
        }
    }

    /**
     * 准备应用内评论弹窗信息
     */
    public static void prepare() {
        AppActivity.sharedInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BCInAppReview.prepareInMainThread();
            }
        });
    }

    /**
     * 准备应用内评论弹窗信息，在主线程中调用
     */
    protected static void prepareInMainThread() {
        if (false == BCInAppReview.isSupportInAppReview()) {
            return;
        }

        // 正在准备中
        if (true == g_isPreparing) {
            // Avoids a second concurrent requestReviewFlow. The flag is cleared in the completion
            // listener or the catch.
            return;
        }
        // 已经准备好并且没有过期
        if (null != BCInAppReview.g_reviewInfo && !BCInAppReview.isPrepareOutdated()) {
            return;
        }

        // Stale info is dropped and its prepared state reset before a fresh request.
        if (null != BCInAppReview.g_reviewInfo) {
            g_reviewInfo = null;
            synchronized (g_prepareLock) {
                g_isPrepared = false;
                g_preparedTime = 0;
            }
        }
        g_isPreparing = true;
        try {
            if (null == BCInAppReview.g_reviewManager) {
                // The manager is created lazily and reused by prepare and show.
                BCInAppReview.g_reviewManager = ReviewManagerFactory.create(AppActivity.sharedInstance());
            }
            BCInAppReview.g_reviewManager.requestReviewFlow().addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
                @Override
                public void onComplete(Task<ReviewInfo> task) {
                    // Cleared first so a failure or a chained show below can start another
                    // prepare.
                    BCInAppReview.g_isPreparing = false;

                    if (task.isSuccessful()) {
                        g_reviewInfo = task.getResult();
                        synchronized (g_prepareLock) {
                            g_isPrepared = true;
                            g_preparedTime = System.currentTimeMillis();
                        }
                        // 等待显示
                        if (true == BCInAppReview.g_isWaitingForShow) {
                            BCInAppReview.g_isWaitingForShow = false;
                            // Passes false so that if the info were gone, the show would complete
                            // instead of waiting again.
                            BCInAppReview.showInMainThread(false);
                        }
                    } else {
                        BCInAppReview.onPrepareFailed();
                        BCInAppReview.g_isWaitingForShow = false;
                    }
                }
            });
        } catch (Exception ex) {
            // A synchronous failure notifies a waiting show, then clears the flags so later
            // prepares are not blocked.
            BCInAppReview.onPrepareFailed();
            BCInAppReview.g_isPreparing = false;
            BCInAppReview.g_isWaitingForShow = false;
        }
    }

    /**
     * 展示应用内评论弹窗
     * @param waitIfNotReady
     */
    protected static void showInMainThread(final boolean waitIfNotReady)
    {
        if (false == BCInAppReview.isSupportInAppReview()) {
            BCInAppReview.inAppReviewCompleted();
            return;
        }

        // 没有准备好就进行准备
        if (null == BCInAppReview.g_reviewInfo) {
            // With waiting enabled, the show is deferred until prepare completes. Otherwise the
            // game is told the review finished without showing anything.
            if (true == waitIfNotReady) {
                BCInAppReview.g_isWaitingForShow = true;
                BCInAppReview.prepare();
            } else {
                BCInAppReview.inAppReviewCompleted();
            }
            return;
        }

        // A show is proceeding now, so any earlier deferred request is satisfied by it.
        BCInAppReview.g_isWaitingForShow = false;

        // 已经正在显示了，后面的 Review success 回调会通知到评论完成的
        if (true == BCInAppReview.g_isShowing) {
            // No extra completion is sent here; the running flow's listener sends one.
            return;
        }
        BCInAppReview.g_isShowing = true;
        try {
            if (null == BCInAppReview.g_reviewManager) {
                BCInAppReview.g_reviewManager = ReviewManagerFactory.create(AppActivity.sharedInstance());
            }
            BCInAppReview.g_reviewManager.launchReviewFlow(AppActivity.sharedInstance(), g_reviewInfo).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    // 不管是成功还是失败，获取计划都是已经清空了的
                    BCInAppReview.g_isShowing = false;
                    // The info is consumed by a launch, whether it succeeds or fails, so the next
                    // show must prepare again.
                    BCInAppReview.g_reviewInfo = null;
                    synchronized (BCInAppReview.g_prepareLock) {
                        BCInAppReview.g_isPrepared = false;
                        BCInAppReview.g_preparedTime = 0;
                    }

                    BCInAppReview.inAppReviewCompleted();
                }
            });
        } catch (Exception ex) {
            // A launch that throws still sends the completion signal so the game is not left
            // waiting.
            BCInAppReview.g_isShowing = false;
            BCInAppReview.g_reviewInfo = null;
            BCInAppReview.inAppReviewCompleted();
        }
    }

    /**
     * 尝试显示评论弹窗
     * @return
     */
    public static boolean tryToShow() {
        // Returns false without waiting when no fresh info exists. In that case the caller gets no
        // completion callback.
        if (false == BCInAppReview.isPrepared()) {
            return false;
        }

        AppActivity.sharedInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BCInAppReview.showInMainThread(false);
            }
        });
        return true;
    }
}
