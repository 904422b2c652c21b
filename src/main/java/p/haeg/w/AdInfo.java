/*
 * Describes one loaded ad: its format, unit id, creative id, network placement and a Bundle of
 * extras. The extras Bundle belongs to this instance and is handed out live, so BaseAdWrapper and
 * BaseNativeAdWrapper write keys such as adapter_class straight into it.
 */
package p.haeg.w;

import android.os.Bundle;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

public class AdInfo {
    public final AdFormat adFormat;
    public final String unitId;
    private final Bundle extras = new Bundle();
    private String creativeId;
    private String networkPlacement;

    public AdInfo(AdSdk adSdk, Object ad, AdFormat adFormat, String unitId) {
        this.adFormat = adFormat;
        this.unitId = unitId;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public void setCreativeId(String creativeId) {
        this.creativeId = creativeId;
    }

    public String getNetworkPlacement() {
        return networkPlacement;
    }

    public void setNetworkPlacement(String networkPlacement) {
        this.networkPlacement = networkPlacement;
    }

    public Bundle getExtras() {
        return extras;
    }

    public void addInfo(Bundle info) {
        // putAll overwrites any key already present with the incoming value.
        extras.putAll(info);
    }
}
