/*
 * Helpers that test whether a class can be loaded and that post work to the Android main thread.
 */
package p.haeg.w;

import android.os.Handler;
import android.os.Looper;

public class SdkUtils {

    public static boolean isClassAvailable(String className) {
        try {
            // Passing false looks the class up without running its static initializers.
            Class.forName(className, false, SdkUtils.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static void runOnMainThread(Runnable runnable) {
        runOnMainThread(runnable, 0);
    }

    public static void runOnMainThread(Runnable runnable, long delayMs) {
        // Even a delay of 0 posts the runnable, so it never runs inline on the calling thread.
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMs);
    }
}
