/*
 * Opens the VTouch activity in the requested orientation and relays the JSON it reports back to
 * the client with code 0.
 */
package com.vivo.hybrid.main.remote.response;

import android.content.Context;

import com.vivo.hybrid.game.feature.privately.vtouch.Callback;
import com.vivo.hybrid.game.feature.privately.vtouch.VTouchManagerProxy;

import lib.hybrid.runtime.remote.Client;
import lib.hybrid.runtime.remote.request.Request;
import lib.hybrid.runtime.remote.request.annotation.ApiMethod;
import lib.hybrid.runtime.remote.request.annotation.ApiParam;

public class GameCardVTouchResponse extends Response {
    public GameCardVTouchResponse(Context context, Request request, Client responseHandler) {
        super(context, request, responseHandler);
    }

    @ApiMethod
    public void gameCardVTouch(@ApiParam(name = "orientation", type = 1) String orientation) {
        // setCallback is chained on the object that launchActivity returns, so the callback is
        // registered only after the launch call.
        VTouchManagerProxy.getInstance().launchActivity(orientation).setCallback(new Callback() {
            @Override
            public void vTouchCallback(String json) {
                callback(0, json);
            }
        });
    }
}
