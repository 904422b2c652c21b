/*
 * Receives WebViewBridge's events: page load, reset, show and destroy, plus HTML, navigated URLs
 * and two block checks, one on request URLs and one on creative ids.
 */
package p.haeg.w;

import android.webkit.WebView;

import java.lang.ref.WeakReference;
import java.util.Set;

import org.json.JSONArray;

public interface WebViewEventListener {
    void onContentLoaded();

    void onContentReset();

    void onDestroy();

    void onContentShown();

    /**
     * A true answer makes WebViewBridge serve an empty response for that request.
     */
    boolean shouldBlock(WeakReference<WebView> webViewRef, boolean isMainFrame, Set<String> urls);

    void onResultUpdated();

    void onHtml(WeakReference<WebView> webViewRef, boolean isMainFrame, String html);

    void onAdUrl(WeakReference<WebView> webViewRef, String adUrl, boolean isUrlSet);

    /**
     * Called after each HTML pass; WebViewBridge does not use its result.
     */
    boolean shouldBlock(WeakReference<WebView> webViewRef, boolean isMainFrame, JSONArray creativeIds);
}
