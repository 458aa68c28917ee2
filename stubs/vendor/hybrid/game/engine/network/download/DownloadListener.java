// Stand-in for the game engine's download library: the events of one download.
package vendor.hybrid.game.engine.network.download;

import vendor.hybrid.game.engine.network.download.model.DownloadInfo;

public interface DownloadListener {
    void onDownloadProgress(DownloadInfo downloadInfo, long totalBytesWritten, long totalBytesExpectedToWrite);

    void onDownloadSuccess(DownloadInfo downloadInfo);

    void onDownloadFailed(DownloadInfo downloadInfo, int code, String errMsg);

    void onDownloadCancelled(DownloadInfo downloadInfo);
}
