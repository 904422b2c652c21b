/*
 * Counts displays; the pre-increment makes the first markDisplayed call log 1.
 */
package p.haeg.w;

import android.util.Log;

public class AdLoader {
    private int displayCount;

    public void markDisplayed() {
        Log.d("AdLoader", "Displays: " + ++displayCount);
    }
}
