/*
 * Connects a WebView page with download handling. handleRequest stores the wrapper and exposes a
 * JsInterfaceImpl under the name "pointjsbridge". Download, progress and status calls go to
 * AppDownloadManager with that stored wrapper. callJs runs a JavaScript function on the WebView's
 * UI thread. handleRequest has to run before the manager calls, or they receive a null callback.
 * close() unregisters the callback and drops the WebView, after which callJs and handleRequest
 * skip their work and getUrl returns an empty string.
 */
package jsbridge;

import android.text.TextUtils;
import android.webkit.WebView;

import com.vivo.pointsdk.core.business.common.JsInterfaceImpl;

import app.bridge.AppDownloadManager;
import app.bridge.WebBridgeHost;
import app.bridge.WebViewWrapper;

import org.json.JSONArray;
import org.json.JSONObject;

import util.Task;

public class ServiceWebBridge implements WebBridgeHost {
    public volatile WebViewWrapper callback;
    public volatile WebView webView;

    public ServiceWebBridge(WebView webView) {
        this.webView = webView;
    }

    @Override
    public void close() {
        AppDownloadManager.getInstance().unregisterCallback(this.callback);
        this.webView = null;
    }

    @Override
    public void reportEvent(String method, String callbackName, JSONArray array, JSONObject jsonObj) {
        AppDownloadManager.getInstance().requestMultipleProgress(array, callbackName, this.callback);
    }

    @Override
    public void callJs(final String functionName, String argument) {
        // The volatile field is read once, so the null check and the post use the same instance
        // even if close() runs at the same time.
        WebView webView = this.webView;
        if (webView != null && !TextUtils.isEmpty(functionName)) {
            // Escape the argument so it stays inside the single-quoted JS string literal
            final String escapedArgument = argument == null ? null : argument
                    .replace("\\", "\\\\").replace("'", "\\'")
                    .replace("\n", "\\n").replace("\r", "\\r");
            // Posting moves evaluateJavascript onto the WebView's UI thread, so callJs can be
            // called from any thread.
            webView.post(new Task() {
                @Override
                public void execute() {
                    // The field is checked again because close() may have cleared it before the
                    // posted task runs.
                    if (ServiceWebBridge.this.webView != null) {
                        // Argument a'b becomes a\'b, giving f('a\'b');. A null argument reaches
                        // the script as the text 'null', because Java concatenation prints null.
                        ServiceWebBridge.this.webView.evaluateJavascript("javascript:" + functionName + "('" + escapedArgument + "');", null);
                    }
                }
            });
        }
    }

    @Override
    public void handleRequest(WebViewWrapper webViewWrapper) {
        this.callback = webViewWrapper;
        WebView webView = this.webView;
        if (webView != null) {
            // Each call adds a new interface object under the same name, replacing the one before.
            // Per WebView behaviour, the page sees it only after its next load.
            webView.addJavascriptInterface(new JsInterfaceImpl(webViewWrapper), "pointjsbridge");
        }
    }

    @Override
    public void downloadApp(String downloadInfo) {
        AppDownloadManager.getInstance().downloadApp(downloadInfo, this.callback);
    }

    @Override
    public void reportEventExt(String method, String callbackName, JSONArray array, JSONObject jsonObj) {
        AppDownloadManager.getInstance().requestMultipleStatus(array, callbackName, this.callback);
    }

    @Override
    public String getUrl() {
        WebView webView = this.webView;
        // Only a missing WebView maps to ""; WebView.getUrl itself can still return null when no
        // page is loaded.
        return webView == null ? "" : webView.getUrl();
    }

    @Override
    public void startBridge(String callbackName) {
        AppDownloadManager.getInstance().init();
        AppDownloadManager.getInstance().checkSupport(this.callback, callbackName);
    }
}
