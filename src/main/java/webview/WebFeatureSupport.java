/*
 * Reports whether a named WebView feature is supported, delegating to androidx
 * WebViewFeatureInternal.
 */
package webview;

import androidx.webkit.internal.WebViewFeatureInternal;

public class WebFeatureSupport {
    public static boolean isFeatureSupported(String feature) {
        return WebViewFeatureInternal.isSupported(feature);
    }
}
