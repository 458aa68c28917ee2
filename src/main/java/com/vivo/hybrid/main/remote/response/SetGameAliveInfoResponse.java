/*
 * Maintains keep-alive registrations for running games. Request type 1 registers an AliveInfo
 * built from appId, pid and process name with GameAliveManager, and records sourcePkg as the
 * launch source in GameAppManager. Request type 2 removes the registration for appId.
 */
package com.vivo.hybrid.main.remote.response;

import android.content.Context;

import com.vivo.hybrid.game.runtime.apps.GameAppManager;

import lib.hybrid.runtime.game.alive.GameAliveManager;
import lib.hybrid.runtime.remote.Client;
import lib.hybrid.runtime.remote.request.Request;
import lib.hybrid.runtime.remote.request.annotation.ApiMethod;
import lib.hybrid.runtime.remote.request.annotation.ApiParam;

/**
 * 游戏保活接口
 */
public class SetGameAliveInfoResponse extends Response {

    public SetGameAliveInfoResponse(Context context, Request request, Client client) {
        super(context, request, client);
    }

    @ApiMethod
    public void setGameAliveInfo(@ApiParam(name = "appId", type = 1) String appId,
                                 @ApiParam(name = "requestType", type = 2) int request_type,
                                 @ApiParam(name = "pid", type = 2) int pid,
                                 @ApiParam(name = "pName", type = 1) String pName,
                                 @ApiParam(name = "sourcePkg", type = 1) String sourcePkg
    ) {
        // The type values come from IResponseCallBack; type 3 is defined there as well but matches
        // neither branch here.
        if (request_type == IResponseCallBack.request_type_1) {
            GameAliveManager.AliveInfo info = new GameAliveManager.AliveInfo(appId, pid, pName);
            // Each type 1 call builds a fresh AliveInfo and registers it, even for an appId seen
            // before.
            GameAliveManager.getInstance().register(getContext(), appId, info);
            GameAppManager.getInstance().addGameLaunchSource(appId, sourcePkg);
        } else if (request_type == IResponseCallBack.request_type_2) {
            GameAliveManager.getInstance().unregister(appId);
        }
        // 其他请求类型不做处理
    }
}
