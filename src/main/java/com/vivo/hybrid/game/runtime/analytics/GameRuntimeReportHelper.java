/*
 * Collects runtime metrics while a game runs and sends them as analytics events. Callers push
 * frame rates and network request outcomes through calAvgFps and increaseRequest. Memory is
 * sampled on a WorkerThread by a self-rescheduling runnable, which startRecordMemory arms and
 * stopRecordMemory cancels. All collection is gated by the shared mIsRunning flag, so nothing is
 * counted before startRecordMemory or after reportRuntimeEventWithGameStop clears it. That stop
 * method averages and sends each accumulated metric, then resets the accumulators for the next
 * session.
 */
package com.vivo.hybrid.game.runtime.analytics;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import com.vivo.hybrid.game.jsruntime.GameRuntime;
import com.vivo.hybrid.game.runtime.hapjs.model.AppInfo;
import com.vivo.hybrid.game.runtime.hapjs.statistics.Source;
import com.vivo.hybrid.game.runtime.hapjs.tm.WorkerThread;

import util.Logger;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class GameRuntimeReportHelper{
    public static final String TAG = "GameRuntimeReportHelper";

    /**
     * Holder idiom: the single instance is built the first time getInstance touches this nested
     * class, and class initialization guarantees it is built once.
     */
    private static class GameTecIndexReportHelperHolder {
        public static final GameRuntimeReportHelper INSTANCE = new GameRuntimeReportHelper();

    }

    public static final Double MEMORY_LIMIT = 0.8;
    /**
     * Sum and count of accepted FPS samples; their integer quotient is the average reported on
     * stop.
     */
    public long mTotalFps = 0;
    public long mFpsCount = 0;
    public long mDownloadCount = 0;
    public long mDownloadSuccessCount = 0;
    public long mUploadCount = 0;
    public long mUploadSuccessCount = 0;
    public long mRequestCount = 0;
    public long mRequestSuccessCount = 0;
    // 应用程序占用的内存（以M为单位）
    public long mTotalMemory = 0;
    /**
     * Previous running maximum PSS and previous minimum available memory, in MB, carried between
     * samples so the peak and the low point persist across calls to setCurrentMemoryValue.
     */
    public long mLastRecordMemory = 0;
    public long mLastFreeMemory = 0;
    public long mMaxMemory = 0;
    public long mFreeMemory = 0;
    public long mMemCount = 0;
    /**
     * Set by startRecordMemory and cleared on game stop; while false, the FPS and request counters
     * ignore input and the memory runnable stops rescheduling.
     */
    public AtomicBoolean mIsRunning = new AtomicBoolean(false);

    /**
     * Takes one memory sample, then posts itself again 60 s later. The chain ends when mIsRunning
     * is false or when stopRecordMemory removes the pending post.
     */
    public Runnable mMemoryRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mIsRunning.get()) {
                return;
            }
            getUsedMemory();
            WorkerThread.runDelay(mMemoryRunnable, 60 * 1000L);
        }
    };

    public Context mContext;

    public static GameRuntimeReportHelper getInstance() {
        return GameTecIndexReportHelperHolder.INSTANCE;
    }


    public void calAvgFps(long fps) {
        if (!mIsRunning.get()) {
            return;
        }
        // Only samples from 1 to 63 count; zero, negative and larger values are dropped without
        // touching the sum or the count.
        if (fps > 0 && fps <= 63L) {
            mTotalFps += fps;
            mFpsCount++;
        }
    }

    public void increaseRequest(int type) {
        if (!mIsRunning.get()) {
            return;
        }
        // Type codes: 0 download, 1 download success, 2 upload, 3 upload success, 4 request, 5
        // request success; any other value is ignored.
        switch (type) {
            case 0:
                mDownloadCount++;
                break;
            case 1:
                mDownloadSuccessCount++;
                break;
            case 2:
                mUploadCount++;
                break;
            case 3:
                mUploadSuccessCount++;
                break;
            case 4:
                mRequestCount++;
                break;
            case 5:
                mRequestSuccessCount++;
                break;
            default:
                break;
        }
    }

    /**
     * 启动时上报游戏黑屏时间
     * 包名、版本号、来源包名、来源类型等信息
     */
    public void reportBlackTime(Context context, boolean isRunning) {
        // The black-time event is sent only when the caller passes isRunning as false.
        if (!isRunning) {
            GameRuntimeReportHelper.reportGameBlackTime(context);
        }
    }

    /**
     * onActivityStop上报游戏平均帧率、内存情况、网络请求情况
     *
     */
    public void reportRuntimeEventWithGameStop(Context context) {
        // Cleared first so that no further FPS, request or memory samples land while the
        // accumulators are read and reset.
        mIsRunning.set(false);
        // 上报平均帧率
        Logger.debug(TAG, "onActivityStop mTotalFps: " + mTotalFps + " mFpsCount: " + mFpsCount);
        // The average needs more than 60 samples, e.g. a total of 3000 over 100 samples reports
        // 30; sums from 60 or fewer samples are discarded but still reset below.
        if (mTotalFps > 0 && mFpsCount > 60) {
            long avgFps = mTotalFps / mFpsCount;
            GameRuntimeReportHelper.reportGameFps(context, avgFps, mFpsCount);
        }
        mTotalFps = 0;
        mFpsCount = 0;
        // 上报网络请求情况
        Logger.debug(TAG, "onActivityStop mDownloadCount: " + mDownloadCount + " mDownloadSuccessCount: "
                + mDownloadSuccessCount + " mUploadCount:" + mUploadCount + " mUploadSuccessCount:"
                + mUploadSuccessCount);
        // Sent if any of the three attempt counters is nonzero; the counters are reset only on
        // this path.
        if (mUploadCount > 0 || mDownloadCount > 0 || mRequestCount > 0) {
            GameRuntimeReportHelper.reportGameRequestResult(context, mDownloadCount, mDownloadSuccessCount,
                    mUploadCount, mUploadSuccessCount, mRequestCount, mRequestSuccessCount);
            mDownloadCount = 0;
            mDownloadSuccessCount = 0;
            mUploadCount = 0;
            mUploadSuccessCount = 0;
            mRequestCount = 0;
            mRequestSuccessCount = 0;
        }
        // 上报内存情况
        stopRecordMemory(context);
    }

    /**
     * 游戏启动时开始采集内存，首次延迟30s，之后每60s采集一次
     */
    public void startRecordMemory(Context context) {
        Logger.debug(TAG, "startRecordMemory");
        // A second start during an active session does nothing, so the memory chain is never
        // posted twice.
        if (mIsRunning.get()) {
            return;
        }
        // A null context leaves mIsRunning false, so FPS and request collection stay off as well.
        if (context == null) {
            return;
        }
        mIsRunning.set(true);
        // 第一次延迟30s
        mContext = context;
        WorkerThread.runDelay(mMemoryRunnable, 30 * 1000L);
    }

    /**
     * Shares the instance lock with setCurrentMemoryValue, so a sample in progress cannot
     * interleave with this report and reset.
     */
    public synchronized void stopRecordMemory(Context context) {
        Logger.debug(TAG, "stopRecordMemory");
        WorkerThread.removeCallbacks(mMemoryRunnable);
        // With no samples taken, nothing is sent and the memory fields keep their values.
        if (mTotalMemory <= 0 || mMemCount <= 0) {
            return;
        }
        // The average is integer division of summed PSS by the sample count, e.g. 670 MB over 3
        // samples gives 223.
        GameRuntimeReportHelper.reportGameMemory(context, mTotalMemory / mMemCount, mMaxMemory, mFreeMemory);
        mTotalMemory = 0;
        mMemCount = 0;
        mLastRecordMemory = 0;
        mLastFreeMemory = 0;
        mMaxMemory = 0;
        mFreeMemory = 0;
    }

    /**
     * The static report methods share one base map: package and rpk_version come from the current
     * AppInfo, and source_pkg and source_type come from the start Source. Each pair is omitted
     * when its object is null, and then the event-specific values are added.
     */
    public static void reportGameFps(Context context, long fps, long count) {
        final AppInfo appInfo = GameRuntime.getInstance().getAppInfo();
        final Source startSource = GameRuntime.getInstance().getStartSource();

        HashMap<String, String> params = new HashMap<>();
        if (appInfo != null) {
            params.put("package", appInfo.getPackage());
            params.put("rpk_version", String.valueOf(appInfo.getVersionCode()));
        }

        if (startSource != null) {
            params.put("source_pkg", startSource.getPackageName());
            params.put("source_type", startSource.getType());
        }
        params.put("fps", String.valueOf(fps));
        // The time key carries the number of FPS samples the average was built from.
        params.put("time", String.valueOf(count));

        Logger.debug(TAG, "reportGameFps" + params.toString());
        GameReportHelper.reportSingle(context, "00120|068", params, false);
    }

    public static void reportGameMemory(Context context, long avgMemory, long maxMemory, long freeMemory) {
        final AppInfo appInfo = GameRuntime.getInstance().getAppInfo();
        final Source startSource = GameRuntime.getInstance().getStartSource();

        HashMap<String, String> params = new HashMap<>();
        if (appInfo != null) {
            params.put("package", appInfo.getPackage());
            params.put("rpk_version", String.valueOf(appInfo.getVersionCode()));
        }

        if (startSource != null) {
            params.put("source_pkg", startSource.getPackageName());
            params.put("source_type", startSource.getType());
        }
        params.put("avg_memory", String.valueOf(avgMemory));
        params.put("max_memory", String.valueOf(maxMemory));
        params.put("available_memory", String.valueOf(freeMemory));

        Logger.debug(TAG, "reportGameMemory" + params.toString());
        GameReportHelper.reportSingle(context, "00134|068", params, false);
    }

    public static void reportGameRequestResult(Context context, long download_cnt, long download_suc_cnt,
                                               long upload_cnt, long upload_suc_cnt, long request_cnt, long request_suc_cnt) {
        final AppInfo appInfo = GameRuntime.getInstance().getAppInfo();
        final Source startSource = GameRuntime.getInstance().getStartSource();

        HashMap<String, String> params = new HashMap<>();
        if (appInfo != null) {
            params.put("package", appInfo.getPackage());
            params.put("rpk_version", String.valueOf(appInfo.getVersionCode()));
        }

        if (startSource != null) {
            params.put("source_pkg", startSource.getPackageName());
            params.put("source_type", startSource.getType());
        }
        // 自身下载次数及成功次数
        params.put("download_cnt", String.valueOf(download_cnt));
        params.put("download_suc_cnt", String.valueOf(download_suc_cnt));
        // 自身上传次数及成功次数
        params.put("upload_cnt", String.valueOf(upload_cnt));
        params.put("upload_suc_cnt", String.valueOf(upload_suc_cnt));
        // 自身请求次数及成功次数
        params.put("request_cnt", String.valueOf(request_cnt));
        params.put("request_suc_cnt", String.valueOf(request_suc_cnt));

        Logger.debug(TAG, "reportGameRequestResult" + params.toString());
        GameReportHelper.reportSingle(context, "00122|068", params, false);
    }

    public static void reportGameBlackTime(Context context) {
        final AppInfo appInfo = GameRuntime.getInstance().getAppInfo();
        final Source startSource = GameRuntime.getInstance().getStartSource();

        HashMap<String, String> params = new HashMap<>();
        if (appInfo != null) {
            params.put("package", appInfo.getPackage());
            params.put("rpk_version", String.valueOf(appInfo.getVersionCode()));
        }

        if (startSource != null) {
            params.put("source_pkg", startSource.getPackageName());
            params.put("source_type", startSource.getType());
        }

        Logger.debug(TAG, "reportGameBlackTime" + params.toString());
        GameReportHelper.reportSingle(context, "00121|068", params, false);
    }

    /**
     * Adds one sample in MB. PSS is summed and folded into a running maximum, and available memory
     * into a running minimum. E.g. PSS readings of 200, 250 and 220 give a total of 670, a count
     * of 3 and a max of 250; available readings of 1500, 1200 and 1400 give a min of 1200.
     */
    private synchronized void setCurrentMemoryValue(long mem, long freeMem) {
        mTotalMemory += mem;
        mMemCount++;
        mMaxMemory = Math.max(mem, mLastRecordMemory);
        mFreeMemory = freeMem;
        // Zero means there has been no earlier sample since the last reset, so the first reading
        // is taken as is.
        if (mLastFreeMemory > 0) {
            mFreeMemory = Math.min(freeMem, mLastFreeMemory);
        }
        mLastFreeMemory = mFreeMemory;
        mLastRecordMemory = mMaxMemory;
        Logger.debug(TAG, "mTotalMemory:" + mTotalMemory + " mMaxMemory:" + mMaxMemory + " mFreeMemory:" + mFreeMemory);
    }

    /**
     * Reads the device's available memory and this process's total PSS, converts both to MB and
     * records them as one sample; a null context or ActivityManager skips the sample.
     */
    private void getUsedMemory() {
        if (null == mContext) {
            return;
        }
        Logger.debug(TAG, "getUsedMemory");
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return;
        }
        try {
            ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(outInfo);
            // 获取手机可用内存大小
            long availMem = outInfo.availMem / 0x100000L;

            // Only this process's pid is queried, so the loop sees one entry; getTotalPss is in
            // kB, and dividing by 1024 gives MB.
            long pss = 0;
            Debug.MemoryInfo[] memInfo = am.getProcessMemoryInfo(new int[]{android.os.Process.myPid()});
            for (Debug.MemoryInfo minfo : memInfo) {
                pss = minfo.getTotalPss() / 1024;
            }
            setCurrentMemoryValue(pss, availMem);
        } catch (Exception e) {
            Logger.warn(TAG, "getUsedMemory occured Exception!");
        }
    }

}
