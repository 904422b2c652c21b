/*
 * Installs its own WebViewClient on one WebView, held weakly, and turns page starts, page
 * finishes, resource requests and navigations into calls on a WebViewEventListener. After each
 * finished page it reads the outer HTML by script, passes that HTML on, collects the
 * data-creative-id values and asks the listener about them. Call start or attachWebView first.
 * pause silences the callbacks, stop puts back a default WebViewClient and removes the attach
 * listener, and release does both and drops the reference.
 */
package p.haeg.w;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.appharbr.sdk.engine.adformat.AdFormat;

import java.io.ByteArrayInputStream;
import java.lang.ref.WeakReference;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONTokener;

/**
 * Forwards what the hooked WebView loads, and with monitorLifecycle its attach and detach, until paused.
 */
public class WebViewBridge {
    /**
     * Group 1 captures a single- or double-quoted attribute value, with optional spaces around the
     * equals sign; for data-creative-id = 'cr-bad' it gives cr-bad.
     */
    private static final Pattern CREATIVE_ID = Pattern.compile("data-creative-id\\s*=\\s*[\"']([^\"']+)[\"']");

    private final WebViewEventListener listener;
    private final boolean monitorLifecycle;
    private WeakReference<WebView> webViewRef = new WeakReference<>(null);
    /**
     * volatile because WebView calls shouldInterceptRequest off the main thread, so a pause must
     * be visible there.
     */
    private volatile boolean paused;
    /**
     * This is set after the first finished page and never cleared, so only later page starts are
     * reported as resets.
     */
    private boolean pageLoaded;

    private final WebViewClient client = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (!paused && pageLoaded) {
                listener.onContentReset();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (!paused) {
                pageLoaded = true;
                listener.onContentLoaded();
                // The script result arrives later as a JSON-encoded string and is decoded in
                // onPageHtml.
                view.evaluateJavascript("document.documentElement.outerHTML", value -> onPageHtml(new WeakReference<>(view), value));
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Each request is offered to the listener as a one-element URL set; a true answer
            // serves an empty text/plain body instead of the resource.
            if (!paused && listener.shouldBlock(new WeakReference<>(view), request.isForMainFrame(), Set.of(request.getUrl().toString()))) {
                return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream(new byte[0]));
            }
            // null lets WebView load the resource normally.
            return null;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (!paused) {
                listener.onAdUrl(new WeakReference<>(view), request.getUrl().toString(), true);
            }
            // Returning false lets every navigation proceed in this WebView; the URL is only
            // reported.
            return false;
        }
    };

    /**
     * Added only when monitorLifecycle is set: attaching reports the content as shown, and
     * detaching reports it as destroyed.
     */
    private final View.OnAttachStateChangeListener attachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View view) {
            if (!paused) {
                listener.onContentShown();
            }
        }

        @Override
        public void onViewDetachedFromWindow(View view) {
            if (!paused) {
                listener.onDestroy();
            }
        }
    };

    public WebViewBridge(WebViewEventListener listener, AdFormat format, boolean monitorLifecycle) {
        this.listener = listener;
        this.monitorLifecycle = monitorLifecycle;
    }

    public void start(WebViewExtractor extractor) {
        WebView webView = extractor.extract();
        if (webView != null) {
            attachWebView(webView);
        }
    }

    public void attachWebView(WebView view) {
        // Only the latest WebView is held, so stop, release, isAllowed and getWebView act on it
        // alone.
        webViewRef = new WeakReference<>(view);
        view.setWebViewClient(client);
        if (monitorLifecycle) {
            view.addOnAttachStateChangeListener(attachListener);
        }
    }

    /**
     * The page's HTML comes as a JSON string; the data-creative-id values in it are checked next.
     */
    private void onPageHtml(WeakReference<WebView> webViewRef, String value) {
        Object html;
        try {
            // The quoted script result is decoded here; a value that is not valid JSON ends
            // processing, and a non-string result such as null is dropped below.
            html = new JSONTokener(value).nextValue();
        } catch (JSONException e) {
            return;
        }
        // paused is checked again because this runs after the page finished, possibly after a
        // pause.
        if (paused || !(html instanceof String)) {
            return;
        }
        // isMainFrame is true because evaluateJavascript runs in the top-level document.
        listener.onHtml(webViewRef, true, (String) html);
        JSONArray creativeIds = new JSONArray();
        Matcher matcher = CREATIVE_ID.matcher((String) html);
        while (matcher.find()) {
            creativeIds.put(matcher.group(1));
        }
        // The returned decision is not used; a page with no creative ids still sends an empty
        // array.
        listener.shouldBlock(webViewRef, true, creativeIds);
        // Sent once per HTML pass, after both the HTML and the creative-id calls.
        listener.onResultUpdated();
    }

    public void pause() {
        paused = true;
    }

    public void stop() {
        WebView webView = webViewRef.get();
        if (webView != null) {
            // A default client replaces this bridge's, so later page events no longer reach the
            // listener.
            webView.setWebViewClient(new WebViewClient());
            // When monitorLifecycle is false the listener was never added, and removing it does
            // nothing.
            webView.removeOnAttachStateChangeListener(attachListener);
        }
    }

    public void release() {
        // Pausing first makes callbacks that are already in flight return without reporting while
        // the view is unhooked.
        pause();
        stop();
        webViewRef.clear();
    }

    public boolean isAllowed(Set<String> allowList) {
        WebView webView = webViewRef.get();
        return webView != null && webView.getUrl() != null && allowList.contains(Uri.parse(webView.getUrl()).getHost());
    }

    public WebView getWebView() {
        return webViewRef.get();
    }
}
