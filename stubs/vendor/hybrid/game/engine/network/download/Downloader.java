// Stand-in for the game engine's download library: builds downloads and finds them by key.
package vendor.hybrid.game.engine.network.download;

import vendor.hybrid.game.engine.network.download.model.DownloadInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps registered handles in one static concurrent map by download key; unknown keys give null
 * info or no cancel.
 */
public final class Downloader {
    private static final Map<String, DownloadTaskHandle> sHandles = new ConcurrentHashMap<>();

    private Downloader() {
    }

    public static DownloadBuilder newBuilder() {
        return new DownloadBuilder();
    }

    static void register(DownloadTaskHandle handle) {
        sHandles.put(handle.getDownloadKey(), handle);
    }

    public static DownloadInfo getDownloadInfo(String downloadKey) {
        DownloadTaskHandle handle = sHandles.get(downloadKey);
        return handle == null ? null : handle.info();
    }

    public static void cancel(String downloadKey) {
        DownloadTaskHandle handle = sHandles.get(downloadKey);
        if (handle != null) {
            handle.cancel();
        }
    }
}
