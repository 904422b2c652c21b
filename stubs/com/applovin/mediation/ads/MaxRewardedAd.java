// Stand-in for AppLovin MAX's MaxRewardedAd: its adapter's listener and state (0: idle).
package com.applovin.mediation.ads;

import android.util.Log;

import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;

import java.util.concurrent.atomic.AtomicInteger;

public class MaxRewardedAd {
    private final String adUnitId;
    private final AtomicInteger adState = new AtomicInteger();
    private final MaxRewardedAdapterListener adapterListener = new MaxRewardedAdapterListener() {
        @Override
        public void onRewardedAdHidden() {
            adState.set(0);
            Log.d("MAX", "Rewarded ad hidden: " + adUnitId);
        }
    };

    /**
     * This constructor is public, but the SDK gets instances through the static getInstance
     * method.
     */
    public MaxRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
