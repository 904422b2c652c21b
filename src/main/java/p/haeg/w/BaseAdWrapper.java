/*
 * Common base for wrapping one SDK ad: it holds the ad weakly, creates the AdManager and keeps
 * reward and identity state across the load, display and hide callbacks. A block report flows from
 * AdManager to onAdBlocked, which runs every BEFORE_AD_FORCE_CLOSED handler, including the base's
 * own handler added by registerForceClose. handleLoadedAd must run before a session is created,
 * since it gives AdManager the AdInfo that createSession reads. Subclasses supply the listener and
 * the start and stop of tracking.
 */
package p.haeg.w;

import android.util.Log;

import com.appharbr.sdk.engine.AdBlockReason;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;

public abstract class BaseAdWrapper<T> {
    public final WeakReference<T> adRef;
    public final AdManagerParams adManagerParams;
    public final AdManager adManager;
    public final AdLoader adLoader = new AdLoader();
    public final Object inAppBidding;
    /**
     * Copy-on-write, so onAdBlocked iterates a snapshot even while handlers are being added.
     */
    public final List<EventCallback> forceCloseHandlers = new CopyOnWriteArrayList<>();
    public AdEventHandler handler;
    public AdSession sessionHandle;
    public String adUnitId;
    private WeakReference<Object> trackedAdRef = new WeakReference<>(null);
    private boolean rewardPending;

    @SuppressWarnings("unchecked")
    public BaseAdWrapper(AdManagerParams adManagerParams) {
        this.adManagerParams = adManagerParams;
        adRef = new WeakReference<>((T) adManagerParams.getAd());
        // The method reference routes each of the manager's block reports into onAdBlocked.
        adManager = new AdManager(adManagerParams, this::onAdBlocked);
        inAppBidding = adManagerParams.getInAppBidding();
    }

    public void initialize() {
        registerForceClose();
    }

    /**
     * The base's own callback stops tracking, and the manager with it: a force-closed ad is done.
     */
    public void registerForceClose() {
        // Each call appends one more handler, so calling initialize twice makes a single block run
        // stopTracking twice.
        forceCloseHandlers.add(new EventCallback(AdLifecycleEvent.BEFORE_AD_FORCE_CLOSED, ad -> {
            stopTracking();
            adManager.release();
            return Unit.INSTANCE;
        }));
    }

    public Unit onAdBlocked(AdBlockReason[] reasons) {
        for (EventCallback eventCallback : forceCloseHandlers) {
            if (eventCallback.event == AdLifecycleEvent.BEFORE_AD_FORCE_CLOSED) {
                // adRef.get() is null once the ad is collected, so handlers must accept a null ad.
                eventCallback.callback.invoke(adRef.get());
            }
        }
        return Unit.INSTANCE;
    }

    public void handleLoadedAd(Object ad, AdInfo adInfo, String adapterClass) {
        // Reference kept for isTrackedAd's identity check; being weak, it does not keep the ad
        // alive.
        trackedAdRef = new WeakReference<>(ad);
        adInfo.getExtras().putString("adapter_class", adapterClass);
        adManager.setAdData(adInfo);
        handler = new AdEventHandler(new AdState(null, 0));
    }

    public boolean isTrackedAd(Object ad) {
        // Identity comparison; after resetAd, or once the ad is collected, no ad matches.
        return ad != null && trackedAdRef.get() == ad;
    }

    public void resetAd() {
        trackedAdRef = new WeakReference<>(null);
        rewardPending = false;
    }

    /**
     * True when the settings hold no config for the ad's SDK and that format, or the manager stopped.
     */
    public boolean shouldSkip(AdManager manager, AdFormat format) {
        // Example: an APPLOVIN or MAX ad in REWARDED format is skipped unless the settings held
        // applovin_rewarded.
        return ConfigRegistry.getInstance().getConfig(adManagerParams.getAdSdk(), format) == null || !manager.isActive();
    }

    public void handleAdDisplayed() {
        AdInfo adInfo = adManager.getAdData();
        // Only a REWARDED ad with load data set makes a reward pending; hiding the ad or a failed
        // display clears it.
        rewardPending = adInfo != null && adInfo.adFormat == AdFormat.REWARDED;
        startTracking();
    }

    public boolean isRewardPending() {
        return rewardPending;
    }

    public void handleAdHidden() {
        rewardPending = false;
        stopTracking();
    }

    public void handleDisplayFailed() {
        handleAdHidden();
    }

    public void handleAdLoaded() {
        Log.d("BaseAdWrapper", "Ad loaded for unit " + adUnitId);
    }

    public void refreshConfig() {
        adManager.refreshConfig();
    }

    public abstract Object getAdListenerInstance();

    public abstract void startTracking();

    public abstract void stopTracking();
}
