/*
 * Replays a download-progress query for one package once the service binding reports back, posted
 * to the handler when one was given. On failure the callback gets type 1 with
 * buildDefaultResultInfo(1), which is the empty string because type 1 has no default key.
 */
package app.download;

import android.os.Handler;

import api.ConnectCallback;
import appstoreapi.ResultCallback;
import util.Logger;

public class ProgressConnectListener implements ConnectCallback {
    private final DownloadServerImpl server;
    private final Handler handler;
    private final String key;
    private final ResultCallback callback;

    public ProgressConnectListener(DownloadServerImpl server, Handler handler, String key,
                            ResultCallback callback) {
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
                        server.realRequestDownloadProgress(key, callback);
                    }
                });
            } else {
                server.realRequestDownloadProgress(key, callback);
            }
        } else {
            Logger.info("DownloadServerImpl", "requestDownloadProgress connectService fail");
            // Unlike the status and support listeners, this failure answer is delivered directly
            // on the thread that reports the connect result, not posted to the handler.
            if (callback != null) {
                callback.onResult(1,
                        server.buildDefaultResultInfo(1));
            }
        }
    }
}
