/*
 * Parses the settings into per-SDK-and-format configs and one BlockCheckConfig when the class is
 * first used. Configs are keyed as SDK name, slash, format name, such as ADCOLONY/BANNER and
 * APPLOVIN/REWARDED. getConfig maps MAX onto APPLOVIN before the lookup. The strings helper turns
 * JSON arrays into string lists for both this class and AdColonyBannerConfig.
 */
package p.haeg.w;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The settings, read once from the ad_settings.json resource.
 */
public class ConfigRegistry {
    /**
     * Eager singleton: a failing constructor surfaces as an ExceptionInInitializerError on first
     * use of the class.
     */
    private static final ConfigRegistry INSTANCE = new ConfigRegistry();
    private final Map<String, Object> configs = new HashMap<>();
    private final BlockCheckConfig blockCheckConfig;

    private ConfigRegistry() {
        // A missing resource yields a null stream, whose read throws and lands in the catch below.
        try (InputStream in = ConfigRegistry.class.getResourceAsStream("/ad_settings.json")) {
            JSONObject settings = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            // Sections are optional; an absent one leaves its key out, so getConfig returns null
            // for that pair.
            if (settings.has("adcolony_banner")) {
                configs.put(AdSdk.ADCOLONY + "/" + AdFormat.BANNER, new AdColonyBannerConfig(settings.getJSONObject("adcolony_banner")));
            }
            if (settings.has("applovin_rewarded")) {
                configs.put(AdSdk.APPLOVIN + "/" + AdFormat.REWARDED, new AppLovinRewardedConfig());
            }
            // block_rules is required, because getJSONObject throws when it is absent.
            JSONObject rules = settings.getJSONObject("block_rules");
            blockCheckConfig = new BlockCheckConfig(strings(rules, "hosts"), strings(rules, "creative_ids"), strings(rules, "html"));
        } catch (Exception e) {
            throw new IllegalStateException("Unreadable ad settings", e);
        }
    }

    public static ConfigRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * Null where the settings hold no config for that pair. MAX looks up as APPLOVIN.
     */
    public Object getConfig(AdSdk adSdk, AdFormat format) {
        return configs.get((adSdk == AdSdk.MAX ? AdSdk.APPLOVIN : adSdk) + "/" + format);
    }

    public BlockCheckConfig getBlockCheckConfig() {
        return blockCheckConfig;
    }

    static List<String> strings(JSONObject json, String name) {
        List<String> values = new ArrayList<>();
        JSONArray array = json.optJSONArray(name);
        // A missing or non-array field gives an empty list.
        for (int i = 0; array != null && i < array.length(); i++) {
            values.add(array.optString(i));
        }
        return values;
    }
}
