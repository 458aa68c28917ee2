/*
 * Returns the application id for a package that may be a game-card name. The name is first mapped
 * to the real package. If it is a game card, GameCardManager's item is checked for a cached id and
 * key. Otherwise, or when the cache is incomplete, GameAppManager requests the id for the real
 * package asynchronously.
 */
package com.vivo.hybrid.main.remote.response;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.hybrid.game.card.GameCardManager;
import com.vivo.hybrid.game.runtime.apps.GameAppManager;
import com.vivo.hybrid.game.runtime.hapjs.common.utils.GameCardUtils;
import com.vivo.hybrid.game.runtime.model.GameItem;

import lib.hybrid.runtime.remote.request.annotation.ApiParam;
import lib.hybrid.runtime.remote.request.annotation.ApiMethod;
import lib.hybrid.runtime.remote.request.Request;
import lib.hybrid.runtime.remote.Client;

import org.json.JSONException;
import org.json.JSONObject;

public class GetGameCardIdResponse extends Response {

    public GetGameCardIdResponse(Context context, Request request, Client session) {
        super(context, request, session);
    }

    @ApiMethod
    public void getGameCardId(@ApiParam(name = "pkg", type = 1) String pkg) {
        // 取卡片对应的真实包名
        String realPackageName = GameCardUtils.getRealPackageName(pkg);
        GameItem gameItem = null;
        // For packages that are not cards, gameItem stays null, so the code always takes the
        // asynchronous request path below.
        if (GameCardUtils.isGameCard(pkg)) {
            gameItem = GameCardManager.getInstance().getAppItem(realPackageName);
        }

        if (gameItem != null && !TextUtils.isEmpty(gameItem.getVivoId())
                && !TextUtils.isEmpty(gameItem.getVivoKey())) {
            callback(0, buildResult(gameItem.getVivoId()));
            return;
        }
        // The request uses the mapped real package name, not the name the caller passed in.
        GameAppManager.getInstance().requestVivoId(realPackageName,
                new GameAppManager.VivoIdCallback() {
                    @Override
                    public void onVivoIdRequested(String appId, String accessKey) {
                        // Either value missing yields -500. The key itself is never returned.
                        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(accessKey)) {
                            callback(-500, null);
                            return;
                        }
                        callback(0, buildResult(appId));
                    }
                });
    }

    /**
     * Despite the parameter name, the value written under "appId" is the id from the cache or the
     * request.
     */
    private String buildResult(String pkg) {
        JSONObject resultObj = new JSONObject();
        try {
            resultObj.put("appId", pkg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultObj.toString();
    }
}
