/*
 * Removes a game card on a remote request. Its cached package is uninstalled under the full card
 * name, and its entry is dropped from the game card manager by the plain name. The client then
 * gets a JSON reply naming the package and carrying SUCCESS or FAIL.
 */
package com.vivo.hybrid.main.remote.response;

import android.content.Context;

import com.vivo.hybrid.game.card.GameCardManager;
import com.vivo.hybrid.game.runtime.hapjs.cache.CacheStorage;
import com.vivo.hybrid.game.runtime.hapjs.common.utils.GameCardUtils;

import lib.hybrid.runtime.remote.Client;
import lib.hybrid.runtime.remote.request.Request;
import lib.hybrid.runtime.remote.request.annotation.ApiMethod;
import lib.hybrid.runtime.remote.request.annotation.ApiParam;
import util.Logger;

import org.json.JSONObject;

public class DeleteGameCardResponse extends Response {
    public static final String TAG = "DeleteGameCardResponse";
    public static final String JSON_KEY_PKG = "pkgName";
    public static final String JSON_KEY_RESULT = "result";
    public static final int SUCCESS = 0;
    public static final int FAIL = -1;

    public DeleteGameCardResponse(Context context, Request request, Client responseHandler) {
        super(context, request, responseHandler);
    }

    @ApiMethod
    public void deleteGameCard(@ApiParam(name = "packageName", type = 1, notnull = true) String packageName,
                               @ApiParam(name = "type", type = 1) String type,
                               @ApiParam(name = "apiVersion", type = 2) int apiVersion) {
        try {
            Logger.info(TAG, "launchGame callingPkg " + getRequest().getCallingPackage() +
                    " packageName " + packageName +
                    " type " + type +
                    " apiVersion " + apiVersion);

            // Uninstall runs first; if it throws, the manager entry is left in place and the catch
            // below reports FAIL.
            CacheStorage.getInstance(getContext()).uninstall(GameCardUtils.getGameCardFullName(packageName));
            GameCardManager.getInstance().deleteAppItem(packageName);
            notifyClient(packageName, SUCCESS);
        } catch (Throwable e) {
            notifyClient(packageName, FAIL);
            Logger.error(TAG, "deleteGameCard error ", e);
        }
    }

    /**
     * The transport code passed to callback is always 0; the outcome travels in the result field,
     * for example {"pkgName":"x","result":-1} after a failure. If building the JSON fails partway,
     * whatever was put before the failure is still sent.
     */
    private void notifyClient(String packageName, int result) {
        JSONObject data = new JSONObject();
        try {
            data.put(JSON_KEY_PKG, packageName);
            data.put(JSON_KEY_RESULT, result);
            Logger.info(TAG, "notifyClient json: " + data.toString());
        } catch (Exception e) {
            Logger.error(TAG, "notifyClient error ", e);
        }
        callback(0, data.toString());
    }

}
