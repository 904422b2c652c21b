// Stand-in for AppLovin MAX's MaxRewardedAdListener.
package com.applovin.mediation;

/**
 * AppLovin MAX's interface inherits most of these from MaxAdListener.
 */
public interface MaxRewardedAdListener {
    void onAdLoaded(MaxAd ad);

    void onAdDisplayed(MaxAd ad);

    void onAdHidden(MaxAd ad);

    void onAdClicked(MaxAd ad);

    void onAdLoadFailed(String adUnitId, MaxError error);

    void onAdDisplayFailed(MaxAd ad, MaxError error);

    void onUserRewarded(MaxAd ad, MaxReward reward);
}
