/*
 * Turns ad lifecycle callbacks into writes on one AdState: load info, display time in wall-clock
 * milliseconds, a click count, and closed and finished flags. finishSession marks the state
 * finished and logs the click total.
 */
package p.haeg.w;

import android.util.Log;

public class AdEventHandler {
    private final AdState adState;

    public AdEventHandler(AdState adState) {
        this.adState = adState;
    }

    public AdState getAdState() {
        return adState;
    }

    public void onAdLoaded(AdInfo adInfo) {
        adState.loadInfo = adInfo;
    }

    public void onAdDisplayed(Object ad) {
        adState.displayInfo = System.currentTimeMillis();
    }

    public void onAdClicked() {
        adState.clicks++;
    }

    public void onAdClosed() {
        adState.closed = true;
    }

    public void finishSession() {
        adState.finished = true;
        Log.d("AdEventHandler", "Session finished, " + adState.clicks + " click(s)");
    }
}
