/*
 * Forwards a game logout event for a real-name account to a remote service. The five request
 * strings are copied into a map under their request names, including any that arrive null. The map
 * and a fixed endpoint are passed to UnionSdkMileRex.loadData along with a parser that maps every
 * body to null.
 */
package com.vivo.hybrid.main.remote.response;

import android.content.Context;

import com.vivo.hybrid.game.runtime.realname.RealNameManager;
import com.vivo.hybrid.game.runtime.realname.data.DataLoader;
import com.vivo.hybrid.game.runtime.realname.data.UnionDataParser;
import com.vivo.hybrid.game.runtime.realname.data.UnionSdkMileRex;

import lib.platform.runtime.base.net.ResponseWrapper;
import lib.hybrid.runtime.remote.Client;
import lib.hybrid.runtime.remote.request.Request;
import lib.hybrid.runtime.remote.request.annotation.ApiMethod;
import lib.hybrid.runtime.remote.request.annotation.ApiParam;

import java.util.HashMap;

import org.json.JSONObject;

public class RealnameLogoutResponse extends Response {

    public RealnameLogoutResponse(Context context, Request request, Client client) {
        super(context, request, client);
    }

    @ApiMethod
    public void realnameLogout(@ApiParam(name = "openId", type = 1) String openId,
                               @ApiParam(name = "uuid", type = 1) String uuid,
                               @ApiParam(name = "gamePackage", type = 1) String gamePackage,
                               @ApiParam(name = "playDuration", type = 1) String playDuration,
                               @ApiParam(name = "accountType", type = 1) String accountType) {
        // A new loader is created for each call and is bound to this response's context.
        UnionSdkMileRex unionSdkMileRex = new UnionSdkMileRex(getContext());
        // HashMap accepts null values, so a missing argument is stored as a null entry rather than
        // rejected.
        HashMap<String, String> params = new HashMap<>();
        params.put("openId", openId);
        params.put("uuid", uuid);
        params.put("gamePackage", gamePackage);
        params.put("playDuration", playDuration);
        params.put("accountType", accountType);
        RealNameManager.getInstance();
        unionSdkMileRex.loadData("https://joint-account.hybrid.example/account-event/qgame/game-logout", params, new UnionDataParser<Void>() {
            @Override
            public Void parse(JSONObject jsonObject) {
                return null;
            }
        }, new DataLoader.DataLoadedCallback<Void>() {
            @Override
            public void onFailure(ResponseWrapper<Void> result) {

            }

            @Override
            public void onSuccess(ResponseWrapper<Void> result) {

            }
        }, 1);
    }
}
