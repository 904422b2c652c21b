// Stand-in for Amazon APS's AdRegistration.
package com.amazon.device.ads;

import android.content.Context;

public class AdRegistration {
    static String appId;

    public static AdRegistration getInstance(String appId, Context context) {
        AdRegistration.appId = appId;
        return new AdRegistration();
    }
}
