package webview;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;

import androidx.webkit.internal.WebViewFeatureInternal;

import boundary.BoundaryFactory;
import boundary.ForceDarkBoundary;

public class ForceDarkSupport {
    public static ForceDarkBoundary getProvider(WebSettings webSettings) {
        return BoundaryFactory.getInstance().createProvider(webSettings);
    }

    /**
     * Uses the framework setting first, then the WebView provider; throws
     * UnsupportedOperationException when neither supports FORCE_DARK, so callers should check
     * support first.
     */
    @SuppressLint({"NewApi"})
    public static void setForceDark(WebSettings webSettings, int i) {
        WebViewFeatureInternal webViewFeatureInternal = WebViewFeatureInternal.FORCE_DARK;
        if (webViewFeatureInternal.isSupportedByFramework()) {
            webSettings.setForceDark(i);
        } else if (webViewFeatureInternal.isSupportedByWebView()) {
            getProvider(webSettings).setMode(i);
        } else {
            throw WebViewFeatureInternal.getUnsupportedOperationException();
        }
    }
}
