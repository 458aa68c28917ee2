/*
 * Returns the application id for a package as {"appId": ...}, using the cached GameItem when it
 * already holds both id and key, and otherwise asking GameAppManager to fetch them asynchronously.
 * Only the id is sent back, never the access key.
 */
package com.vivo.hybrid.main.remote.response;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.hybrid.game.runtime.apps.GameAppManager;
import com.vivo.hybrid.game.runtime.model.GameItem;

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
        GameItem appItem = GameAppManager.getInstance().getGameItem(pkg);
        // Both id and key must be present for the cache to be used. An item with an id but no key
        // still triggers a fresh request.
        if (appItem != null && !TextUtils.isEmpty(appItem.getVivoId()) && !TextUtils.isEmpty(appItem.getVivoKey())) {
            callback(0, buildResult(appItem.getVivoId()));
            return;
        }
        GameAppManager.getInstance().requestVivoId(pkg, new GameAppManager.VivoIdCallback() {
            @Override
            public void onVivoIdRequested(String appId, String accessKey) {
                // A response missing either value is reported as -500 with no data.
                if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(accessKey)) {
                    callback(-500, null);
                    return;
                }
                callback(0, buildResult(appId));
            }
        });
    }

    /**
     * Wraps the id in a one-field JSON object. JSONException is only printed, so the result is at
     * worst "{}".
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
