/*
 * Static bridge between the cocos2d-x game and Android for app metadata, store and web links,
 * launching other apps, a support e-mail, exiting and a privacy-consent dialog. init reads the
 * version, label and package id once into static fields, and the getters and store methods read
 * them back later. Work that touches views or starts activities is posted to the UI thread. Calls
 * into native game code are posted to the GL thread, except jniPrivacyDidShow. The privacy dialog
 * reference is shared by showPrivacy, onPause and onResume, so a dialog dismissed on pause is
 * requested again on resume. Most failures are caught and ignored rather than reported to the
 * caller.
 */
package JaldaVex.Utility;

import Analysis.ThinkingAnalytics.TAManager;

import JaldaVex.Localization.BCLocalizedString;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class BCAppHelper {
    private static String m_appVersion; // 应用程序版本
    private static String m_appName; // 应用程序名字
    private static String m_packageID; // 包ID
    /**
     * Becomes true only after all three fields have been read. A failed init leaves it false, so a
     * later call tries again.
     */
    private static boolean m_isInited = false; // 是否已经初始化
    /**
     * Set by onPause when it dismisses an open privacy dialog, and consumed by onResume to ask the
     * game to show the dialog again.
     */
    private static boolean m_reshowPrivacy = false; // 是否需要重新显示隐私对话框
    /**
     * Non-null exactly while a privacy dialog built by showPrivacy is on screen. It blocks a
     * second dialog and tells onPause there is something to dismiss.
     */
    private static AlertDialog m_privacyDialogAlert = null; // 隐私信息对话框

    /**
     * Native callbacks into the game. Three of them are invoked through runOnGLThread;
     * jniPrivacyDidShow is called directly on the UI thread.
     */
    public static native void jniExitGame(); // 唤起游戏退出事件
    public static native void jniPrivacyAcceptCallback(); // 用户接受隐私回调
    public static native void jniReshowPrivacyAlert(); // 重新显示隐私对话框
    public static native void jniPrivacyDidShow(); // 隐私对话框已经显示

    /**
     * 退出游戏
     */
    private static void callbackExitGame() {
        // The native exit handler runs on the GL thread, where the game's native code runs. Any
        // exception from it is dropped.
        AppActivity.sharedInstance().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                try {
                    jniExitGame();
                } catch (Exception ex) {
                    // nothing to do
                }
            }
        });
    }

    /**
     * 退出游戏
     */
    public static void exitGame() {
        // Goes through the UI thread first and then the GL thread, so the exit callback is queued
        // behind work already posted to the UI thread.
        AppActivity.sharedInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    callbackExitGame();
                } catch (Exception ex) {
                    // do nothing
                }
            }
        });
    }

    /**
     * 获取应用程序名称
     * @return
     */
    public static String getAppName() {
        // Returns "" rather than null before init succeeds. The other two getters behave the same
        // way.
        if (null != BCAppHelper.m_appName) {
            return BCAppHelper.m_appName;
        } else {
            return "";
        }
    }

    /**
     * 获取应用程序版本
     * @return
     */
    public static String getAppVersion() {
        if (null != BCAppHelper.m_appVersion) {
            return BCAppHelper.m_appVersion;
        } else {
            return "";
        }
    }

    /**
     * 获取包名
     * @return
     */
    public static String getPackageID() {
        if (null != BCAppHelper.m_packageID) {
            return BCAppHelper.m_packageID;
        } else {
            return "";
        }
    }

    /**
     * 初始化应用信息
     * @param activity
     */
    public static void init(Activity activity) {
        try {
            // Idempotent: once a call has succeeded, later calls change nothing.
            if (false == BCAppHelper.m_isInited) {
                PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                BCAppHelper.m_appVersion = pInfo.versionName;
                // loadLabel yields the user-visible label from the manifest, not the package name.
                BCAppHelper.m_appName = pInfo.applicationInfo.loadLabel(activity.getPackageManager()).toString();
                BCAppHelper.m_packageID = pInfo.packageName;
                BCAppHelper.m_isInited = true;
            }
        } catch (Exception ex) {
            // Any failure, such as an unknown package name, lands here. Fields assigned before the
            // failing step keep their values. For example, if loadLabel throws, m_appVersion is
            // already set.
            BCAppHelper.m_isInited = false;
        }
    }

    /**
     * 是否已经安装了某个应用
     * @param appID
     * @return
     */
    public static boolean isInstalledApp(String appID) {
        // A null id is reported as not installed without querying the package manager.
        if (null == appID) {
            return false;
        }
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed. The
            // catch turns that into false.
            PackageInfo packageInfo = AppActivity.sharedInstance().getPackageManager().getPackageInfo(appID, 0);
            if (null != packageInfo) {
                return true;
            }
        } catch (Exception ex) {
            // do nothing
        }
        return false;
    }

    /**
     * 暂停应用
     */
    public static void onPause() {
        // The dialog is not kept across a pause. It is dismissed and forgotten, and the reshow
        // flag records that the game must show it again.
        if (null != BCAppHelper.m_privacyDialogAlert) {
            BCAppHelper.m_privacyDialogAlert.dismiss();
            BCAppHelper.m_privacyDialogAlert = null;
            BCAppHelper.m_reshowPrivacy = true;
        }
    }

    /**
     * 应用恢复
     */
    public static void onResume() {
        // The flag is cleared before the request is posted, so a second resume without a new pause
        // does not ask again.
        if (BCAppHelper.m_reshowPrivacy) {
            BCAppHelper.m_reshowPrivacy = false;
            AppActivity.sharedInstance().runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    BCAppHelper.jniReshowPrivacyAlert();
                }
            });
        }
    }


    /**
     * 打开应用商店
     */
    public static void openAppStore() {
        AppActivity.sharedInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Read when the runnable runs. If init never succeeded this is "", and the URI
                // ends with an empty id.
                String packageName = BCAppHelper.getPackageID();
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                    // Restricting the intent to the Play Store package makes startActivity throw
                    // if that app is absent, which sends control to the browser fallback below.
                    intent.setPackage("com.android.vending");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppActivity.sharedInstance().startActivity(intent);
                } catch (Exception ex) {
                    // 打开失败了就使用浏览器直接打开
                    try {
                        // Fallback: the same details page over http, handled by whatever app
                        // accepts web links. If that fails too, nothing happens.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName));
                        AppActivity.sharedInstance().startActivity(intent);
                    } catch (Exception ex2) {
                        // do nothing
                    }
                }
            }
        });
    }

    /**
     * 打开网页。在游戏内打开
     * @param urlString
     */
    public static void openInAppUrl(final String urlString)
    {
        AppActivity.sharedInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxHelper.openURL(urlString);
            }
        });
    }

    /**
     * 打开已经安装的应用
     * @param appID
     */
    public static void openInstalledApp(final String appID)
    {
        AppActivity.sharedInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    PackageManager packageManager = AppActivity.sharedInstance().getPackageManager();
                    if (packageManager != null) {
                        // Returns null when the package is absent or has no launcher activity; in
                        // that case nothing is started.
                        Intent intent = packageManager.getLaunchIntentForPackage(appID);
                        if (null != intent) {
                            AppActivity.sharedInstance().startActivity(intent);
                        }
                    }
                } catch (Exception ex) {
                    // do nothing
                }
            }
        });
    }

    /**
     * 显示联系邮件
     * @param to
     * @param subject
     * @param description
     * @param addSuffix1
     */
    public static void showContactEmail(final String to, final String subject, final String description,final boolean addSuffix1)
    {
        AppActivity.sharedInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each info line is a localized label looked up by key, followed by the raw
                    // value.
                    String nameTitle = BCLocalizedString.jniGetLocalizedString("SupportAppName", "") + BCAppHelper.getAppName();
                    String versionTitle = BCLocalizedString.jniGetLocalizedString("SupportAppVersion", "") + BCAppHelper.getAppVersion();
                    String deviceTitle = BCLocalizedString.jniGetLocalizedString("SupportDevice", "") + Build.MODEL;
                    String deviceVersionTitle = BCLocalizedString.jniGetLocalizedString("SupportDeviceVersion", "") + Build.VERSION.RELEASE;
                    // The id line has a fixed, unlocalized "ID:" label.
                    String iDTitle = "ID:" + TAManager.getDistinctId();
                    String emailTitle = BCLocalizedString.jniGetLocalizedString("Send", "");

                    String realVersionTitle = null;
                    // Appends ".0" after the label and version, e.g. label "Version: " with
                    // version "1.2" gives "Version: 1.2.0".
                    if (true == addSuffix1) {
                        realVersionTitle = versionTitle + ".0";
                    } else {
                        realVersionTitle = versionTitle;
                    }
                    // The body is the caller's description followed by name, version, device
                    // model, OS release and id, one per line.
                    String emailText = description + "\n" + nameTitle + "\n" + realVersionTitle +  "\n" + deviceTitle +  "\n" + deviceVersionTitle +  "\n" + iDTitle;
                    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                    intent.setType("plain/text");
                    // EXTRA_EMAIL takes an array of addresses, so the single recipient is wrapped.
                    intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { to });
                    intent.putExtra(android.content.Intent.EXTRA_TEXT, emailText);
                    intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
                    // A chooser titled with the localized "Send" text lets the user pick the mail
                    // app.
                    AppActivity.sharedInstance().startActivity(Intent.createChooser(intent, emailTitle));
                } catch (Exception ex) {
                    // do nothing
                }
            }
        });
    }

    /**
     * 显示隐私信息
     * @param title
     * @param des
     * @param agreeBtnName
     */
    public static void showPrivacy(final String title, final String des, final String agreeBtnName) {
        AppActivity.sharedInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only one privacy dialog at a time; calls made while one is open are ignored.
                    if (null != BCAppHelper.m_privacyDialogAlert) {
                        return;
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(AppActivity.sharedInstance());
                    builder.setTitle(title);
                    // 设置点击空白区域对话框不取消
                    builder.setCancelable(false);
                    // The description is parsed as HTML, so it can carry links that are made
                    // clickable after show().
                    builder.setMessage(Html.fromHtml(des));
                    builder.setPositiveButton(agreeBtnName, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cleared before notifying the game, so a later showPrivacy can build
                            // a new dialog and onPause no longer sees an open one. The positive
                            // button dismisses the dialog itself.
                            BCAppHelper.m_privacyDialogAlert = null;
                            AppActivity.sharedInstance().runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    jniPrivacyAcceptCallback();
                                }
                            });
                        }
                    });
                    BCAppHelper.m_privacyDialogAlert = builder.create();
                    BCAppHelper.m_privacyDialogAlert.show();

                    // The message view is looked up after show(), once the dialog's views exist.
                    // If it is not found, links in the text stay inert.
                    TextView textView = (TextView) BCAppHelper.m_privacyDialogAlert.findViewById(android.R.id.message);
                    if (null != textView) {
                        textView.setMovementMethod(LinkMovementMethod.getInstance());
                    }

                    // Reached only after the dialog is visible. An exception earlier in the block
                    // skips this notification.
                    BCAppHelper.jniPrivacyDidShow();
                } catch (Exception e) {
                    // do nothing
                }
            }
        });
    }

    /**
     * 打开商店
     * @param appID
     * @param referFile
     */
    public static void showStore(final String appID,final String referFile) {
        AppActivity.sharedInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Same store-then-browser fallback as openAppStore, but for the given app id
                    // and without FLAG_ACTIVITY_NEW_TASK.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appID));
                    intent.setPackage("com.android.vending");
                    AppActivity.sharedInstance().startActivity(intent);
                } catch (Exception ex) {
                    // 打开失败了就使用浏览器直接打开
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appID));
                        AppActivity.sharedInstance().startActivity(intent);
                    } catch (Exception ex2) {
                        // do nothing
                    }
                }
            }
        });
    }

    /**
     * 显示评分
     */
    public static void showStoreRate() {
        AppActivity.sharedInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String packageName = BCAppHelper.getPackageID();
                try {
                    // Same target and fallback as openAppStore for this app's own package, without
                    // FLAG_ACTIVITY_NEW_TASK.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                    intent.setPackage("com.android.vending");
                    AppActivity.sharedInstance().startActivity(intent);
                } catch (Exception ex) {
                    // 打开失败了就使用浏览器直接打开
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName));
                        AppActivity.sharedInstance().startActivity(intent);
                    } catch (Exception ex2) {
                        // do nothing
                    }
                }
            }
        });
    }
}
