/*
 * Remote API endpoint whose initHybridManager method takes no parameters and has an empty body, so
 * a call changes no state and sends no callback.
 */
package com.vivo.hybrid.main.remote.response;

import android.content.Context;

import lib.hybrid.runtime.remote.Client;
import lib.hybrid.runtime.remote.request.Request;
import lib.hybrid.runtime.remote.request.annotation.ApiMethod;

public class InitHybridManagerResponse extends Response {

    public InitHybridManagerResponse(Context context, Request request, Client client) {
        super(context, request, client);
    }

    @ApiMethod
    public void initHybridManager() {
    }
}
