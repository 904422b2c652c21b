/*
 * Runs block rules against what an ad WebView shows: a set of URLs, the page HTML, or a JSON array
 * of creative ids. Each check starts through begin, records matches through hit, and ends through
 * finish or its own reporting, sending every outcome to the BlockReporter. Matched reasons
 * accumulate in one EnumSet, and result is replaced by a fresh AdResult copy after each change, so
 * a reader never sees it change. The checks and reset are synchronized on the checker.
 */
package p.haeg.w;

import android.webkit.WebView;

import com.appharbr.sdk.engine.AdBlockReason;
import com.appharbr.sdk.engine.AdResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;

/**
 * Checks nothing while the reporter is inactive or the ad already blocked.
 */
public class BlockChecker {
    /**
     * Captures a quoted src or href value; for example, src = "a/b.png" yields a/b.png, while
     * unquoted values are not matched.
     */
    private static final Pattern ASSET_URL = Pattern.compile("(?:src|href)\\s*=\\s*[\"']([^\"']+)[\"']");

    private final BlockCheckConfig config;
    private final BlockReporter reporter;
    /**
     * Weak keys let collected WebViews drop out; the set makes each WebView get reported once per
     * checker.
     */
    private final Set<WebView> reportedViews = Collections.newSetFromMap(new WeakHashMap<>());
    private final Set<AdBlockReason> reasons = EnumSet.noneOf(AdBlockReason.class);
    public volatile AdResult result = new AdResult(reasons);
    private boolean released;

    public BlockChecker(BlockCheckConfig config, BlockReporter reporter) {
        this.config = config;
        this.reporter = reporter;
    }

    public synchronized boolean check(WeakReference<WebView> webViewRef, Set<String> urls) {
        if (!begin(webViewRef)) {
            return false;
        }
        // Only the first blocked URL in the set's iteration order is recorded and named in the
        // message.
        String blockedUrl = urls.stream().filter(config::isBlockedUrl).findFirst().orElse(null);
        return finish(webViewRef, blockedUrl != null && hit(webViewRef, AdBlockReason.BLOCKED_HOST, blockedUrl));
    }

    /**
     * Each src or href URL of the page is an asset; a blocked asset host blocks the ad too.
     */
    public synchronized boolean check(WeakReference<WebView> webViewRef, String html) {
        if (!begin(webViewRef)) {
            return false;
        }
        List<AdAsset> assets = new ArrayList<>();
        Matcher matcher = ASSET_URL.matcher(html);
        while (matcher.find()) {
            // Each asset is flagged right away by the host rules.
            assets.add(new AdAsset(matcher.group(1), config.isBlockedUrl(matcher.group(1))));
        }
        AdAsset blockedAsset = assets.stream().filter(asset -> asset.blocked).findFirst().orElse(null);
        String fragment = config.findBlockedHtml(html);
        boolean blocked = fragment != null && hit(webViewRef, AdBlockReason.BLOCKED_HTML, fragment);
        // isBlocking covers either an HTML fragment or a blocked asset; isAllowed is false only
        // when an asset is blocked.
        reporter.onAssetsIdentified(webViewRef, assets, blocked || blockedAsset != null, blockedAsset == null);
        // Without a blocked asset, the HTML fragment alone decides the result.
        if (blockedAsset == null) {
            return finish(webViewRef, blocked);
        }
        // A blocked asset adds BLOCKED_HOST and uses the three-set report; for example, a fragment
        // hit plus a blocked asset reports {BLOCKED_HOST, BLOCKED_HTML} with asset reasons
        // {BLOCKED_HOST}.
        hit(webViewRef, AdBlockReason.BLOCKED_HOST, blockedAsset.value);
        reporter.reportBlocked(webViewRef, result.getReasons(), EnumSet.of(AdBlockReason.BLOCKED_HOST));
        reporter.onCheckFinished();
        return true;
    }

    public synchronized boolean check(WeakReference<WebView> webViewRef, JSONArray creativeIds) {
        if (!begin(webViewRef)) {
            return false;
        }
        List<AdAsset> assets = new ArrayList<>();
        for (int i = 0; i < creativeIds.length(); i++) {
            // Ids start unflagged; the deferred task sets their flags later.
            assets.add(new AdAsset(creativeIds.optString(i), false));
        }
        // Takes the first id, in array order, that is present in the creativeIds rule list.
        String blockedId = assets.stream().map(asset -> asset.value).filter(config.creativeIds::contains).findFirst().orElse(null);
        boolean blocked = blockedId != null && hit(webViewRef, AdBlockReason.BLOCKED_CREATIVE_ID, blockedId);
        // When run, the task matches every id against the rules again and flags each asset.
        reporter.onAssetsCreated(webViewRef, assets, new ExecutorTask(() -> assets.forEach(asset -> asset.blocked = config.creativeIds.contains(asset.value))));
        return finish(webViewRef, blocked);
    }

    public AdResult getAdResult() {
        return result;
    }

    public synchronized void reset() {
        // Clears the accumulated reasons and publishes an empty result.
        reasons.clear();
        result = new AdResult(reasons);
    }

    public synchronized void release() {
        // Reports the release once; later calls do nothing.
        if (!released) {
            released = true;
            reporter.reportMessage("Block checker released");
        }
    }

    private boolean begin(WeakReference<WebView> webViewRef) {
        // Skips the check, and any WebView report, when the reporter is inactive or the ad is
        // already blocked.
        if (!reporter.isActive() || reporter.isAlreadyBlocked()) {
            return false;
        }
        // Set.add returns false for a WebView seen before, so reportWebView runs once per view.
        if (webViewRef.get() != null && reportedViews.add(webViewRef.get())) {
            reporter.reportWebView(webViewRef);
        }
        return true;
    }

    private boolean hit(WeakReference<WebView> webViewRef, AdBlockReason reason, String what) {
        // A new AdResult copies the reasons, so earlier results keep their contents; always
        // returning true lets hit sit at the end of an && chain.
        reasons.add(reason);
        result = new AdResult(reasons);
        reporter.reportMessage(webViewRef, "Blocked, " + reason + ": " + what);
        return true;
    }

    private boolean finish(WeakReference<WebView> webViewRef, boolean blocked) {
        // onCheckFinished follows every check that passed begin, whether blocked or not.
        if (blocked) {
            reporter.reportBlocked(webViewRef, result.getReasons());
        }
        reporter.onCheckFinished();
        return blocked;
    }
}
