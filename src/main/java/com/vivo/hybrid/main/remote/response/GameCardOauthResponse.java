package com.vivo.hybrid.main.remote.response;

import android.content.Context;

import com.vivo.hybrid.game.feature.service.account.AccountManagerProxy;
import com.vivo.hybrid.game.feature.service.account.Callback;

import shared.hybrid.game.remote.ResponseHandler;
import shared.hybrid.game.remote.request.RequestInfo;
import shared.hybrid.game.remote.request.annotation.Action;
import shared.hybrid.game.remote.request.annotation.Param;
import hybrid.common.log.util.Logger;

public class GameCardOauthResponse extends Response {
    public static final String TAG = "GameCardOauthResponse";

    public GameCardOauthResponse(Context context, RequestInfo request, ResponseHandler responseHandler) {
        super(context, request, responseHandler);
    }

    @Action
    public void gameCardOauth(@Param(name = "appId", type = 1) String appId,
                              @Param(name = "redirectUri", type = 1) String redirectUri,
                              @Param(name = "scope", type = 1) String scope,
                              @Param(name = "type", type = 1) String type,
                              @Param(name = "state", type = 1) String state,
                              @Param(name = "orientation", type = 1) String orientation) {
        Logger.info(TAG, "OauthResponse:  " + appId + "  " + redirectUri + "  " + scope + "  " + type + " " + state + " " + orientation);
        // The callback is registered only after the launch call and lives on a shared singleton. A
        // later request replaces it, so only the latest caller receives the code 0 JSON reply.
        AccountManagerProxy.getInstance().launchActivity(appId, redirectUri, scope, type, state, orientation);
        AccountManagerProxy.getInstance().setCallback(new Callback() {
            @Override
            public void onOauthCallback(String json) {
                callback(0, json);
            }
        });
    }
}
