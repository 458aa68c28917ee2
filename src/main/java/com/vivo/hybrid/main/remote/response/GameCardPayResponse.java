/*
 * Starts a payment through the shared PayManager with the app id, raw pay info and orientation,
 * and relays the payment result JSON to the client with code 0.
 */
package com.vivo.hybrid.main.remote.response;

import android.content.Context;

import lib.hybrid.runtime.remote.Client;
import lib.hybrid.runtime.remote.request.Request;
import lib.hybrid.runtime.remote.request.annotation.ApiMethod;
import lib.hybrid.runtime.remote.request.annotation.ApiParam;
import shared.hybrid.game.service.pay.PayCallback;
import shared.hybrid.game.service.pay.PayManager;
import util.Logger;

public class GameCardPayResponse extends Response {
    public static final String TAG = "GameCardPayResponse";

    public GameCardPayResponse(Context context, Request request, Client responseHandler) {
        super(context, request, responseHandler);
    }

    @ApiMethod
    public void gameCardPay(@ApiParam(name = "appId", type = 1) String appId,
                            @ApiParam(name = "payInfoRaw", type = 1) String payInfoRaw,
                            @ApiParam(name = "orientation", type = 1) String orientation) {
        Logger.info(TAG, "gameCardPay:  " + appId + ", orientation:" + orientation + ", payInfoRaw: " + payInfoRaw);
        PayManager payManager = PayManager.getInstance();
        payManager.pay(appId, payInfoRaw, orientation);
        // The result callback is set on the singleton only after pay returns, and this method
        // itself sends no reply.
        payManager.setCallback(new PayCallback() {
            @Override
            public void payCallback(String json) {
                callback(0, json);
            }
        });
    }
}
