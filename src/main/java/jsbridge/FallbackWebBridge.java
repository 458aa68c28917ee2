/*
 * Bridge that does nothing: the constructor ignores both arguments, most methods have empty
 * bodies, getUrl returns an empty string, and the two event methods only log the JSON object they
 * receive.
 */
package jsbridge;

import app.bridge.PlaceholderBean;
import app.bridge.WebBridgeHost;
import app.bridge.WebViewWrapper;

import org.json.JSONArray;
import org.json.JSONObject;

import callback.BridgeHost;
import callback.BridgeOptions;

import util.Logger;

public class FallbackWebBridge implements WebBridgeHost {
    public PlaceholderBean placeholder = new PlaceholderBean();

    public FallbackWebBridge(BridgeHost bridgeHost, BridgeOptions options) {
    }

    @Override
    public void close() {
    }

    @Override
    public void reportEvent(String method, String callbackName, JSONArray array, JSONObject jsonObj) {
        // Only the JSON object is logged; the method, callback name and array are ignored.
        Logger.log("BrowserDelegateImpl", "getDownloadStatus fail, jsonObj = " + jsonObj);
    }

    @Override
    public void callJs(String functionName, String argument) {
    }

    @Override
    public void handleRequest(WebViewWrapper webViewWrapper) {
    }

    @Override
    public void reportEventExt(String method, String callbackName, JSONArray array, JSONObject jsonObj) {
        Logger.log("BrowserDelegateImpl", "getPackageStatus fail, jsonObj = " + jsonObj);
    }

    @Override
    public void downloadApp(String downloadInfo) {
    }

    @Override
    public String getUrl() {
        return "";
    }

    @Override
    public void startBridge(String callbackName) {
        // callJs is empty here, so passing "true" to the callback name has no effect.
        callJs(callbackName, "true");
    }
}
