/*
 * Replays a download-status query for one package after the service binding reports back. Both
 * outcomes are posted to the handler when one was given and run inline otherwise. Success runs
 * realRequestDownloadStatus, and failure delivers a fallback answer, so the caller always hears
 * back on the handler's thread.
 */
package app.download;

import android.os.Handler;

import api.ConnectCallback;
import appstoreapi.ResultCallback;
import util.Logger;

public class StatusConnectListener implements ConnectCallback {
    private final DownloadServerImpl server;
    private final Handler handler;
    /**
     * Package name that is queried.
     */
    private final String key;
    private final ResultCallback callback;

    public StatusConnectListener(DownloadServerImpl server, Handler handler, String key, ResultCallback callback) {
        this.server = server;
        this.handler = handler;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public void onConnectResult(int connectResult, String connectMsg) {
        // 1 means the service is connected
        if (connectResult == 1) {
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        server.realRequestDownloadStatus(key, callback);
                    }
                });
            } else {
                server.realRequestDownloadStatus(key, callback);
            }
        } else {
            Logger.info("DownloadServerImpl", "requestDownloadStatus connectService fail");
            // The fallback is type 2 with buildDefaultResultInfo(2). Type 2 has no default key, so
            // the result string is empty.
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResult(2,
                                    server.buildDefaultResultInfo(2));
                        }
                    }
                });
            } else {
                if (callback != null) {
                    callback.onResult(2,
                            server.buildDefaultResultInfo(2));
                }
            }
        }
    }

}
