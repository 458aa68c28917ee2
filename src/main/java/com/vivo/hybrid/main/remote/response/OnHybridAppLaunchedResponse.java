/*
 * Records when, and in which process, a hybrid app started, and then opens the management page.
 * The package name, launch timestamp and pid go to the AppLaunchRecorder singleton, which
 * ReloadGameResponse consults before scheduling a relaunch. Afterwards PageUtils.launchManage runs
 * and the caller gets SUCCESS.
 */
package com.vivo.hybrid.main.remote.response;

import android.content.Context;

import lib.hybrid.runtime.common.utils.PageUtils;
import lib.hybrid.runtime.remote.Client;
import lib.hybrid.runtime.remote.launch.AppLaunchRecorder;
import lib.hybrid.runtime.remote.request.Request;
import lib.hybrid.runtime.remote.request.annotation.ApiMethod;
import lib.hybrid.runtime.remote.request.annotation.ApiParam;
import util.Logger;

/**
 * 游戏启动后记录启动时间
 */
public class OnHybridAppLaunchedResponse extends Response {

    public static final String TAG = "UpdateAppLaunchTimeResponse";

    public OnHybridAppLaunchedResponse(Context context, Request request, Client client) {
        super(context, request, client);
    }

    @ApiMethod
    public void onHybridAppLaunched(@ApiParam(name = "packageName", notnull = true, type = 1) String packageName,
                                    @ApiParam(name = "launchTime", type = 5) long launchTime,
                                    @ApiParam(name = "pid", type = 2) int pid) {

        Logger.debug(TAG, "updateAppLaunchTime, packageName = " + packageName + ", launchTime = " + launchTime +",pid="+pid);

        // Recording comes before the page launch and the reply, so by the time the client sees
        // SUCCESS the recorder has already been called.
        AppLaunchRecorder.getInstance().record(packageName, launchTime, pid);
        PageUtils.launchManage(getContext());
        callback(SUCCESS, null);
    }
}
