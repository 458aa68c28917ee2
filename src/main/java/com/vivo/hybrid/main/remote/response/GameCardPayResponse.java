package com.vivo.hybrid.main.remote.response;

import android.content.Context;

import shared.hybrid.game.remote.ResponseHandler;
import shared.hybrid.game.remote.request.RequestInfo;
import shared.hybrid.game.remote.request.annotation.Action;
import shared.hybrid.game.remote.request.annotation.Param;
import shared.hybrid.game.service.pay.PayCallback;
import shared.hybrid.game.service.pay.PayManager;
import hybrid.common.log.util.Logger;

public class GameCardPayResponse extends Response {
    public static final String TAG = "GameCardPayResponse";

    public GameCardPayResponse(Context context, RequestInfo request, ResponseHandler responseHandler) {
        super(context, request, responseHandler);
    }

    @Action
    public void gameCardPay(@Param(name = "appId", type = 1) String appId,
                            @Param(name = "payInfoRaw", type = 1) String payInfoRaw,
                            @Param(name = "orientation", type = 1) String orientation) {
        Logger.info(TAG, "gameCardPay:  " + appId + ", orientation:" + orientation + ", payInfoRaw: " + payInfoRaw);
        PayManager payManager = PayManager.getInstance();
        // Payment starts before the callback is set. The callback is held by the PayManager
        // singleton, so a newer request replaces it. Replies code 0 with the result JSON.
        payManager.pay(appId, payInfoRaw, orientation);
        payManager.setCallback(new PayCallback() {
            @Override
            public void payCallback(String json) {
                callback(0, json);
            }
        });
    }
}
