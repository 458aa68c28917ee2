/*
 * Forwards a runtime exception notice from a running app to launch statistics. The required
 * package name, the current page (received as currentPage but held in header) and the rpk version
 * are logged. They are then passed unchanged to LaunchStatistics.report, after which the caller
 * receives SUCCESS.
 */
package com.vivo.hybrid.main.remote.response;

import android.content.Context;

import lib.hybrid.runtime.remote.Client;
import lib.hybrid.runtime.remote.request.Request;
import lib.hybrid.runtime.remote.request.annotation.ApiMethod;
import lib.hybrid.runtime.remote.request.annotation.ApiParam;
import util.Logger;
import lib.hybrid.runtime.remote.statistics.LaunchStatistics;

/**
 * 应用运行异常上报
 */
public class OnAppExceptionResponse extends Response {

    public static final String TAG = "OnAppExceptionResponse";

    public OnAppExceptionResponse(Context context, Request request, Client client) {
        super(context, request, client);
    }

    @ApiMethod
    public void onAppException(@ApiParam(name = "packageName", notnull = true, type = 1) String packageName,
                               @ApiParam(name = "currentPage", type = 1) String header,
                               @ApiParam(name = "rpkVersion", type = 1) String rpkVersion) {

        Logger.debug(TAG, "onHybridAppLaunchFailed, packageName = " + packageName + ", currentPage = " + header +
                ", rpkVersion = " + rpkVersion);

        // This three-string overload is separate from the seven-argument one that
        // OnAppLaunchResultResponse uses for launch outcomes.
        LaunchStatistics.report(packageName,
                header,
                rpkVersion);

        callback(SUCCESS, null);
    }
}
