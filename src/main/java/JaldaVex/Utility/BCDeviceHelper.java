/*
 * Answers device queries for the game: display refresh rate, memory figures in MiB, safe-area
 * insets, a cutout flag and whether the locale is Traditional Chinese. Each query is independent
 * and stateless except the public cutout flag, which this class only reads. Failures fall back to
 * fixed values (60 fps, -1 memory, false) instead of throwing.
 */
package JaldaVex.Utility;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.view.Display;

import java.util.Locale;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class BCDeviceHelper {
    // Android Cutout 模式是否已经开启
    public static boolean mIsAndroidCutoutEnabled = false;

    /**
     * 设备屏幕帧率
     * @return
     */
    public static float getDeviceFPS() {
        try {
            // Activity.getDisplay exists from API 30 (R). Older systems take the window manager's
            // default display.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Display display = AppActivity.sharedInstance().getDisplay();
                return display.getRefreshRate();
            } else {
                Display display = AppActivity.sharedInstance().getWindowManager().getDefaultDisplay();
                return display.getRefreshRate();
            }
        } catch (Exception ex) {
            // Any failure reports 60 Hz.
            return 60.0f;
        }
    }

    /**
     * 获取内存信息
     * @return
     */
    public static float[] getMemoryInfo() {

        // -1 marks a figure that could not be read. Each of the three slots keeps -1 independently
        // on failure.
        float fTotalMemory = -1.0f;

        float fAvailableMemory = -1.0f;

        float fThreshold =-1.0f;

        try {
            ActivityManager am = (ActivityManager)AppActivity.sharedInstance().getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(memoryInfo);

            // Bytes to MiB: 2147483648 bytes / 1048576 = 2048.0.
            fAvailableMemory = (float)memoryInfo.availMem / (1024 * 1024);
            fThreshold = (float)memoryInfo.threshold / (1024 * 1024);
            // Guarded separately, so a failure reading totalMem keeps the available and threshold
            // values already computed.
            try {
                fTotalMemory = (float)memoryInfo.totalMem / (1024 * 1024);
            } catch (Exception ex) {
                // do nothing
            }
        } catch (Exception ex) {
            // do nothing
        }
        // Fixed order: total, available, threshold.
        return new float[]{fTotalMemory, fAvailableMemory, fThreshold};
    }

    /**
     * 获取屏幕安全区域边距
     * @return
     */
    public static int[] getSafeInsets() {
        return Cocos2dxHelper.getSafeInsets();
    }

    /**
     * Android Cutout 模式是否已经开启
     * @return
     */
    public static boolean isAndroidCutoutEnabled() {
        // Only reports the public static flag, which stays false until something assigns it.
        return mIsAndroidCutoutEnabled;
    }

    /**
     * 当前系统是否是繁体中文语言
     * @return
     */
    public static boolean isChineseTraditionalSystem() {
        try {
            String countryCN = Locale.getDefault().getCountry();
            String language = Locale.getDefault().getLanguage();
            // Needs language "zh" plus country TW, HK or MO. For example, zh_HK gives true, while
            // zh_CN and en_HK give false.
            if (null != language && language.equals("zh") && null != countryCN) {
                if (countryCN.equals("TW") || countryCN.equals("HK") || countryCN.equals("MO")) {
                    return true;
                }
            }
        } catch (Exception ex) {
            // do nothing
        }
        return false;
    }
}
