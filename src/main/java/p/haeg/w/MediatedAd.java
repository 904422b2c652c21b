/*
 * Tracker and native data for an ad that MediationResolver finds mediated, carried inside a
 * Mediator.
 */
package p.haeg.w;

public class MediatedAd {
    private final NativeTracker tracker;
    private final NativeAdData adData;

    public MediatedAd(NativeTracker tracker, NativeAdData adData) {
        this.tracker = tracker;
        this.adData = adData;
    }

    public NativeTracker getTracker() {
        return tracker;
    }

    public NativeAdData getAdData() {
        return adData;
    }
}
