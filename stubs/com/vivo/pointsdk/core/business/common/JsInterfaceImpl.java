/* Stand-in for the vendor points SDK (not served by any registry): the "pointjsbridge" object that a points page calls; each call goes to the app's IJsInterface. */
package com.vivo.pointsdk.core.business.common;

import android.webkit.JavascriptInterface;

public class JsInterfaceImpl {
    private final IJsInterface target;

    public JsInterfaceImpl(IJsInterface target) {
        this.target = target;
    }

    @JavascriptInterface
    public void getPackageStatus(String jsonParameter) {
        target.getPackageStatus(jsonParameter);
    }

    @JavascriptInterface
    public void getDownloadStatus(String jsonParameter) {
        target.getDownloadStatus(jsonParameter);
    }

    @JavascriptInterface
    public void downloadApp(String jsonParameter) {
        target.downloadApp(jsonParameter);
    }

    @JavascriptInterface
    public void openApp(String jsonParameter) {
        target.openApp(jsonParameter);
    }

    @JavascriptInterface
    public void getAppVersion(String jsonParameter) {
        target.getAppVersion(jsonParameter);
    }

    @JavascriptInterface
    public void reportClickMonitor(String jsonParameter) {
        target.reportClickMonitor(jsonParameter);
    }

    @JavascriptInterface
    public void reportDspMonitor(String jsonParameter) {
        target.reportDspMonitor(jsonParameter);
    }

    @JavascriptInterface
    public void getAppUsage(String jsonParameter) {
        target.getAppUsage(jsonParameter);
    }

    @JavascriptInterface
    public void startBridge(String jsonParameter) {
        target.startBridge(jsonParameter);
    }

    @JavascriptInterface
    public void sendEvent(String jsonParameter) {
        target.sendEvent(jsonParameter);
    }

    @JavascriptInterface
    public void doLogin(String jsonParameter) {
        target.doLogin(jsonParameter);
    }

    @JavascriptInterface
    public void getSecurityString(String jsonParameter) {
        target.getSecurityString(jsonParameter);
    }

    @JavascriptInterface
    public void getSecurityStringV2(String jsonParameter) {
        target.getSecurityStringV2(jsonParameter);
    }

    @JavascriptInterface
    public void getRandomNum(String jsonParameter) {
        target.getRandomNum(jsonParameter);
    }

    @JavascriptInterface
    public void getRandomNumV2(String jsonParameter) {
        target.getRandomNumV2(jsonParameter);
    }

    @JavascriptInterface
    public void getPointSdkVersion(String jsonParameter) {
        target.getPointSdkVersion(jsonParameter);
    }

    @JavascriptInterface
    public void browserDownloadApp(String url, String jsonParameter) {
        target.browserDownloadApp(url, jsonParameter);
    }

    @JavascriptInterface
    public void reconnectPointSdk() {
        target.reconnectPointSdk();
    }
}
