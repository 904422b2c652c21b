/*
 * Wraps a MAX rewarded ad. Its own MaxRewardedAdListener is handed to the SDK, tracks each event
 * and then forwards it to the app's listener taken from the constructor params. Loads are reset
 * and analysed on a background task before the app hears of them; displays record the shown ad and
 * rebuild the event handler; hides act once per display. The closed and displayed flags,
 * shownAdRef and lastClickTime are shared between callbacks and cleared by resetAd(). The same
 * flags guide the forced hide that follows a block.
 */
package p.haeg.w;

import com.appharbr.sdk.engine.AdBlockReason;
import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.ads.MaxRewardedAd;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

public class MaxRewardedAdWrapper extends BaseAdWrapper<MaxRewardedAd> {
    /**
     * closed makes onAdHidden act at most once per display; displayed makes it act only after
     * onAdDisplayed.
     */
    public final AtomicBoolean closed = new AtomicBoolean(false);
    public final AtomicBoolean displayed = new AtomicBoolean(false);
    public WeakReference<MaxAd> shownAdRef = null;
    public long lastClickTime;

    public final MaxRewardedAdListener adListener = new MaxRewardedAdListener() {

        @Override
        public void onAdDisplayed(MaxAd maxAd) {

            // The shown ad is kept weakly so hideIfShown() can later replay a hide for it.
            shownAdRef = new WeakReference<>(maxAd);
            displayed.set(true);
            adLoader.markDisplayed();

            if (handler != null) {
                trackDisplay(maxAd);
                // handler is the one just rebuilt by trackDisplay, and it receives the wrapped
                // MaxRewardedAd, not the MaxAd.
                handler.onAdDisplayed(adRef.get());
            }

            if (externalListener != null) {
                externalListener.onAdDisplayed(maxAd);
                handleAdDisplayed();
            }
        }

        // Replaces handler with a new one carrying the old handler's display and load info, the
        // shown ad, the rewarded config and the app listener. It reads handler, so it must run
        // while handler is non-null.
        public final void trackDisplay(MaxAd maxAd) {
            handler = AdEventHandlerFactory.Companion.create(
                    new AdDisplayData<>(
                            new WeakReference<>(maxAd),
                            handler.getAdState().getDisplayInfo(),
                            handler.getAdState().getLoadInfo(),
                            rewardedAdapter,
                            new WeakReference<>(externalListener)
                    )
            );
        }


        @Override
        public void onAdHidden(final MaxAd maxAd) {
            // A hide before any display, or a second hide for the same display, is dropped.
            if (!displayed.get() || closed.get()) {
                return;
            }
            closed.set(true);
            if (handler != null) {
                handler.onAdClosed();
                handler.finishSession();
            }
            // When isRewardPending() is true, the app's onAdHidden is posted 1000 ms later;
            // otherwise it is posted with no delay. The tracking above runs immediately either
            // way.
            long delay = isRewardPending() ? TimeUnit.SECONDS.toMillis(1) : 0;


            SdkUtils.runOnMainThread(() -> {
                if (externalListener != null) {
                    externalListener.onAdHidden(maxAd);
                    handleAdHidden();
                }
            }, delay);


        }

        @Override
        public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
            // Rewards for an ad this wrapper does not track never reach the app.
            if (!isTrackedAd(maxAd)) {
                return;
            }

            if (externalListener != null) {
                externalListener.onUserRewarded(maxAd, maxReward);
            }
        }

        /**
         * Set the last time a click was registered, so we don't count double clicks as 2
         */
        @Override
        public void onAdClicked(MaxAd maxAd) {
            // Clicks less than 200 ms after the last accepted click reach neither handler nor app.
            // With lastClickTime 1000, a click at 1150 is ignored and leaves it at 1000, while one
            // at 1250 is accepted and sets it to 1250. Because the constructor sets lastClickTime,
            // a click within 200 ms of creation is also dropped.
            long currentTimeMs = System.currentTimeMillis();
            if ((currentTimeMs - lastClickTime) < 200) {
                return;
            } else {
                lastClickTime = currentTimeMs;
                if (handler != null) {
                    handler.onAdClicked();
                }

                if (externalListener != null) {
                    externalListener.onAdClicked(maxAd);
                }
            }
        }

        @Override
        public void onAdLoaded(MaxAd maxAd) {
            // Display flags are cleared on the callback thread before the background work begins.
            resetAd();
            TaskExecutor.getInstance().execute(
                    new ExecutorTask(() -> {
                        if (adRef == null || adRef.get() == null) {
                            return;
                        }

                        AdInfo adInfo = createAdInfo(adRef.get(), null, null);
                        adInfo.setCreativeId(maxAd.getCreativeId());
                        adInfo.setNetworkPlacement(maxAd.getNetworkPlacement());
                        MaxAdInfoHelper adInfoHelper = MaxAdInfoHelper.INSTANCE;
                        adInfo.addInfo(adInfoHelper.getNetworkInfo(maxAd));
                        adInfo.addInfo(adInfoHelper.getRevenueInfo(maxAd));

                        // With in-app bidding, the adapter class comes from the extras first and
                        // falls back to the helper; otherwise the helper alone supplies it.
                        String adapterClass = null;
                        if (inAppBidding != null) {
                            if(adInfo.getExtras() != null) {
                                adapterClass = adInfo.getExtras().getString("adapter_class");
                            }
                            if(adapterClass == null) {
                                adapterClass = adInfoHelper.getAdapterClass(maxAd);
                            }
                        }
                        else {
                            adapterClass = adInfoHelper.getAdapterClass(maxAd);
                        }

                        handleLoadedAd(maxAd, adInfo, adapterClass);

                        // When skipped, no session is created and handler gets no onAdLoaded,
                        // though handleLoadedAd has already run.
                        if (shouldSkip(adManager, AdFormat.REWARDED)) {
                            return;
                        }
                        sessionHandle = adManager.createSession();

                        if (handler != null) {
                            handler.onAdLoaded(adManager.getAdData());
                        }
                    }),
                    result -> SdkUtils.runOnMainThread(() -> {
                        if (externalListener != null) {
                            externalListener.onAdLoaded(maxAd);
                            handleAdLoaded();
                        }
                    })
            );
        }

        @Override
        public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
            if (externalListener != null) {
                externalListener.onAdDisplayFailed(maxAd, maxError);
            }

            // Display-failure handling runs whether or not the app registered a listener.
            handleDisplayFailed();
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError maxError) {
            if (externalListener != null) {
                externalListener.onAdLoadFailed(adUnitId, maxError);
            }
        }
    };

    public final MaxRewardedAdListener externalListener;

    public AppLovinRewardedConfig rewardedAdapter;

    /**
     * loadAdapterConfig() runs before initialize(). externalListener is cast from the params and
     * may be null, and each forward to it checks for that.
     */
    public MaxRewardedAdWrapper(AdManagerParams adManagerParams) {
        super(adManagerParams);
        loadAdapterConfig();
        externalListener = (MaxRewardedAdListener) adManagerParams.getListener();
        initialize();
        lastClickTime = System.currentTimeMillis();
    }

    @Override
    public Object getAdListenerInstance() {
        return adListener;
    }

    @Override
    public void startTracking() {
    }

    @Override
    public void stopTracking() {
    }

    @Override
    public void refreshConfig() {
        super.refreshConfig();
        loadAdapterConfig();
    }

    public final void loadAdapterConfig() {
        rewardedAdapter = (AppLovinRewardedConfig) ConfigRegistry.getInstance().getConfig(AdSdk.APPLOVIN, AdFormat.REWARDED);
    }

    @Override
    public void resetAd() {
        super.resetAd();
        closed.set(false);
        displayed.set(false);
        if (shownAdRef != null) {
            shownAdRef.clear();
        }
        shownAdRef = null;
    }

    public final Unit onForceClosed(Object adObject) {
        MaxAdInfoHelper.INSTANCE.updateAdState(adRef.get(), 0);
        return Unit.INSTANCE;
    }

    @Override
    public void registerForceClose() {
        // The force-close callback is added before the base class registers its handlers.
        forceCloseHandlers.add(new EventCallback(AdLifecycleEvent.BEFORE_AD_FORCE_CLOSED, this::onForceClosed));
        super.registerForceClose();
    }

    public AdInfo createAdInfo(MaxRewardedAd ad, String placement, Object extra) {
        // Also stores the ad unit id in the wrapper's adUnitId field.
        adUnitId = ad.getAdUnitId();
        return new AdInfo(AdSdk.MAX, ad, AdFormat.REWARDED, adUnitId);
    }

    @Override
    public Unit onAdBlocked(AdBlockReason[] array) {
        super.onAdBlocked(array);
        // Runs only when the AppLovin adapter listener class exists. The adapter listener found by
        // reflection is told the ad was hidden, then hideIfShown() replays onAdHidden for the
        // shown ad, and the closed flag keeps that from running twice.
        if(SdkUtils.isClassAvailable("com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener")) {
            MaxRewardedAdapterListener maxRewardedAdapterListener = ReflectionFinder.find(ReflectionTarget.APPLOVIN_REWARDED_ADAPTER_LISTENER,MaxRewardedAdapterListener.class, adRef.get(), 4);
            if(maxRewardedAdapterListener != null) {
                maxRewardedAdapterListener.onRewardedAdHidden();
            }
            hideIfShown();
        }
        return Unit.INSTANCE;
    }

    public final void hideIfShown() {
        // Acts only if an ad was displayed and is still reachable through shownAdRef.
        if(displayed.get() && shownAdRef != null && shownAdRef.get() != null) {
            adListener.onAdHidden(shownAdRef.get());
        }
    }
}
