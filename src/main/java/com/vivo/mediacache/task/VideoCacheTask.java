/*
 * Base for a task that caches one video URL into its own folder under the configured cache root,
 * leaving downloading, pausing and seeking to subclasses. The constructor takes the URLs, headers
 * and preload flag from the cache info, names the folder after the info's MD5 value, creates it if
 * absent and writes its absolute path back into the info. Subclasses advance mCurrentLength as
 * bytes arrive, and startTimerTask turns that into a speed for mVideoCacheTaskListener every 500
 * ms, so the listener must be set before the timer starts; cancelTimer stops it.
 */
package com.vivo.mediacache.task;

import com.vivo.mediacache.VideoCacheConfig;
import com.vivo.mediacache.listener.IVideoCacheTaskListener;
import com.vivo.mediacache.model.VideoCacheInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ThreadPoolExecutor;

public abstract class VideoCacheTask {
    protected static final int THREAD_COUNT = 3;
    //缓存任务下载缓冲区大小
    protected static final int BUFFER_SIZE = 4 * 1024;
    //播放器传递过来的header信息
    protected HashMap<String, String> mHeaders;
    protected final VideoCacheConfig mCacheConfig;
    protected final VideoCacheInfo mCacheInfo;
    //原始缓存url
    protected final String mUrl;
    //实际缓存url
    protected final String mFinalUrl;
    protected ThreadPoolExecutor mCacheExecutor;
    protected long mOldCacheLength;
    protected String mSaveName;
    protected File mSaveDir;
    //视频缓冲百分比数据回调
    protected IVideoCacheTaskListener mVideoCacheTaskListener;
    protected volatile boolean mVideoTaskSuspend = true;
    protected Timer mTimer;
    protected volatile boolean mIsPreloadTask = false;
    protected float mPercent = 0f;
    protected float mSpeed = 0f;
    protected long mCurrentLength;
    protected volatile boolean mProxyReady;

    /**
     * @param cacheConfig 业务层全局配置参数配置
     * @param cacheInfo 缓存任务信息
     */
    public VideoCacheTask(VideoCacheConfig cacheConfig, VideoCacheInfo cacheInfo, HashMap<String, String> headers) {
        mIsPreloadTask = cacheInfo.isPreload();
        mCacheConfig = cacheConfig;
        mCacheInfo = cacheInfo;
        mHeaders = headers;
        mUrl = cacheInfo.getUrl();
        mFinalUrl = cacheInfo.getFinalUrl();
        //缓存文档目录以资源文件MD5命名
        mSaveName = cacheInfo.getFileMd5();
        mSaveDir = new File(cacheConfig.getCacheRoot(), mSaveName);
        if (!mSaveDir.exists()) {
            // mkdir creates only this last directory level and its result is not checked.
            mSaveDir.mkdir();
        }
        cacheInfo.setSaveDir(mSaveDir.getAbsolutePath());
        mOldCacheLength = 0L;
    }

    /**
     * 开始异步缓存资源
     */
    public abstract void startCacheTask(long offset);

    /**
     * 开始异步缓存
     */
    public abstract void startCacheTask(IVideoCacheTaskListener videoCacheTaskListener);

    /**
     * 取消异步缓存
     */
    public abstract void pauseCacheTask();

    /**
     * seek到当前播放做在的位置 重新开始任务
     */
    public abstract void seekToCacheTask(long offset);

    public void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            // Clearing the field lets a later startTimerTask build a new Timer, since a cancelled
            // Timer cannot schedule again.
            mTimer = null;
        }
    }

    public boolean isPreloadTask() {
        return mIsPreloadTask;
    }

    public boolean isVideoTaskSuspend() {
        return mVideoTaskSuspend;
    }

    public void startTimerTask() {
        if (mTimer == null) {
            mTimer = new Timer();
            TimerTask speedTask = new TimerTask() {
                @Override
                public void run() {
                    // mOldCacheLength is the length at the last nonzero tick, so a length below it
                    // reports nothing.
                    if (mOldCacheLength <= mCurrentLength) {
                        //相隔500ms 缓存大小的变化量 *2
                        float speed = ((mCurrentLength - mOldCacheLength) * 1f) * 2;

                        //网速无变化计算当前网速的时候 将上一次缓存的网速/2 返给上层；
                        if (Math.abs(speed) < 0.001f) {
                            // mSpeed is not updated here, so every idle tick reports the same half
                            // of the last nonzero speed.
                            mVideoCacheTaskListener.onTaskSpeedChanged(mSpeed / 2);
                            return;
                        }
                        mVideoCacheTaskListener.onTaskSpeedChanged(speed);
                        mOldCacheLength = mCurrentLength;
                        mSpeed = speed;
                    }
                }
            };
            // Runs at once and then every 500 ms on the Timer's own thread, which is why the
            // shared fields read here are written by other threads.
            mTimer.schedule(speedTask, 0, 500);
        }
    }
}
