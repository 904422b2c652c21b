// Stand-in for Amazon APS's SDKUtilities.
package com.amazon.device.ads;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class SDKUtilities {
    public static String getBidInfo(DTBAdResponse response) {
        DTBAdSize ad = response.getDTBAds().get(0);
        return "slot=" + ad.getSlotUUID() + "&size=" + ad.getWidth() + "x" + ad.getHeight();
    }

    /**
     * Here the price point is Base64 of the bid text, not an APS auction price.
     */
    public static String getPricePoint(DTBAdResponse response) {
        return Base64.getEncoder().encodeToString(getBidInfo(response).getBytes(StandardCharsets.UTF_8));
    }
}
