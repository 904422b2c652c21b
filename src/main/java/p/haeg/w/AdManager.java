/*
 * Bridges an ad wrapper to block checking: it owns the current AdBlockController, collects block
 * reports and forwards them through the onBlocked callback. setAdData must run before
 * createSession, which reads the ad's format from it. Reports accumulate in one set, so the
 * callback always receives every reason seen so far, and isAlreadyBlocked turns true after the
 * first report. release clears the active flag that isActive exposes to the checks.
 */
package p.haeg.w;

import android.util.Log;
import android.webkit.WebView;

import com.appharbr.sdk.engine.AdBlockReason;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Each session of the ad gets an AdBlockController with the settings' block rules.
 */
public class AdManager implements AdBlockListener {
    private final AdManagerParams adManagerParams;
    private final Function1<AdBlockReason[], Unit> onBlocked;
    /**
     * Wrapped as a synchronized set so concurrent reports and reads stay consistent; toArray
     * yields the reasons in enum declaration order.
     */
    private final Set<AdBlockReason> blockedReasons = Collections.synchronizedSet(EnumSet.noneOf(AdBlockReason.class));
    /**
     * Volatile so isActive sees a release made on another thread.
     */
    private volatile boolean active = true;
    private AdInfo adData;
    private BlockCheckConfig blockCheckConfig;
    public AdBlockController controller;

    public AdManager(AdManagerParams adManagerParams, Function1<AdBlockReason[], Unit> onBlocked) {
        this.adManagerParams = adManagerParams;
        this.onBlocked = onBlocked;
        refreshConfig();
    }

    public void refreshConfig() {
        // The registry builds its BlockCheckConfig once, so every call returns the same object.
        blockCheckConfig = ConfigRegistry.getInstance().getBlockCheckConfig();
    }

    public AdInfo getAdData() {
        return adData;
    }

    public void setAdData(AdInfo adData) {
        this.adData = adData;
    }

    public synchronized AdSession createSession() {
        // Destroying the previous controller first leaves at most one controller per manager.
        if (controller != null) {
            controller.destroy();
        }
        Object ad = adManagerParams.getAd();
        AdSession session = new AdSession();
        controller = new AdBlockController(this, adData.adFormat, ad, blockCheckConfig, true);
        // The supplier defers the ReflectionFinder search for the ad's WebView, with depth 4,
        // until the controller calls it.
        controller.start(() -> ReflectionFinder.find(ReflectionTarget.AD_WEB_VIEW, WebView.class, ad, 4), session);
        return session;
    }

    /**
     * Stops the checks; later ads are skipped.
     */
    public void release() {
        active = false;
    }

    @Override
    public void reportBlocked(WeakReference<WebView> webViewRef, Set<AdBlockReason> reasons) {
        // Example: a first report of {BLOCKED_HOST} invokes onBlocked with [BLOCKED_HOST]; a later
        // {BLOCKED_HTML} report invokes it with [BLOCKED_HOST, BLOCKED_HTML].
        blockedReasons.addAll(reasons);
        Log.d("AdManager", "Ad blocked: " + reasons);
        onBlocked.invoke(blockedReasons.toArray(new AdBlockReason[0]));
    }

    @Override
    public void reportBlocked(WeakReference<WebView> webViewRef, Set<AdBlockReason> adBlockResult, Set<AdBlockReason> assetResult) {
        // Asset reasons are added before delegating, so the single callback carries both sets.
        blockedReasons.addAll(assetResult);
        reportBlocked(webViewRef, adBlockResult);
    }

    @Override
    public boolean isAlreadyBlocked() {
        return !blockedReasons.isEmpty();
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public void onCheckFinished() {
        Log.d("AdManager", "Check finished");
    }

    @Override
    public void onWebViewAttached() {
        Log.d("AdManager", "WebView attached");
    }
}
