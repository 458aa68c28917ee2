/*
 * Validates a request naming a game and an app. Only the one hard-coded calling package is
 * accepted, and any other caller gets ERR_EXECUTE. An empty package or app name is rejected with
 * ERR_PARAM_ILLEGAL.
 */
package com.vivo.hybrid.main.remote.response;

import android.content.Context;
import android.text.TextUtils;

import lib.hybrid.runtime.remote.Client;
import lib.hybrid.runtime.remote.request.Request;
import lib.hybrid.runtime.remote.request.annotation.ApiMethod;
import lib.hybrid.runtime.remote.request.annotation.ApiParam;

/**
 * 打开虚拟手柄
 */
public class OpenVTouchResponse extends Response {

    public OpenVTouchResponse(Context context, Request request, Client client) {
        super(context, request, client);
    }

    @ApiMethod
    public void openVTouch(@ApiParam(name = "pkgName", type = 1) String packageName,
                                    @ApiParam(name = "appName", type = 1) String appName) {
        if (!"com.vivo.minigamecenter".equals(getRequest().getCallingPkg())) {
            callback(ERR_EXECUTE, "no permission");
            return;
        }

        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(appName)) {
            callback(ERR_PARAM_ILLEGAL, "lack of packageName argument");
            return;
        }

    }

}
