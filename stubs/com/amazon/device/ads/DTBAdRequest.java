// Stand-in for Amazon APS's DTBAdRequest: it answers at once, on the calling thread.
package com.amazon.device.ads;

import java.util.Arrays;
import java.util.List;

public class DTBAdRequest {
    private List<DTBAdSize> sizes = List.of();

    public void setSizes(DTBAdSize... sizes) {
        this.sizes = Arrays.asList(sizes);
    }

    /**
     * No network request is made here; success only hands the requested sizes back as the
     * response.
     */
    public void loadAd(DTBAdCallback callback) {
        String error = AdRegistration.appId == null ? "No app id registered" : sizes.isEmpty() ? "No ad size set"
                : sizes.stream().anyMatch(size -> size.getSlotUUID().isEmpty()) ? "Empty slot uuid" : null;
        if (error == null) {
            callback.onSuccess(new DTBAdResponse(sizes));
        } else {
            callback.onFailure(new AdError(400, error));
        }
    }
}
