// Stand-in for AppLovin MAX's MaxRewardedAdapterListener, the mediation adapter's listener.
package com.applovin.mediation.adapter.listeners;

public interface MaxRewardedAdapterListener {
    void onRewardedAdHidden();
}
