/*
 * Pulls AdColony banner details out of an ad object by reflection. It finds the AdColonyAdView
 * inside the given object and extracts a JSON description from it using the current banner config.
 * From that JSON it copies session id, url, size, serve time and raw creative id into fields. The
 * config is loaded from ConfigRegistry in the constructor and again on refreshConfig(), and
 * getData() exposes the url.
 */
package p.haeg.w;

import com.adcolony.sdk.AdColonyAdView;
import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class AdColonyBannerData implements AdDataCollector<Object> {

    public AdColonyBannerConfig bannerConfig;
    public final AdSdk adSdk;

    public int width = 0;
    public int height = 0;

    public String url;
    public String adSessionId;

    public String rawCreativeId;
    public double serveTime;

    public AdColonyBannerData(AdSdk adSdk) {
        this.adSdk = adSdk;
        loadConfig();
    }

    @Override
    public void collect(WeakReference<Object> adRef) {
        // Returns early when the reference or its target is gone, or when the AdColony class is
        // not on the classpath, so the fields keep their previous values.
        if(adRef == null || adRef.get() == null){
            return;
        }

        if(!SdkUtils.isClassAvailable("com.adcolony.sdk.AdColonyAdView")) {
            return;
        }
        AdColonyAdView adColonyAdView = ReflectionFinder.find(ReflectionTarget.ADCOLONY_BANNER_OBJECT, AdColonyAdView.class, adRef.get(), bannerConfig.getObjectConfig().getMd());
        if (adColonyAdView == null) {
            return;
        }

        JSONObject adObject = JsonExtractor.extract(ReflectionTarget.ADCOLONY_BANNER_JSON, adColonyAdView, bannerConfig.getJsonConfig().getMe(), bannerConfig.getJsonConfig().getKeys(), bannerConfig.getJsonConfig().getActualMd(adSdk, AdFormat.BANNER));


        if (adObject != null) {
            try {
                // Absent keys yield null for the two strings and 0 for width and height.
                adSessionId = adObject.optString("ad_session_id", null);
                url = adObject.optString("url", null);
                width = adObject.optInt("width", 0);
                height = adObject.optInt("height", 0);
                // serve_time and raw_ad_creative_id are read only from info.device_info. If info
                // is not a JSON object, getJSONObject throws, and the fields already set above
                // stay set.
                if(adObject.has("info")) {
                    if(adObject.getJSONObject("info").has("device_info")) {
                        JSONObject deviceInfo = adObject.getJSONObject("info").getJSONObject("device_info");
                        serveTime = deviceInfo.optDouble("serve_time", 0);
                        rawCreativeId = deviceInfo.optString("raw_ad_creative_id", "");
                    }
                }
            } catch (JSONException ignored) {
            }
        }
    }

    @Override
    public void refreshConfig() {
        loadConfig();
    }

    @Override
    public Object getData() {
        return url;
    }

    public String getRawCreativeId(){
        return rawCreativeId;
    }

    public String getUrl(){
        return url;
    }

    public String getAdSessionId(){
        return adSessionId;
    }

    public final void loadConfig() {
        // The cast fails with ClassCastException if the registry returns another config type for
        // this SDK and format.
        bannerConfig = (AdColonyBannerConfig) ConfigRegistry.getInstance().getConfig(AdSdk.ADCOLONY, AdFormat.BANNER);
    }
}
