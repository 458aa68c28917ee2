/*
 * Starts the account OAuth activity for a game card with the request's app id, redirect URI,
 * scope, type, state and orientation, then relays the result JSON to the client with code 0.
 */
package com.vivo.hybrid.main.remote.response;

import android.content.Context;

import com.vivo.hybrid.game.feature.service.account.AccountManagerProxy;
import com.vivo.hybrid.game.feature.service.account.Callback;

import lib.hybrid.runtime.remote.Client;
import lib.hybrid.runtime.remote.request.Request;
import lib.hybrid.runtime.remote.request.annotation.ApiMethod;
import lib.hybrid.runtime.remote.request.annotation.ApiParam;
import util.Logger;

public class GameCardOauthResponse extends Response {
    public static final String TAG = "GameCardOauthResponse";

    public GameCardOauthResponse(Context context, Request request, Client responseHandler) {
        super(context, request, responseHandler);
    }

    @ApiMethod
    public void gameCardOauth(@ApiParam(name = "appId", type = 1) String appId,
                              @ApiParam(name = "redirectUri", type = 1) String redirectUri,
                              @ApiParam(name = "scope", type = 1) String scope,
                              @ApiParam(name = "type", type = 1) String type,
                              @ApiParam(name = "state", type = 1) String state,
                              @ApiParam(name = "orientation", type = 1) String orientation) {
        Logger.info(TAG, "OauthResponse:  " + appId + "  " + redirectUri + "  " + scope + "  " + type + " " + state + " " + orientation);
        AccountManagerProxy.getInstance().launchActivity(appId, redirectUri, scope, type, state, orientation);
        // The callback is registered on the shared proxy instance after launchActivity returns.
        // Each JSON it receives is sent back unchanged as a code 0 reply.
        AccountManagerProxy.getInstance().setCallback(new Callback() {
            @Override
            public void onOauthCallback(String json) {
                callback(0, json);
            }
        });
    }
}
