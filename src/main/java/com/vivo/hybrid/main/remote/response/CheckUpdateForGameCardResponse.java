/*
 * Answers a remote update check for a game card. The card's real package name is looked up in the
 * game card manager, and a missing entry is answered with -501. Otherwise the update status JSON
 * produced by the update manager is sent back with code 0.
 */
package com.vivo.hybrid.main.remote.response;

import android.content.Context;

import com.vivo.hybrid.game.card.GameCardManager;
import com.vivo.hybrid.game.card.GameCardUpdateManager;
import com.vivo.hybrid.game.runtime.hapjs.common.utils.GameCardUtils;
import com.vivo.hybrid.game.runtime.model.GameItem;

import lib.hybrid.runtime.remote.Client;
import lib.hybrid.runtime.remote.request.Request;
import lib.hybrid.runtime.remote.request.annotation.ApiMethod;
import lib.hybrid.runtime.remote.request.annotation.ApiParam;
import util.Logger;

public class CheckUpdateForGameCardResponse extends Response {
    public static final String TAG = "CheckUpdateForGameCardResponse";

    public CheckUpdateForGameCardResponse(Context context, Request request, Client responseHandler) {
        super(context, request, responseHandler);
    }

    @ApiMethod
    public void checkUpdateForGameCard(@ApiParam(name = "packageName", type = 1, notnull = true)String packageName) {
        String realPackage;
        GameItem gameItem = null;
        // gameItem is only looked up for names that are game cards; any other name leaves it null
        // and gets the -501 reply.
        if (GameCardUtils.isGameCard(packageName)) {
            realPackage = GameCardUtils.getRealPackageName(packageName);
            gameItem = GameCardManager.getInstance().getAppItem(realPackage);
        }
        Logger.info(TAG, "checkUpdateForGameCard " + packageName);
        if (gameItem == null) {
            callback(-501, "no rpk info.");
            return;
        }
        // The original card name, not realPackage, is passed to the update check, and the reply is
        // sent from its callback.
        GameCardUpdateManager.getInstance(getContext()).checkGameUpdateSingle(packageName, new GameCardUpdateManager.UpdateStatusCallback() {
            @Override
            public void onGetUpdateStatus(String json) {
                callback(0, json);
            }
        });
    }
}
