/*
 * Wraps the shared download service for game packages. Each of download, cancel, pause and resume
 * does nothing when its arguments are empty, and otherwise addresses the service through the
 * package_name column, so a download is tracked by its package. init must run before any events
 * can arrive, because it registers this single instance as the service's listener. Each service
 * event is fanned out to every registered GameDownloadListener, and each delivery is posted to
 * mHandler rather than called inline. The listener list is copy-on-write, so registering or
 * unregistering during a fan-out does not disturb the loop in progress.
 */
package com.vivo.hybrid.game.runtime.download;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.ic.dm.DownloadInfo;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.impl.DownloadServiceException;
import com.vivo.ic.dm.impl.SimpleDownloadLifeListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameDownloadManagerImpl extends SimpleDownloadLifeListener implements DownloadServiceException {

    public static final String TAG = "GameDownloadManagerImpl";
    /**
     * Created during class initialisation, so the handler below is built on whichever thread first
     * touches this class.
     */
    public static GameDownloadManagerImpl sInstance = new GameDownloadManagerImpl();
    public List<GameDownloadListener> mListeners;
    /**
     * Bound to the looper of the constructing thread, and every listener notification runs on that
     * thread after the service callback has returned.
     */
    public Handler mHandler = new Handler(Looper.myLooper());

    public GameDownloadManagerImpl() {
        mListeners = new CopyOnWriteArrayList<GameDownloadListener>();
    }

    /**
     * 获取实例
     * @return instance
     */
    public static GameDownloadManagerImpl getInstance() {
        return sInstance;
    }

    /**
     * 初始化，注册下载状态监听器
     */
    public void init() {
        checkMainProcess();
        DownloadManager.getInstance().addDownloadListener(this);
    }

    /**
     * 启动下载
     * @param packageName 包名
     * @param url 要下载资源地址
     * @param name 要下载资源名称，带有扩展名
     */
    public void download(String packageName, String url, String name) {
        checkMainProcess();
        // A download needs all three values; if any is empty the call returns silently and no
        // listener event follows.
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(url) || TextUtils.isEmpty(name)) {
            return;
        }
        // The package name stored here is the value that cancel, pause and resume later match on.
        // The hint carries the file name including its extension.
        ContentValues contentValues = new ContentValues();
        contentValues.put("uri", url);
        contentValues.put("hint", name);
        contentValues.put("visibility", 3);
        contentValues.put("package_name", packageName);
        DownloadManager.getInstance().start(contentValues);
    }

    /**
     * 取消下载
     * @param packageName 包名
     */
    public void cancel(String packageName) {
        checkMainProcess();
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        // Selects the download by the same package_name value that download stored.
        DownloadManager.getInstance().cancel("package_name", packageName);
    }

    /**
     * 暂停下载
     * @param packageName 包名
     */
    public void pause(String packageName) {
        checkMainProcess();
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        DownloadManager.getInstance().pause("package_name", packageName);
    }

    /**
     * 恢复下载
     * @param packageName 包名
     */
    public void resume(String packageName) {
        checkMainProcess();
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        DownloadManager.getInstance().resume("package_name", packageName);
    }

    /**
     * 注册
     * @param listener l
     */
    public void registerDownloadListener(GameDownloadListener listener) {
        checkMainProcess();
        // The contains check keeps each listener in the list at most once, so it receives each
        // event once; a null listener is ignored.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /**
     * 取消注册
     * @param listener l
     */
    public void unregisterDownloadListener(GameDownloadListener listener) {
        checkMainProcess();
        // Removing a listener that was never registered, or null, leaves the list unchanged.
        mListeners.remove(listener);
    }

    @Override
    public void onServiceStartCallback(final int status) {
        // Each listener gets its own posted Runnable, so events reach listeners in list order, on
        // the handler's thread.
        for (final GameDownloadListener listener : mListeners) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onServiceStartCallback(status);
                }
            });
        }
    }

    @Override
    public void onDownloadSucceed(final DownloadInfo downloadInfo, int finalStatus) {
        for (final GameDownloadListener listener : mListeners) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The package and file names are read from downloadInfo when the Runnable
                    // runs, not when it is posted; finalStatus is not passed on.
                    listener.onDownloadSucceed(downloadInfo.mPackageName, downloadInfo.mFileName);
                }
            });
        }
    }

    @Override
    public void onDownloadFailed(final DownloadInfo downloadInfo, final int finalStatus) {
        for (final GameDownloadListener listener : mListeners) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDownloadFailed(downloadInfo.mPackageName, finalStatus);
                }
            });
        }
    }

    @Override
    public void onDownloadSizeChange(final DownloadInfo downloadInfo, final long currentSize, final long totalSize, final long averageSpeed) {
        for (final GameDownloadListener listener : mListeners) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDownloadSizeChanged(downloadInfo.mPackageName,  currentSize, totalSize, averageSpeed);
                }
            });
        }
    }

    @Override
    public void onDownloadPaused(final DownloadInfo downloadInfo, final int finalStatus) {
        for (final GameDownloadListener listener : mListeners) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDownloadPaused(downloadInfo.mPackageName, finalStatus);
                }
            });
        }
    }

    private void checkMainProcess() {
    }
}
