/*
 * Handles a remote request to open a page of a hybrid app. It records the caller's package and the
 * requested type as the launch source, then posts the launch through AppLauncher to the UI thread.
 * The reply with code 0 is sent right after posting, so it carries no outcome of the launch
 * itself.
 */
package com.vivo.hybrid.main.remote.response;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.hybrid.game.runtime.hapjs.statistics.Source;

import base.hybrid.core.remote.AppLauncher;
import lib.hybrid.runtime.remote.request.Request;
import lib.hybrid.runtime.remote.Client;
import lib.hybrid.runtime.remote.request.annotation.ApiParam;
import lib.hybrid.runtime.remote.request.annotation.ApiMethod;
import util.Logger;

public class StartHybridAppResponse extends Response{

    public static final String TAG = "StartHybridAppResponse";
    public static final String CHANNEL_SDK = "sdk";
    public static final int SERVER_TEST = 1;
    public static final int SERVER_FTP = 2;

    public StartHybridAppResponse(Context context, Request request, Client callback) {
        super(context, request, callback);
    }

    @ApiMethod
    public void startHybridPage(
            @ApiParam(name = "packageName", notnull = true, type = 1) final String pkgName,
            @ApiParam(name = "path", type = 1) final String path,
            @ApiParam(name = "type", type = 1) final String type,
            @ApiParam(name = "mode", type = 2) int mode,
            @ApiParam(name = "debug_server", type = 2) int debugServer) {

        // Read here, outside the runnable, so the posted code uses the calling package of this
        // request.
        final String callingPkg = getRequest().getCallingPackage();
        Logger.d(TAG, "startHybridPage, pkgName = " + pkgName + ", path = " + path + ", type = " + type);

        // Non-positive modes fall back to mode 1
        final int runMode = mode > 0 ? mode : 1;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Source source = new Source();
                source.setPackageName(callingPkg);
                source.setType(type);
                // A null or empty type falls back to "sdk", so a caller that passes no type is
                // recorded with the same value as the internal channel.
                if (TextUtils.isEmpty(source.getType())) {
                    source.setType(CHANNEL_SDK);
                }
                source.putInternal("channel", CHANNEL_SDK);

                Bundle extra = new Bundle();
                extra.putInt("EXTRA_MODE", runMode);

                AppLauncher.launch(getContext(), pkgName, path, source, extra);
            }
        });

        // No payload is returned, and the reply does not wait for the posted launch.
        callback(0, null);
    }

}
