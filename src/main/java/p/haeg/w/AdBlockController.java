/*
 * Connects a WebView ad bridge, a block checker and an optional ad session for one ad target. The
 * bridge reports page events and URL, HTML or creative-id checks to eventListener, which asks
 * blockChecker for verdicts. The checker reports back through reporter, which sends block
 * decisions to adListener and asset and message events to the session. Callbacks that need the
 * session do nothing until start() supplies it and after destroy() clears it. destroy() releases
 * the session, bridge and checker, then drops the listener and target.
 */
package p.haeg.w;

import android.webkit.WebView;

import com.appharbr.sdk.engine.AdBlockReason;
import com.appharbr.sdk.engine.AdResult;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;

public class AdBlockController {

    public AdBlockListener adListener;
    /**
     * Held weakly so this controller does not keep the ad target alive; destroy() clears it.
     */
    public final WeakReference<Object> targetRef;
    public final BlockChecker blockChecker;
    public final WebViewBridge webBridge;
    public AdSession session;

    /**
     * Field initializers run before this body, so reporter and eventListener already exist when
     * they are handed to the checker and the bridge.
     */
    public AdBlockController(AdBlockListener adListener, AdFormat format, Object target, BlockCheckConfig checkConfig, boolean monitorLifecycle) {
        this.adListener = adListener;
        this.targetRef = new WeakReference<>(target);
        this.blockChecker = new BlockChecker(checkConfig, reporter);
        this.webBridge = new WebViewBridge(eventListener, format, monitorLifecycle);
    }

    /**
     * Callback sink for blockChecker: block verdicts and check completion go to adListener, while
     * asset, WebView and message reports go to the session when one is attached.
     */
    public final BlockReporter reporter = new BlockReporter() {
        @Override
        public void reportBlocked(WeakReference<WebView> webViewRef, Set<AdBlockReason> reasons) {
            adListener.reportBlocked(webViewRef, reasons);
        }

        @Override
        public void onAssetsIdentified(WeakReference<WebView> webViewRef, List<AdAsset> identifiedAssets, boolean isBlocking, boolean isAllowed) {
            if (session != null) {
                session.onAssetsIdentified(
                        webViewRef,
                        identifiedAssets,
                        isBlocking,
                        isAllowed,
                        null
                );
            }
        }

        @Override
        public void onAssetsCreated(WeakReference<WebView> webViewRef, List<AdAsset> adsCreated, final ExecutorTask checkedAdResult) {
            if (session == null) {
                return;
            }
            // The session gets the checker's latest result before it receives the created assets.
            session.setResult(blockChecker.result);
            session.onAssetsCreated(webViewRef, adsCreated, checkedAdResult);
        }

        @Override
        public void reportWebView(WeakReference<WebView> webViewRef) {
            if (session == null) {
                return;
            }
            session.reportWebView(webViewRef);
        }

        @Override
        public void reportBlocked(WeakReference<WebView> webViewRef, Set<AdBlockReason> adBlockResult, Set<AdBlockReason> assetResult) {
            adListener.reportBlocked(webViewRef, adBlockResult, assetResult);
        }

        @Override
        public boolean isAlreadyBlocked() {
            // Returns false once destroy() has nulled adListener, instead of calling through it.
            return adListener != null && adListener.isAlreadyBlocked();
        }

        @Override
        public boolean isActive() {
            return adListener != null && adListener.isActive();
        }

        @Override
        public void reportMessage(String message) {
            if (session == null) {
                return;
            }
            session.reportMessage(message);
        }

        @Override
        public void reportMessage(WeakReference<WebView> webViewRef, String message) {
            if (session == null) {
                return;
            }
            session.reportMessage(webViewRef, message);
        }

        @Override
        public void onCheckFinished() {
            adListener.onCheckFinished();
        }
    };

    /**
     * Registered on the session by start(); a paused session pauses the bridge.
     */
    public final SessionLifecycleListener lifecycleListener = new SessionLifecycleListener() {
        @Override
        public void onSessionPaused() {
            if (webBridge == null) {
                return;
            }

            webBridge.pause();
        }
    };


    /**
     * Receives the bridge's page events: content events go to the session and block checks go to
     * blockChecker.
     */
    public final WebViewEventListener eventListener = new WebViewEventListener() {

        @Override
        public void onContentLoaded() {
            if (session == null) {
                return;
            }
            session.onContentLoaded();
        }

        @Override
        public void onContentReset() {
            if (session == null) {
                return;
            }
            // Checker state is reset together with the session, and only when a session is
            // attached.
            session.onContentReset();
            blockChecker.reset();
        }

        @Override
        public void onDestroy() {
            destroy();
        }

        @Override
        public void onContentShown() {
            if (session == null) {
                return;
            }
            session.onContentShown();
        }

        @Override
        public boolean shouldBlock(WeakReference<WebView> webViewRef, boolean isMainFrame, Set<String> urls) {
            // Only main-frame requests are ever blocked. Once the ad is already blocked, every
            // main-frame check returns true without running the checker again.
            if (!isMainFrame) {
                return false;
            }
            if (adListener.isAlreadyBlocked()) {
                return true;
            }

            return blockChecker.check(webViewRef, urls);
        }

        @Override
        public void onResultUpdated() {
            if (session == null) {
                return;
            }
            session.setResult(blockChecker.result);
        }

        @Override
        public void onHtml(WeakReference<WebView> webViewRef, boolean isMainFrame, String html) {
            // HTML is checked only for the main frame and only while the ad is not yet blocked;
            // the checker's return value is not used here.
            if(!adListener.isAlreadyBlocked()) {
                if(isMainFrame) {
                    blockChecker.check(webViewRef, html);
                }
            }
        }

        @Override
        public void onAdUrl(WeakReference<WebView> webViewRef, String adUrl, boolean isUrlSet) {
            if (session == null) {
                return;
            }
            session.onAdUrl(webViewRef, adUrl, isUrlSet);
        }

        // Same rule as the URL overload, applied to a creative-id array.
        @Override
        public boolean shouldBlock(WeakReference<WebView> webViewRef, boolean isMainFrame, JSONArray creativeIds) {
            if (!isMainFrame) {
                return false;
            }
            if (adListener.isAlreadyBlocked()) {
                return true;
            }
            return blockChecker.check(webViewRef, creativeIds);
        }
    };

    public boolean isAllowed(Set<String> allowList) {
        if (webBridge == null) {
            return false;
        }

        return webBridge.isAllowed(allowList);
    }

    public void pauseBridge() {
        if (webBridge == null) {
            return;
        }

        webBridge.pause();
    }

    /**
     * Hands the session the final result before releasing it, then nulls it so later bridge or
     * checker callbacks become no-ops. Also reached from the bridge's onDestroy event.
     */
    public void destroy() {
        if (session != null) {
            session.setResult(blockChecker.result);
            session.release();
            session = null;
        }
        if (webBridge != null) {
            webBridge.release();
        }
        blockChecker.release();
        targetRef.clear();
        adListener = null;
    }

    /**
     * The session and its lifecycle listener are set before the bridge starts, so events raised
     * during start already find a session.
     */
    public void start(WebViewExtractor webViewExtractor, AdSession session) {
        this.session = session;
        this.session.setLifecycleListener(lifecycleListener);
        webBridge.start(webViewExtractor);
    }

    public AdResult getAdResult() {
        return blockChecker.getAdResult();
    }

    /**
     * adListener is told only after the bridge has the view, and is skipped after destroy().
     */
    public void attachWebView(WebView view) {
        if (webBridge == null) {
            return;
        }

        webBridge.attachWebView(view);

        if(adListener != null) {
            adListener.onWebViewAttached();
        }
    }

    public WebView getWebView() {
        return webBridge.getWebView();
    }

    public void resetBlocking() {
        blockChecker.reset();
    }

    /**
     * Forwards the timeout value to the session, or does nothing without one.
     */
    public void onTimeout(long timeout) {
        if (session == null) {
            return;
        }
        session.onTimeout(timeout);
    }

    public void stop() {
        if (webBridge == null) {
            return;
        }

        webBridge.stop();
    }
}
