/* Stand-in for the vendor points SDK (not served by any registry): what its points pages call on the app through the JS bridge. */
package com.vivo.pointsdk.core.business.common;

public interface IJsInterface {
    void getPackageStatus(String jsonParameter);
    void getDownloadStatus(String jsonParameter);
    void downloadApp(String jsonParameter);
    void openApp(String jsonParameter);
    void getAppVersion(String jsonParameter);
    void reportClickMonitor(String jsonParameter);
    void reportDspMonitor(String jsonParameter);
    void getAppUsage(String jsonParameter);
    void startBridge(String jsonParameter);
    void sendEvent(String jsonParameter);
    void doLogin(String jsonParameter);
    void getSecurityString(String jsonParameter);
    void getSecurityStringV2(String jsonParameter);
    void getRandomNum(String jsonParameter);
    void getRandomNumV2(String jsonParameter);
    void getPointSdkVersion(String jsonParameter);

    void browserDownloadApp(String url, String jsonParameter);

    void reconnectPointSdk();

    void invokeCallback(String callback, String result);
}
