package threading;

import android.os.Handler;
import android.os.Looper;

public class UiThreadRunner {
    /**
     * Runs the task later on the main (UI) thread, even when called from it.
     */
    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
