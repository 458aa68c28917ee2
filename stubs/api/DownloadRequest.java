/* Stand-in for the app store's open-interface client SDK (outside code, not served by any registry). */
package api;

import android.content.Context;
import android.os.Handler;

import appstoreapi.ResultCallback;
import com.evmerel.appstore.openinterface.PackageData;

public interface DownloadRequest {
    int downloadApp(PackageData packageData, Handler handler);

    void querySupportDownload(Handler handler, ResultCallback dataCallback);

    void registerDownloadCallback(String packageName, Handler handler, PackageStatusCallback callback);

    void unregisterDownloadCallback(String packageName, Handler handler);

    void queryDownloadProgress(String pkg, Handler handler, ResultCallback dataCallback);

    void queryDownloadStatus(String pkg, Handler handler, ResultCallback dataCallback);

    void connectService(Context context, ConnectCallback connectCallback);
}
