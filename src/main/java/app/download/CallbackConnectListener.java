/*
 * Defers one caller's status and progress callback registration until the service binding reports
 * its result, then applies the stored flag to the stored key. On success both registrations run,
 * posted to the handler when one was given, else on the thread that delivers the result. On
 * failure only a log line is written, and the callback is never registered or removed.
 */
package app.download;

import android.os.Handler;

import api.ConnectCallback;
import api.PackageStatusCallback;
import util.Logger;

public class CallbackConnectListener implements ConnectCallback {
    private final DownloadServerImpl server;
    private final Handler handler;
    private final String key;
    private final PackageStatusCallback callback;
    /**
     * 0 registers the callback under the key; any other value removes whatever is stored under it.
     */
    private final int flag;

    public CallbackConnectListener(DownloadServerImpl server, Handler handler, String key,
                            PackageStatusCallback callback, int flag) {
        this.server = server;
        this.handler = handler;
        this.key = key;
        this.callback = callback;
        this.flag = flag;
    }

    @Override
    public void onConnectResult(int connectResult, String connectMsg) {
        // 1 means the service is connected
        if (connectResult == 1) {
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        server.registerDownloadStatusCallback(key, callback, flag);
                        server.registerDownloadProgressCallback(key, callback, flag);
                    }
                });
            } else {
                server.registerDownloadStatusCallback(key, callback, flag);
                server.registerDownloadProgressCallback(key, callback, flag);
            }
        } else {
            Logger.info("DownloadServerImpl", "handleDownloadCallback connectService fail");
        }
    }
}
