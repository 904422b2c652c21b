/*
 * Supplies the WebView to hook; WebViewBridge.start hooks nothing when it returns null.
 */
package p.haeg.w;

import android.webkit.WebView;

public interface WebViewExtractor {
    WebView extract();
}
