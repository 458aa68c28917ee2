/*
 * Returns the JSON description of an installed hybrid app looked up by package name. For games,
 * the app's JSON is replaced by the game record from GamesModel, and that record is also pushed
 * into GameAppManager's cache. The callback code is always 0. An unknown package answers with an
 * empty string.
 */
package com.vivo.hybrid.main.remote.response;

import android.content.Context;

import com.vivo.hybrid.game.runtime.apps.GameAppManager;
import com.vivo.hybrid.game.runtime.apps.GamesModel;
import com.vivo.hybrid.game.runtime.model.AppItem;
import com.vivo.hybrid.game.runtime.model.GameItem;

import util.Logger;
import core.platform.hybrid.remote.app.HybridAppManager;
import lib.hybrid.runtime.remote.request.annotation.ApiParam;
import lib.hybrid.runtime.remote.request.annotation.ApiMethod;
import lib.hybrid.runtime.remote.request.Request;
import lib.hybrid.runtime.remote.Client;

import org.json.JSONException;

public class GetHybridAppResponse extends Response {
    public static final String TAG = "GetHybridAppResponse";

    public GetHybridAppResponse(Context context, Request request, Client session) {
        super(context, request, session);
    }

    @ApiMethod
    public void getHybridApp(@ApiParam(name = "packageName", notnull = true, type = 1) String packageName) {
        Logger.debug(TAG, "getHybridApp, packageName = " + packageName);
        AppItem appI = HybridAppManager.getInstance().getAppItem(packageName);
        // json stays "" when the app is unknown. If item.toJson throws after appI.toJson
        // succeeded, the app's plain JSON is sent instead.
        String json = "";
        try {
            if (appI != null) {
                json = appI.toJson();
                // 对游戏做特殊处理
                if (appI.isGame()) {
                    // The game lookup uses the package name stored on the AppItem, while the cache
                    // update below is keyed by the name the caller passed.
                    GameItem item = GamesModel.queryGameItem(getContext(), appI.getPackageName());
                    if (item != null) {
                        json = item.toJson();
                        GameAppManager.getInstance().updateGameItem(packageName, item);
                    } else {
                        Logger.error(TAG, "packageName :" + packageName + "get gameItem fail!");
                    }
                }
            }
        } catch (JSONException e) {
            Logger.error(TAG, "getHybridApp exception: ", e);
        }

        callback(0, json);
    }
}
