// Stand-in for ironSource's mediation SDK: it logs the network data.
package com.ironsource.mediationsdk;

import android.util.Log;

import org.json.JSONObject;

public class IronSource {
    public enum AD_UNIT {
        BANNER
    }

    public static void setNetworkData(String network, JSONObject data) {
        Log.d("IronSource", "setNetworkData " + network + ": " + data);
    }
}
