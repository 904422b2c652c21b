package p.haeg.w;

import java.util.List;

import org.json.JSONObject;

/**
 * The first JSONObject found from object, up to depth levels, that holds every key (me) or any one.
 */
public class JsonExtractor {

    public static JSONObject extract(ReflectionTarget target, Object object, boolean me, List<String> keys, int depth) {
        return (JSONObject) ReflectionFinder.search(target, object, depth, candidate -> candidate instanceof JSONObject
                && (me ? keys.stream().allMatch(((JSONObject) candidate)::has) : keys.stream().anyMatch(((JSONObject) candidate)::has)));
    }
}
