/*
 * Records the outcome of a game launch reported by a remote client. The source string is parsed
 * into a Source and enriched with the installed version of the package that started the launch.
 * That Source is handed to LaunchStatistics.report together with the status, error code, timing
 * and rpk version, and the client then gets SUCCESS.
 */
package com.vivo.hybrid.main.remote.response;

import android.content.Context;

import com.vivo.hybrid.game.runtime.hapjs.statistics.Source;

import lib.hybrid.runtime.common.utils.VersionUtils;
import lib.hybrid.runtime.remote.Client;
import lib.hybrid.runtime.remote.request.Request;
import lib.hybrid.runtime.remote.request.annotation.ApiMethod;
import lib.hybrid.runtime.remote.request.annotation.ApiParam;
import lib.hybrid.runtime.remote.statistics.LaunchStatistics;
import util.Logger;

/**
 * 游戏启动结果通知
 */
public class OnAppLaunchResultResponse extends Response {

    public static final String TAG = "OnAppLaunchResponse";
    /**
     * Holds the same Context that the base class also stores as mContext.
     */
    public Context context;

    public OnAppLaunchResultResponse(Context context, Request request, Client client) {
        super(context, request, client);
        this.context = context;
    }

    @ApiMethod
    public void onAppLaunchResult(@ApiParam(name = "packageName", notnull = true, type = 1) String packageName,
                                @ApiParam(name = "success", type = 3) boolean success,
                                @ApiParam(name = "errorCode", type = 2) int errorCode,
                                @ApiParam(name = "source", type = 1) String source,
                                @ApiParam(name = "startTime", type = 5) long startTime,
                                @ApiParam(name = "duration", type = 5) long duration,
                                @ApiParam(name = "rpkVersion", type = 1) String rpkVersion) {

        Logger.debug(TAG, "onHybridAppLaunched, packageName = " + packageName + ", success = " + success + ", " +
                "errorCode = " + errorCode + ", source = " + source + ", startTime = " + startTime + ", duration = " +
                duration + ", rpkVersion = " + rpkVersion);

        // When fromJson yields null, the version extra is skipped and a null Source is passed on
        // to the report.
        Source sourceObj = Source.fromJson(source);
        if (sourceObj != null) {
            // The version is looked up for the package named inside the source, not for the
            // launched game's packageName.
            sourceObj.putExtra("source_version", VersionUtils.getVersion(context, sourceObj.getPackageName()));
        }

        LaunchStatistics.report(packageName, rpkVersion, sourceObj, success, errorCode, startTime, duration);
        callback(SUCCESS, null);
    }
}
