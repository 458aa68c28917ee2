/*
 * Relaunches a game once its old process has exited. A request for a package known to
 * AppLaunchRecorder schedules a main-thread message after FIRST_DELAY_TIME. Each time the message
 * fires, a still-running processId causes another RETRY_DELAY_TIME wait while retries remain.
 * Otherwise the game is launched through AppLauncher with its install source.
 */
package com.vivo.hybrid.main.remote.response;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.vivo.hybrid.game.runtime.distribution.GameDistributionManager;
import com.vivo.hybrid.game.runtime.hapjs.statistics.Source;

import base.hybrid.core.remote.AppLauncher;
import lib.hybrid.runtime.remote.Client;
import lib.hybrid.runtime.remote.launch.AppLaunchRecorder;
import lib.hybrid.runtime.remote.request.Request;
import lib.hybrid.runtime.remote.request.annotation.ApiMethod;
import lib.hybrid.runtime.remote.request.annotation.ApiParam;
import util.Logger;

import java.util.List;

/**
 * 应用重启
 */
public class ReloadGameResponse extends Response {
    public static final String TAG = "ReloadGameResponse";

    /**
     * This field shadows Response.mHandler, so runOnUiThread builds and uses a different handler.
     */
    public Handler mHandler;
    /**
     * Counts the pid checks left before launching regardless, and is reset to MAX_RETRY_COUNT on
     * every request.
     */
    public int mRetryCount;
    public static final int MSG_RETRY = 1001;
    public static final int FIRST_DELAY_TIME = 500;
    public static final int RETRY_DELAY_TIME = 500;
    public static final int MAX_RETRY_COUNT = 3;

    public ReloadGameResponse(Context context, Request request, Client client) {
        super(context, request, client);
    }

    @ApiMethod
    public void reloadGame(@ApiParam(name = "packageName", notnull = true, type = 1) String packageName,
                           @ApiParam(name = "processId", type = 2) int processId,
                           @ApiParam(name = "needClearData", type = 3) boolean needClearData) {
        Logger.debug(TAG, "reloadGame, packageName = " + packageName + " , processId = " + processId + ", " +
                "needClearData=" + needClearData);
        final String rpkPkgName = packageName;
        if (AppLaunchRecorder.getInstance().getAppItem(packageName) == null) {
            return;
        }
        if (mHandler == null) {
            // The handler is created once per instance, on the first call, so the anonymous class
            // keeps the packageName and processId captured from that call.
            mHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == MSG_RETRY) {
                        // 游戏进程仍存活时延迟重试，等待其退出后再重新启动
                        if (mRetryCount > 0 && isRunningTaskExist(getContext(), processId)) {
                            Logger.debug(TAG, "reloadGame, isRunningTaskExist  processId = " + processId + " ," +
                                    " mRetryCount = " + mRetryCount);
                            mHandler.removeMessages(MSG_RETRY);
                            mHandler.sendEmptyMessageDelayed(MSG_RETRY, RETRY_DELAY_TIME);
                            // Worked timeline with MAX_RETRY_COUNT 3 and the process alive
                            // throughout: the checks at 500, 1000 and 1500 ms reschedule and drop
                            // the count to 2, 1 and 0. At 2000 ms the count is 0 and the game is
                            // launched even if the pid still runs.
                            mRetryCount--;
                        } else {
                            // A missing install source is replaced by an empty Source so the
                            // launch still goes ahead.
                            Source source = GameDistributionManager.getInstance().getInstallSource(rpkPkgName);
                            if (source == null) {
                                source = new Source();
                            }
                            Logger.info("ReloadGameResponse", "source :" + source.toString());
                            AppLauncher.launch(getContext(), rpkPkgName, "", source, null);
                            mHandler.removeMessages(MSG_RETRY);
                        }
                    }
                }
            };
        }
        // Resetting the count and removing pending messages makes a repeated request restart the
        // whole wait rather than queue a second launch.
        mRetryCount = MAX_RETRY_COUNT;
        mHandler.removeMessages(MSG_RETRY);
        mHandler.sendEmptyMessageDelayed(MSG_RETRY, FIRST_DELAY_TIME);
    }

    /**
     * Does a linear scan of ActivityManager.getRunningAppProcesses for a matching pid, and treats
     * a null list as not running.
     */
    public static boolean isRunningTaskExist(Context context, int pid) {
        android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context
                .ACTIVITY_SERVICE);
        List<android.app.ActivityManager.RunningAppProcessInfo> infos = am
                .getRunningAppProcesses();
        if (infos == null) {
            return false;
        }

        for (android.app.ActivityManager.RunningAppProcessInfo info : infos) {
            if (info.pid == pid) {
                return true;
            }
        }
        return false;
    }
}
