// Stand-in for Mintegral's CampaignEx.
package com.mbridge.msdk.foundation.entity;

public class CampaignEx {
    private final String campaignUnitId;
    private final String id;

    public CampaignEx(String campaignUnitId, String id) {
        this.campaignUnitId = campaignUnitId;
        this.id = id;
    }

    public String getCampaignUnitId() {
        return campaignUnitId;
    }

    public String getId() {
        return id;
    }
}
