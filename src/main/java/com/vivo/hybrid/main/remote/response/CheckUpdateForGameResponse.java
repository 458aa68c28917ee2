/*
 * Answers a remote update check for an installed game. A package with no GameItem gets -501 and
 * "no rpk info." Otherwise GameUpdateManager checks the package, and the status JSON it hands to
 * the callback is sent back with code 0.
 */
package com.vivo.hybrid.main.remote.response;

import android.content.Context;

import util.Logger;
import lib.hybrid.runtime.remote.Client;
import com.vivo.hybrid.game.runtime.apps.GameAppManager;
import com.vivo.hybrid.game.runtime.model.GameItem;
import shared.hybrid.game.remote.item.update.GameUpdateManager;
import lib.hybrid.runtime.remote.request.Request;
import lib.hybrid.runtime.remote.request.annotation.ApiMethod;
import lib.hybrid.runtime.remote.request.annotation.ApiParam;

public class CheckUpdateForGameResponse extends Response {
    public static final String TAG = "CheckUpdateForGameResponse";

    public CheckUpdateForGameResponse(Context context, Request request, Client responseHandler) {
        super(context, request, responseHandler);
    }

    @ApiMethod
    public void checkUpdateForGame(@ApiParam(name = "packageName", type = 1, notnull = true)String packageName) {
        GameItem gameItem = GameAppManager.getInstance().getGameItem(packageName);
        Logger.info(TAG, "checkUpdateForGame " + packageName);
        if (gameItem == null) {
            callback(-501, "no rpk info.");
            return;
        }
        // For a known game the reply is sent from the update manager's callback, not from this
        // method, so the method can return before the client has any answer.
        GameUpdateManager.getInstance(getContext()).checkUpdate(packageName, new GameUpdateManager.UpdateStatusCallback() {
            @Override
            public void onGetUpdateStatus(String json) {
                CheckUpdateForGameResponse.this.callback(0, json);
            }
        });
    }
}
