package com.vivo.hybrid.main.remote.response;

import android.content.Context;
import android.text.TextUtils;

import core.platform.hybrid.remote.app.AppItem;
import core.platform.hybrid.remote.app.HybridAppManager;
import lib.hybrid.runtime.remote.request.annotation.ApiParam;
import lib.hybrid.runtime.remote.request.annotation.ApiMethod;
import lib.hybrid.runtime.remote.request.Request;
import lib.hybrid.runtime.remote.Client;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAppIdResponse extends Response {

    public GetAppIdResponse(Context context, Request request, Client session) {
        super(context, request, session);
    }

    @ApiMethod
    public void getAppId(@ApiParam(name = "pkg", type = 1) String pkg) {
        AppItem appItem = HybridAppManager.getInstance().getAppItem(pkg);
        // The cached item is used only when both id and key are non-empty. Otherwise the id is
        // requested and the callback arrives asynchronously.
        if (appItem != null && !TextUtils.isEmpty(appItem.getAppId()) && !TextUtils.isEmpty(appItem.getAppKey())) {
            callback(0, buildResult(appItem.getAppId()));
            return;
        }
        HybridAppManager.getInstance().requestAppId(pkg, new HybridAppManager.AppIdListener() {
            @Override
            public void onVivoIdRequested(String appId, String accessKey) {
                // Both values must be present. Only the id is returned, and a missing one gives
                // -500 with null data.
                if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(accessKey)) {
                    callback(-500, null);
                    return;
                }
                callback(0, buildResult(appId));
            }
        });
    }

    /**
     * Produces {"appId": value}. put with a literal key and a string value is not expected to
     * throw.
     */
    private String buildResult(String appId) {
        JSONObject resultObj = new JSONObject();
        try {
            resultObj.put("appId", appId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultObj.toString();
    }
}
