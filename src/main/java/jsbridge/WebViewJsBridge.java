/*
 * Like the service bridge but without download handling. It keeps a WebView, exposes a
 * JsInterfaceImpl as "pointjsbridge" in handleRequest, and lets native code call JavaScript
 * functions, while the event and download methods are empty. startBridge answers the page by
 * calling its callback function with "true". close() only clears the WebView and keeps the stored
 * wrapper.
 */
package jsbridge;

import android.text.TextUtils;
import android.webkit.WebView;

import com.vivo.pointsdk.core.business.common.JsInterfaceImpl;

import app.bridge.PlaceholderBean;
import app.bridge.WebBridgeHost;
import app.bridge.WebViewWrapper;

import org.json.JSONArray;
import org.json.JSONObject;

import callback.BridgeOptions;

import util.Task;

public class WebViewJsBridge implements WebBridgeHost {
    public volatile WebViewWrapper callback;
    public volatile WebView webView;
    public PlaceholderBean placeholder;

    /**
     * options is not read, and each bridge creates its own placeholder.
     */
    public WebViewJsBridge(WebView webView, BridgeOptions options) {
        this.webView = webView;
        this.placeholder = new PlaceholderBean();
    }

    @Override
    public void close() {
        // After this, callJs, handleRequest and getUrl see null and skip their work, and tasks
        // already posted check the field again before running.
        this.webView = null;
    }

    @Override
    public void reportEvent(String method, String callbackName, JSONArray array, JSONObject jsonObj) {
    }

    @Override
    public void callJs(final String functionName, String argument) {
        WebView webView = this.webView;
        if (webView != null && !TextUtils.isEmpty(functionName)) {
            // Escape the argument so it stays inside the single-quoted JS string literal
            final String escapedArgument = argument == null ? null : argument
                    .replace("\\", "\\\\").replace("'", "\\'")
                    .replace("\n", "\\n").replace("\r", "\\r");
            // Posted to the WebView's message queue so that the script runs on its UI thread.
            webView.post(new Task() {
                @Override
                public void execute() {
                    if (WebViewJsBridge.this.webView != null) {
                        // For startBridge("onReady") the script is javascript:onReady('true');.
                        WebViewJsBridge.this.webView.evaluateJavascript("javascript:" + functionName + "('" + escapedArgument + "');", null);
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
            webView.addJavascriptInterface(new JsInterfaceImpl(webViewWrapper), "pointjsbridge");
        }
    }

    @Override
    public void downloadApp(String downloadInfo) {
    }

    @Override
    public void reportEventExt(String method, String callbackName, JSONArray array, JSONObject jsonObj) {
    }

    @Override
    public String getUrl() {
        WebView webView = this.webView;
        // Returns an empty string once close() has cleared the WebView.
        return webView == null ? "" : webView.getUrl();
    }

    @Override
    public void startBridge(String callbackName) {
        callJs(callbackName, "true");
    }
}
