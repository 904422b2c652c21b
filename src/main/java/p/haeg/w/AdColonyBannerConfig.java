/*
 * Wraps the adcolony_banner settings as two search configs, one read from the "object" key and one
 * from "json". Each SearchConfig reads its JSONObject on every getter call, so nothing is cached.
 * The getters give a depth, an all-or-any key flag and a key list, matching the parameters of
 * JsonExtractor.extract.
 */
package p.haeg.w;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.util.List;

import org.json.JSONObject;

public class AdColonyBannerConfig {
    private final SearchConfig objectConfig;
    private final SearchConfig jsonConfig;

    public AdColonyBannerConfig(JSONObject settings) {
        // Both "object" and "json" must be JSON objects in the settings; otherwise the
        // SearchConfig wraps null and its getters fail.
        objectConfig = new SearchConfig(settings.optJSONObject("object"));
        jsonConfig = new SearchConfig(settings.optJSONObject("json"));
    }

    public SearchConfig getObjectConfig() {
        return objectConfig;
    }

    public SearchConfig getJsonConfig() {
        return jsonConfig;
    }

    /**
     * md: the search depth; me: a JSON must hold every key, else any one; sdk_md: depths by SDK.
     */
    public static class SearchConfig {
        private final JSONObject settings;

        public SearchConfig(JSONObject settings) {
            this.settings = settings;
        }

        public int getMd() {
            // A missing md reads as 0.
            return settings.optInt("md");
        }

        public boolean getMe() {
            // A missing me reads as false, so any single key is enough.
            return settings.optBoolean("me");
        }

        public List<String> getKeys() {
            // Gives an empty list when keys is absent or is not an array.
            return ConfigRegistry.strings(settings, "keys");
        }

        public int getActualMd(AdSdk adSdk, AdFormat format) {
            // Per-SDK depth override keyed by enum name; for example, sdk_md {"MAX":3} with md 5
            // gives 3 for MAX and 5 for ADMOB.
            JSONObject sdkMd = settings.optJSONObject("sdk_md");
            return sdkMd == null ? getMd() : sdkMd.optInt(adSdk.name(), getMd());
        }
    }
}
