/*
 * Keeps one ad session's event log, its found assets and its latest AdResult in Vector lists and
 * volatile fields. The reporting methods funnel through record or addAssets, which do nothing once
 * the released flag is set. Asset reports may carry an ExecutorTask, which addAssets submits to
 * TaskExecutor after storing the assets. onTimeout pauses the lifecycle listener only while the
 * session is live.
 */
package p.haeg.w;

import android.webkit.WebView;

import com.appharbr.sdk.engine.AdResult;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Vector;

/**
 * The record of one ad's session; once released, later events are dropped.
 */
public class AdSession {
    public final List<String> events = new Vector<>();
    public final List<AdAsset> assets = new Vector<>();
    public volatile AdResult result;
    /**
     * Optional; onTimeout skips the pause when it is unset.
     */
    private SessionLifecycleListener lifecycleListener;
    private volatile boolean released;

    public void setLifecycleListener(SessionLifecycleListener lifecycleListener) {
        this.lifecycleListener = lifecycleListener;
    }

    public void setResult(AdResult result) {
        if (!released) {
            this.result = result;
        }
    }

    private void record(String event) {
        if (!released) {
            events.add(event);
        }
    }

    public void onContentLoaded() {
        record("content loaded");
    }

    public void onContentReset() {
        record("content reset");
    }

    public void onContentShown() {
        record("content shown");
    }

    public void onAdUrl(WeakReference<WebView> webViewRef, String adUrl, boolean isUrlSet) {
        record("ad url: " + adUrl);
    }

    public void reportWebView(WeakReference<WebView> webViewRef) {
        record("web view checked");
    }

    public void reportMessage(String message) {
        record(message);
    }

    public void reportMessage(WeakReference<WebView> webViewRef, String message) {
        record(message);
    }

    public void onAssetsIdentified(WeakReference<WebView> webViewRef, List<AdAsset> identifiedAssets, boolean isBlocking, boolean isAllowed, ExecutorTask checkTask) {
        // Event text example: two assets with isBlocking true and isAllowed false record "assets
        // identified, blocking, not allowed: 2".
        addAssets("assets identified" + (isBlocking ? ", blocking" : "") + (isAllowed ? "" : ", not allowed"), identifiedAssets, checkTask);
    }

    public void onAssetsCreated(WeakReference<WebView> webViewRef, List<AdAsset> adsCreated, ExecutorTask checkedAdResult) {
        addAssets("assets created", adsCreated, checkedAdResult);
    }

    private void addAssets(String event, List<AdAsset> found, ExecutorTask checkTask) {
        // A released session neither stores the assets nor runs the check task.
        if (released) {
            return;
        }
        assets.addAll(found);
        record(event + ": " + found.size());
        if (checkTask != null) {
            // Submitted after the assets are stored, so the task's flag updates land on objects
            // already in assets.
            TaskExecutor.getInstance().execute(checkTask, null);
        }
    }

    public void onTimeout(long timeoutMs) {
        record("timeout after " + timeoutMs + " ms");
        if (!released && lifecycleListener != null) {
            lifecycleListener.onSessionPaused();
        }
    }

    public void release() {
        // Recording before setting the flag keeps "released" as the last logged event.
        record("released");
        released = true;
    }
}
