/*
 * Native-ad wrapper for Mintegral campaigns. bindCampaign builds AdInfo for the campaign and
 * resolves a mediator. It takes the tracker and ad data from the mediated ad when there is one,
 * otherwise it builds a default tracker and MintegralNativeAdData. buildAdData reads adData, so
 * bindCampaign must have set it first.
 */
package p.haeg.w;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.mbridge.msdk.foundation.entity.CampaignEx;

import org.json.JSONObject;

public class MintegralNativeWrapper extends BaseNativeAdWrapper<CampaignEx> {

    public MintegralNativeWrapper(AdManagerParams adManagerParams) {
        super(adManagerParams, null);
        // A default tracker exists before any campaign is bound.
        tracker = new NativeTracker();
    }

    @Override
    public void bindCampaign(CampaignEx campaign) {
        AdInfo rawInfo = prepareAdInfo(campaign, new AdInfo(AdSdk.MINTEGRAL, campaign, AdFormat.NATIVE, campaign.getCampaignUnitId()), "mintegral");
        mediator = MediationResolver.INSTANCE.resolve(rawInfo, "mintegral");

        // On skip, tracker and adData keep whatever they held before.
        if (shouldSkip(mediator, "mintegral")) {
            return;
        }

        MediatedAd mediatedAd = mediator.getMediatedAd();
        if (mediatedAd != null) {
            tracker = mediatedAd.getTracker();
            adData = mediatedAd.getAdData();
        } else {
            tracker = new NativeTracker();
            adData = new MintegralNativeAdData(campaign, new AdInfo(AdSdk.MINTEGRAL, campaign, AdFormat.NATIVE, campaign.getCampaignUnitId()));
        }
    }

    @Override
    public AdRequestInfo buildAdData(CampaignEx ad, JSONObject jsonObject) {
        return new AdRequestInfo(ad.getCampaignUnitId(), adData.getAdId());
    }

    @Override
    public Object getAdObject() {
        return null;
    }
}
