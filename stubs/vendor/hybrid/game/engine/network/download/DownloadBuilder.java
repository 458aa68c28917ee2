// Stand-in for the game engine's download library: collects one download's settings.
package vendor.hybrid.game.engine.network.download;

import vendor.hybrid.game.engine.network.download.model.DownloadInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DownloadBuilder {
    private String mUrl;
    private String mFilePath;
    private DownloadListener mListener;
    private final List<String[]> mHeaders = new ArrayList<>();

    public DownloadBuilder setUrl(String url) {
        mUrl = url;
        return this;
    }

    public DownloadBuilder setPriority(int priority) {
        return this;
    }

    public DownloadBuilder setFilePath(String filePath) {
        mFilePath = filePath;
        return this;
    }

    public DownloadBuilder setListener(DownloadListener listener) {
        mListener = listener;
        return this;
    }

    public DownloadBuilder addHeader(String key, String value) {
        mHeaders.add(new String[] {key, value});
        return this;
    }

    public DownloadTaskHandle build() {
        DownloadTaskHandle handle = new DownloadTaskHandle(new DownloadInfo(UUID.randomUUID().toString(), mFilePath),
                mUrl, mHeaders, mListener);
        Downloader.register(handle);
        return handle;
    }
}
