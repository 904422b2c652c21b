// Stand-in for AdColony's AdColonyAdView.
package com.adcolony.sdk;

import org.json.JSONObject;

public class AdColonyAdView {
    private final JSONObject adJson;

    public AdColonyAdView(JSONObject adJson) {
        this.adJson = adJson;
    }
}
