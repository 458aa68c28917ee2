/*
 * Applies a WebView force-dark setting through the framework API when the platform provides it,
 * otherwise through the AndroidX WebView compat adapter, and throws an
 * UnsupportedOperationException when neither supports FORCE_DARK.
 */
package webview;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;

import androidx.webkit.internal.WebSettingsAdapter;
import androidx.webkit.internal.WebViewFeatureInternal;
import androidx.webkit.internal.WebViewGlueCommunicator;

public class ForceDarkSupport {
    /**
     * Wraps the platform settings in the AndroidX adapter through the WebView glue layer; used
     * only on the compat path.
     */
    public static WebSettingsAdapter getProvider(WebSettings webSettings) {
        return WebViewGlueCommunicator.getCompatConverter().convertSettings(webSettings);
    }

    @SuppressLint({"NewApi"})
    public static void setForceDark(WebSettings webSettings, int i) {
        WebViewFeatureInternal webViewFeatureInternal = WebViewFeatureInternal.FORCE_DARK;
        if (webViewFeatureInternal.isSupportedByFramework()) {
            webSettings.setForceDark(i);
        } else if (webViewFeatureInternal.isSupportedByWebView()) {
            getProvider(webSettings).setForceDark(i);
        } else {
            throw WebViewFeatureInternal.getUnsupportedOperationException();
        }
    }
}
