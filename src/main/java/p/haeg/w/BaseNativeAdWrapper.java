/*
 * Base for native ad wrappers that adds a tracker, a mediator and native ad data to
 * NativeAdHandler; subclasses bind the campaign and build the request info.
 */
package p.haeg.w;

import org.json.JSONObject;

public abstract class BaseNativeAdWrapper<T> extends NativeAdHandler {
    public NativeTracker tracker;
    public Mediator mediator;
    public NativeAdData adData;

    public BaseNativeAdWrapper(AdManagerParams adManagerParams, NativeAdData adData) {
        super(adManagerParams);
        this.adData = adData;
    }

    public AdInfo prepareAdInfo(T ad, AdInfo adInfo, String network) {
        // MediationResolver.resolve compares network with reported_sdk, ignoring case, so these
        // extras decide whether the ad counts as mediated; the same AdInfo is changed and
        // returned.
        adInfo.getExtras().putString("network", network);
        adInfo.getExtras().putString("reported_sdk", adManagerParams.getAdSdk().name());
        return adInfo;
    }

    public boolean shouldSkip(Mediator mediator, String network) {
        // Skips only when no mediator was resolved, whatever the network.
        return mediator == null;
    }

    public abstract void bindCampaign(T ad);

    public abstract AdRequestInfo buildAdData(T ad, JSONObject jsonObject);
}
