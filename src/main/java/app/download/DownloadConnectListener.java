/*
 * Holds one download request until the service binding reports back, then starts the download
 * through the server, posted to the handler when one was given. A failed connection only logs, so
 * the request is dropped and the caller is not told.
 */
package app.download;

import android.os.Handler;

import com.evmerel.appstore.openinterface.PackageData;

import api.ConnectCallback;
import util.Logger;

public class DownloadConnectListener implements ConnectCallback {
    private final DownloadServerImpl server;
    private final Handler handler;
    private final PackageData packageData;

    public DownloadConnectListener(DownloadServerImpl server, Handler handler, PackageData packageData) {
        this.server = server;
        this.handler = handler;
        this.packageData = packageData;
    }

    @Override
    public void onConnectResult(int connectResult, String connectMsg) {
        // 1 means the service is connected
        if (connectResult == 1) {
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        server.realDownloadApp(packageData);
                    }
                });
            } else {
                server.realDownloadApp(packageData);
            }
        } else {
            Logger.info("DownloadServerImpl", "downloadApp connectService fail");
        }
    }
}
