/*
 * Four callbacks: a package's status, its progress, a named callback's result, and a reconnect.
 */
package callback;

public interface DownloadCallback {
    void syncPackageStatus(String pkg, int status);
    void updateDownloadProgress(String pkg, int progress);
    void invokeCallback(String callback, String result);
    void reconnectPointSdk();
}
