/*
 * Receiver of BlockChecker's outcomes: block reports with an asset-level variant, the assets found
 * in HTML or creative ids, each new WebView, log messages, and a finish notice after each check
 * that ran. isActive and isAlreadyBlocked decide whether a check runs at all.
 */
package p.haeg.w;

import android.webkit.WebView;

import com.appharbr.sdk.engine.AdBlockReason;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Set;

public interface BlockReporter {
    void reportBlocked(WeakReference<WebView> webViewRef, Set<AdBlockReason> reasons);

    void reportBlocked(WeakReference<WebView> webViewRef, Set<AdBlockReason> adBlockResult, Set<AdBlockReason> assetResult);

    void onAssetsIdentified(WeakReference<WebView> webViewRef, List<AdAsset> identifiedAssets, boolean isBlocking, boolean isAllowed);

    void onAssetsCreated(WeakReference<WebView> webViewRef, List<AdAsset> adsCreated, ExecutorTask checkedAdResult);

    void reportWebView(WeakReference<WebView> webViewRef);

    boolean isAlreadyBlocked();

    boolean isActive();

    void reportMessage(String message);

    void reportMessage(WeakReference<WebView> webViewRef, String message);

    void onCheckFinished();
}
