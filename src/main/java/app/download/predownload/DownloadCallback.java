package app.download.predownload;

/**
 * 下载子任务回调
 */
public interface DownloadCallback {
    /**
     * 下载子任务完成
     * */
    void onComplete();

    /**
     * 下载异常
     * */
    void onError(Throwable e);

    /**
     * 下载子任务是否取消
     * */
    boolean isCanceled();

}
