package com.vivo.hybrid.main.remote.response;

import android.content.Context;

import com.vivo.hybrid.game.runtime.hapjs.common.utils.ShortcutManager;

import lib.hybrid.runtime.remote.Client;
import lib.hybrid.runtime.remote.request.Request;
import lib.hybrid.runtime.remote.request.annotation.ApiMethod;
import lib.hybrid.runtime.remote.request.annotation.ApiParam;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells the app which of its games have a desktop shortcut: [{"pkgName":..., "isExist":...}], one
 * entry a game. The names come as one string, each followed by "__@@__" (the client's string array).
 */
public class QueryGameShortcutsResponse extends Response {

    public QueryGameShortcutsResponse(Context context, Request request, Client client) {
        super(context, request, client);
    }

    @ApiMethod
    public void queryGameShortcuts(@ApiParam(name = "pkgNames", notnull = true, type = 1) String pkgNames)
            throws JSONException {
        JSONArray result = new JSONArray();
        for (String pkgName : pkgNames.split("__@@__")) {
            result.put(new JSONObject().put("pkgName", pkgName)
                    .put("isExist", ShortcutManager.hasShortcutInstalled(getContext(), pkgName)));
        }
        callback(SUCCESS, result.toString());
    }
}
