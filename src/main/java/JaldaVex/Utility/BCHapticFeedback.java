/*
 * Plays haptic feedback on the shared activity's GL surface view and reports whether the device
 * supports it, catching any exception so a failure becomes a silent no-op or false.
 */
package JaldaVex.Utility;

import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Vibrator;
import android.view.HapticFeedbackConstants;

import org.cocos2dx.cpp.AppActivity;

public class BCHapticFeedback {
	public static final int StyleButton = 1;
	public static final int StyleLight = 2;

	/**
	 * The style argument is not read, so every call gives the same virtual-key feedback.
	 */
	public static void hapticOccurred(int style) {
		try {
			GLSurfaceView glSurfaceView = AppActivity.sharedInstance().getGLSurfaceView();
			if (glSurfaceView != null) {
				glSurfaceView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
			}
		} catch (Exception e) {
		}
	}

	public static boolean isAvailable() {
		try {
			AppActivity activity = AppActivity.sharedInstance();
			GLSurfaceView glSurfaceView = activity.getGLSurfaceView();
			if (glSurfaceView == null || !glSurfaceView.isHapticFeedbackEnabled()) {
				return false;
			}
			// getSystemService(Class) needs API 23, so on older devices this falls through to
			// false.
			if (Build.VERSION.SDK_INT >= 23) {
				Vibrator vibrator = activity.getSystemService(Vibrator.class);
				if (vibrator != null) {
					return vibrator.hasVibrator();
				}
			}
		} catch (Exception e) {
		}
		return false;
	}
}
