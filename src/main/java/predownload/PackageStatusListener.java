/*
 * Receives the download service's status strings as AidlBinderManager's callback stub relays them.
 */
package predownload;

public interface PackageStatusListener {

    void onQueryPackageStatus(String status);//通过查询状态回调

    void onPackageStatusChanged(String status);

    void onDownloadProgress(String status);

    void onPackageEvent(String status);
}
