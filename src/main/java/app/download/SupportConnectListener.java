/*
 * Replays the support query once the service binding reports back, running it on the handler's
 * thread when one was given. If the connection fails, the callback still gets an answer, posted
 * the same way, so callers of querySupportDownload hear back either way.
 */
package app.download;

import android.os.Handler;

import api.ConnectCallback;
import appstoreapi.ResultCallback;
import util.Logger;

public class SupportConnectListener implements ConnectCallback {
    private final DownloadServerImpl server;
    private final Handler handler;
    private final ResultCallback callback;

    public SupportConnectListener(DownloadServerImpl server, Handler handler, ResultCallback callback) {
        this.server = server;
        this.handler = handler;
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
                        server.requestSupportDownload(callback);
                    }
                });
            } else {
                server.requestSupportDownload(callback);
            }
        } else {
            Logger.info("DownloadServerImpl", "supportDownload connectService fail");
            // The fallback is type 4, whose default from buildDefaultResultInfo is the array
            // [{"isSupportSilentDownload":"0"}].
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResult(4,
                                    server.buildDefaultResultInfo(4));
                        }
                    }
                });
            } else {
                if (callback != null) {
                    callback.onResult(4,
                            server.buildDefaultResultInfo(4));
                }
            }
        }
    }
}
