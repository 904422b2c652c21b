/*
 * Callbacks AdManager implements and passes, as itself, to its AdBlockController: block reports,
 * the second variant also carrying asset-level reasons, plus state queries and progress notices.
 */
package p.haeg.w;

import android.webkit.WebView;

import com.appharbr.sdk.engine.AdBlockReason;

import java.lang.ref.WeakReference;
import java.util.Set;

public interface AdBlockListener {
    void reportBlocked(WeakReference<WebView> webViewRef, Set<AdBlockReason> reasons);

    void reportBlocked(WeakReference<WebView> webViewRef, Set<AdBlockReason> adBlockResult, Set<AdBlockReason> assetResult);

    boolean isAlreadyBlocked();

    boolean isActive();

    void onCheckFinished();

    void onWebViewAttached();
}
