/*
 * Constructor input for an ad wrapper: the SDK, the ad, its listener and optional in-app bidding
 * data, plus a mediation type and a format that are set afterward. The three-argument constructor
 * leaves inAppBidding null. mediationType and adFormat stay null until their setters run.
 * BaseAdWrapper weakly wraps getAd, copies getInAppBidding and uses getAdSdk for its
 * ConfigRegistry lookup.
 */
package p.haeg.w;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

public class AdManagerParams {
    private final AdSdk adSdk;
    private final Object ad;
    private final Object listener;
    private final Object inAppBidding;
    private MediationType mediationType;
    private AdFormat adFormat;

    public AdManagerParams(AdSdk adSdk, Object ad, Object listener) {
        this(adSdk, ad, listener, null);
    }

    public AdManagerParams(AdSdk adSdk, Object ad, Object listener, Object inAppBidding) {
        this.adSdk = adSdk;
        this.ad = ad;
        this.listener = listener;
        this.inAppBidding = inAppBidding;
    }

    public AdSdk getAdSdk() {
        return adSdk;
    }

    public Object getAd() {
        return ad;
    }

    public Object getListener() {
        return listener;
    }

    public Object getInAppBidding() {
        return inAppBidding;
    }

    public MediationType getMediationType() {
        return mediationType;
    }

    public void setMediationType(MediationType mediationType) {
        this.mediationType = mediationType;
    }

    public AdFormat getAdFormat() {
        return adFormat;
    }

    public void setAdFormat(AdFormat adFormat) {
        this.adFormat = adFormat;
    }
}
