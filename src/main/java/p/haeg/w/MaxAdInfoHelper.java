/*
 * Reads network, placement, adapter class and revenue from a MAX ad into Bundles, and sets a state
 * counter found by reflection inside an ad.
 */
package p.haeg.w;

import android.os.Bundle;

import com.applovin.mediation.MaxAd;

import java.util.concurrent.atomic.AtomicInteger;

public final class MaxAdInfoHelper {
    public static final MaxAdInfoHelper INSTANCE = new MaxAdInfoHelper();

    public Bundle getNetworkInfo(MaxAd ad) {
        Bundle info = new Bundle();
        info.putString("network_name", ad.getNetworkName());
        info.putString("network_placement", ad.getNetworkPlacement());
        info.putString("adapter_class", getAdapterClass(ad));
        return info;
    }

    public Bundle getRevenueInfo(MaxAd ad) {
        Bundle info = new Bundle();
        info.putDouble("revenue", ad.getRevenue());
        return info;
    }

    public String getAdapterClass(MaxAd ad) {
        String network = ad.getNetworkName();
        // Strips every character that is not a letter or digit: network Ab Cd-2 gives
        // com.applovin.mediation.adapters.AbCd2MediationAdapter; a null network gives null, which
        // getNetworkInfo stores as is.
        return network == null ? null : "com.applovin.mediation.adapters." + network.replaceAll("[^A-Za-z0-9]", "") + "MediationAdapter";
    }

    public void updateAdState(Object ad, int state) {
        // Searches up to depth 2 for an AtomicInteger; when none is found, nothing changes.
        AtomicInteger adState = ReflectionFinder.find(ReflectionTarget.APPLOVIN_AD_STATE, AtomicInteger.class, ad, 2);
        if (adState != null) {
            adState.set(state);
        }
    }
}
