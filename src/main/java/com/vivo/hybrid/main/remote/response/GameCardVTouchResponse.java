package com.vivo.hybrid.main.remote.response;

import android.content.Context;

import com.vivo.hybrid.game.feature.privately.vtouch.Callback;
import com.vivo.hybrid.game.feature.privately.vtouch.VTouchManagerProxy;

import shared.hybrid.game.remote.ResponseHandler;
import shared.hybrid.game.remote.request.RequestInfo;
import shared.hybrid.game.remote.request.annotation.Action;
import shared.hybrid.game.remote.request.annotation.Param;

public class GameCardVTouchResponse extends Response {
    public GameCardVTouchResponse(Context context, RequestInfo request, ResponseHandler responseHandler) {
        super(context, request, responseHandler);
    }

    @Action
    public void gameCardVTouch(@Param(name = "orientation", type = 1) String orientation) {
        // The callback is set on the object returned by launchActivity. The vTouch JSON is passed
        // back with code 0.
        VTouchManagerProxy.getInstance().launchActivity(orientation).setCallback(new Callback() {
            @Override
            public void vTouchCallback(String json) {
                callback(0, json);
            }
        });
    }
}
