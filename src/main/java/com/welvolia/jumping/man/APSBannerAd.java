/*
 * Requests an Amazon Publisher Services banner bid for one slot and, when a bid arrives, passes
 * its details to ironSource as network data for the banner ad unit. A caller invokes a static
 * LoadAd, which registers the app ID, sends a single-size request and returns. The result comes
 * back through the callback: a failure is only logged, while a success is turned into a nested
 * JSON object and handed to IronSource.setNetworkData.
 */
package com.welvolia.jumping.man;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.amazon.device.ads.SDKUtilities;
import com.ironsource.mediationsdk.IronSource;

import org.json.JSONException;
import org.json.JSONObject;

public class APSBannerAd extends Activity {

    /**
     * Uses the standard 320x50 banner size by delegating to the five-argument overload.
     */
    public static void LoadAd(Context context, String appID, String uuID){
        LoadAd(context, appID, uuID, 320, 50);
    }

    public static void LoadAd(Context context, String appID, String uuID, int adWidth, int adHeight) {
        AdRegistration.getInstance(appID, context);
        Log.d("APS", "APS Init with App ID: " + appID);
        DTBAdRequest adLoader = new DTBAdRequest();
        // The third parameter is the slot uuid
        adLoader.setSizes(new DTBAdSize(adWidth, adHeight, uuID));
        // The outcome of the request arrives only through this callback.
        adLoader.loadAd(new DTBAdCallback() {
            @Override
            public void onFailure(AdError adError) {
                // No network data is set on failure, so ironSource receives nothing from this
                // request.
                Log.d("APS", "APS fail => message: " + adError.getMessage() + " - error code: " + adError.getCode());
            }

            @Override
            public void onSuccess(DTBAdResponse dtbAdResponse) {
                Log.d("APS", "APS success => " + SDKUtilities.getBidInfo(dtbAdResponse));

                // Each put has its own try block, so a JSONException on one field does not stop
                // the remaining fields from being added.
                JSONObject bidObj = new JSONObject();
                try {
                    bidObj.put("bidInfo", SDKUtilities.getBidInfo(dtbAdResponse));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    bidObj.put("pricePointEncoded", SDKUtilities.getPricePoint(dtbAdResponse));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    bidObj.put("uuid", uuID);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    // Width and height are read from the first ad in the response's list.
                    bidObj.put("width", dtbAdResponse.getDTBAds().get(0).getWidth());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    bidObj.put("height", dtbAdResponse.getDTBAds().get(0).getHeight());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                JSONObject networkData = new JSONObject();
                try {
                    // The bid fields are nested under the banner ad unit's name, so networkData
                    // holds a single key whose value is bidObj.
                    networkData.put(IronSource.AD_UNIT.BANNER.toString(), bidObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The nested object is registered under the network name "APS".
                IronSource.setNetworkData("APS", networkData);
            }
        });
    }
}
