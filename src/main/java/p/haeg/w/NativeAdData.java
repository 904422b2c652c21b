/*
 * Holds a native ad's id, read through getAdId, and its ad info, exposed as a public final field.
 */
package p.haeg.w;

public class NativeAdData {
    private final String adId;
    public final AdInfo adInfo;

    public NativeAdData(String adId, AdInfo adInfo) {
        this.adId = adId;
        this.adInfo = adInfo;
    }

    public String getAdId() {
        return adId;
    }
}
