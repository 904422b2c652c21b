// Stand-in for AppLovin MAX's MaxAd.
package com.applovin.mediation;

/**
 * A constructible class here; AppLovin MAX defines MaxAd as an interface.
 */
public class MaxAd {
    private final String networkName;
    private final String creativeId;
    private final String networkPlacement;
    private final double revenue;

    public MaxAd(String networkName, String creativeId, String networkPlacement, double revenue) {
        this.networkName = networkName;
        this.creativeId = creativeId;
        this.networkPlacement = networkPlacement;
        this.revenue = revenue;
    }

    public String getNetworkName() {
        return networkName;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public String getNetworkPlacement() {
        return networkPlacement;
    }

    public double getRevenue() {
        return revenue;
    }
}
