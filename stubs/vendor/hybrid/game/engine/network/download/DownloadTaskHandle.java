// Stand-in for the game engine's download library: a built download, started on a background thread
// with a plain HTTP GET into its file.
package vendor.hybrid.game.engine.network.download;

import vendor.hybrid.game.engine.network.download.model.DownloadInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class DownloadTaskHandle {
    private final DownloadInfo mInfo;
    private final String mUrl;
    private final List<String[]> mHeaders;
    private final DownloadListener mListener;

    DownloadTaskHandle(DownloadInfo info, String url, List<String[]> headers, DownloadListener listener) {
        mInfo = info;
        mUrl = url;
        mHeaders = headers;
        mListener = listener;
    }

    public String getDownloadKey() {
        return mInfo.getDownloadKey();
    }

    public void start() {
        mInfo.setState(DownloadInfo.STATE_RUNNING);
        new Thread(this::run, "download-" + getDownloadKey()).start();
    }

    private void run() {
        File file = new File(mInfo.getFilePath());
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(mUrl).openConnection();
            for (String[] header : mHeaders) {
                connection.addRequestProperty(header[0], header[1]);
            }
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                finish(DownloadInfo.STATE_FAILED, code, "http " + code);
                return;
            }
            long total = connection.getContentLengthLong();
            long written = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                for (int n; (n = in.read(buffer)) > 0; ) {
                    if (mInfo.getState() == DownloadInfo.STATE_CANCELLED) {
                        return;
                    }
                    out.write(buffer, 0, n);
                    written += n;
                    if (mListener != null) {
                        mListener.onDownloadProgress(mInfo, written, total < 0 ? written : total);
                    }
                }
            }
            finish(DownloadInfo.STATE_SUCCESS, 0, null);
        } catch (Exception e) {
            file.delete();
            finish(DownloadInfo.STATE_FAILED, -1, String.valueOf(e));
        }
    }

    private void finish(int state, int code, String message) {
        if (mInfo.getState() == DownloadInfo.STATE_CANCELLED) {
            return;
        }
        mInfo.setState(state);
        if (mListener == null) {
            return;
        }
        if (state == DownloadInfo.STATE_SUCCESS) {
            mListener.onDownloadSuccess(mInfo);
        } else {
            mListener.onDownloadFailed(mInfo, code, message);
        }
    }

    void cancel() {
        if (mInfo.getState() == DownloadInfo.STATE_RUNNING) {
            mInfo.setState(DownloadInfo.STATE_CANCELLED);
            if (mListener != null) {
                mListener.onDownloadCancelled(mInfo);
            }
        }
    }

    DownloadInfo info() {
        return mInfo;
    }
}
