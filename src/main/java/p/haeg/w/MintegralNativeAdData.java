/*
 * Wraps a Mintegral campaign as native ad data, using the campaign's id as the ad id.
 */
package p.haeg.w;

import com.mbridge.msdk.foundation.entity.CampaignEx;

public class MintegralNativeAdData extends NativeAdData {
    public MintegralNativeAdData(CampaignEx campaign, AdInfo adInfo) {
        super(campaign.getId(), adInfo);
    }
}
