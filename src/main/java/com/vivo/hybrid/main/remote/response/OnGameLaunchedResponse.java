/*
 * Prepares runtime state once a game reports a successful launch. It clears whatever
 * GameStateManager holds, initializes image loading through FrescoUtils with this context, and
 * only then replies SUCCESS.
 */
package com.vivo.hybrid.main.remote.response;

import android.content.Context;

import com.vivo.hybrid.game.runtime.hapjs.common.utils.FrescoUtils;

import lib.hybrid.runtime.game.GameStateManager;
import lib.hybrid.runtime.remote.Client;
import lib.hybrid.runtime.remote.request.Request;
import lib.hybrid.runtime.remote.request.annotation.ApiMethod;
import lib.hybrid.runtime.remote.request.annotation.ApiParam;

/**
 * 游戏启动成功后的初始化
 */
public class OnGameLaunchedResponse extends Response {

    public static final String TAG = "OnGameLaunchedResponse";

    public OnGameLaunchedResponse(Context context, Request request, Client client) {
        super(context, request, client);
    }

    @ApiMethod
    public void onGameLaunched(@ApiParam(name = "packageName", notnull = true, type = 1) String packageName) {

        GameStateManager.getInstance().clearState();
        FrescoUtils.initialize(getContext());
        callback(SUCCESS, null);

    }
}
