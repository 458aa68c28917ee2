/*
 * Declares what a web page host supplies to the JS bridge: handling web view requests, calling
 * JavaScript, downloading apps, reporting events, exposing its URL and closing.
 */
package app.bridge;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * WebView和JS桥Host基类
 */
public interface WebBridgeHost {
    void handleRequest(WebViewWrapper webView);

    void callJs(String funcName, String jsonParam);

    void startBridge(String javascriptObjName);

    void downloadApp(String url);

    void reportEvent(String tag, String action, JSONArray actionParams, JSONObject pkgParams);

    void reportEventExt(String tag, String action, JSONArray actionParams, JSONObject pkgParams);

    String getUrl();

    void close();
}
