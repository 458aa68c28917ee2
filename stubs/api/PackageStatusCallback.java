/* Stand-in for the app store's open-interface client SDK (outside code, not served by any registry). */
package api;

import com.evmerel.appstore.openinterface.DownloadPackageData;

public interface PackageStatusCallback {
    void onPackageStatusUpdated(String packageName, int downloadProgress);

    void onPackageStatusChanged(String packageName, int status, String version);

    void onPackageStatusChange(int resultCode, DownloadPackageData downloadData);
}
