/*
 * Bridge with no WebView that forwards download, progress and status requests to the
 * AppDownloadManager singleton, passing its callback field each time. handleRequest stores
 * nothing, so callback holds only what outside code writes into the public field, and is null
 * otherwise.
 */
package jsbridge;

import app.bridge.AppDownloadManager;
import app.bridge.WebBridgeHost;
import app.bridge.WebViewWrapper;

import org.json.JSONArray;
import org.json.JSONObject;

import callback.BridgeHost;

public class HostlessWebBridge implements WebBridgeHost {
    /**
     * volatile, so a value written on one thread is seen by manager calls made from another.
     */
    public volatile WebViewWrapper callback;

    public HostlessWebBridge(BridgeHost bridgeHost) {
    }

    @Override
    public void close() {
        // Passes whatever callback is held at the moment of closing.
        AppDownloadManager.getInstance().unregisterCallback(this.callback);
    }

    @Override
    public void reportEvent(String method, String callbackName, JSONArray array, JSONObject jsonObj) {
        AppDownloadManager.getInstance().requestMultipleProgress(array, callbackName, this.callback);
    }

    @Override
    public void callJs(String functionName, String argument) {
    }

    @Override
    public void handleRequest(WebViewWrapper webViewWrapper) {
    }

    @Override
    public void reportEventExt(String method, String callbackName, JSONArray array, JSONObject jsonObj) {
        // Status requests go to requestMultipleStatus, while reportEvent above asks for progress.
        AppDownloadManager.getInstance().requestMultipleStatus(array, callbackName, this.callback);
    }

    @Override
    public void downloadApp(String downloadInfo) {
        AppDownloadManager.getInstance().downloadApp(downloadInfo, this.callback);
    }

    @Override
    public String getUrl() {
        return "";
    }

    @Override
    public void startBridge(String callbackName) {
        // init() runs before checkSupport every time the bridge starts.
        AppDownloadManager.getInstance().init();
        AppDownloadManager.getInstance().checkSupport(this.callback, callbackName);
    }
}
