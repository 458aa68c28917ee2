/*
 * Serves two actions on per-game channel data through one entry point. The action is chosen by
 * SQAction, and its arguments are read from SQParams, a JSON object string. Error codes fall into
 * two groups. -501 means missing arguments, bad JSON or an unsupported action. -500 means a
 * required field is empty or the lookup returned nothing.
 */
package com.vivo.hybrid.main.remote.response;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.hybrid.game.runtime.apps.GamesModel;

import lib.hybrid.runtime.remote.request.annotation.ApiParam;
import lib.hybrid.runtime.remote.request.annotation.ApiMethod;
import lib.hybrid.runtime.remote.request.Request;
import lib.hybrid.runtime.remote.Client;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏渠道信息的更新与查询
 */
public class GameSQHelperResponse extends Response {

    public static final String TAG = "GameSQHelperResponse";

    public GameSQHelperResponse(Context context, Request request, Client session) {
        super(context, request, session);
    }

    @ApiMethod
    public void gameSQHelper(@ApiParam(name = "SQAction", type = 1) String action, @ApiParam(name = "SQParams", type = 1) String params) {
        // Both arguments must be non-empty before any JSON parsing happens.
        if (TextUtils.isEmpty(action) || TextUtils.isEmpty(params)) {
            callback(-501, "SQAction or SQParams cannot be null");
            return;
        }
        try {
            // A params string that is not a JSON object throws here and ends up in the catch below
            // with -501.
            JSONObject jsonParams = new JSONObject(params);
            if ("updateGameADChannelInfo".endsWith(action)) {
                // optString returns "" for a missing key, so the isEmpty check also covers absent
                // fields.
                String appId = jsonParams.optString("appId");
                String channelInfo = jsonParams.optString("channelInfo");
                if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(channelInfo)) {
                    callback(-500, "appId or channelInfo cannot be null");
                    return;
                }
                GamesModel.updateGameADChannelInfo(getContext(), appId, channelInfo);
                // A successful update answers with an empty string, not a JSON object.
                callback(0, "");
            } else if ("queryGameChannelInfo".endsWith(action)) {
                String appId = jsonParams.optString("appId");
                if (TextUtils.isEmpty(appId)) {
                    callback(-500, "appId cannot be null");
                    return;
                }
                // An empty stored value is treated as a failure (-500) rather than as a successful
                // empty result.
                String channelInfo = GamesModel.queryGameChannelInfo(getContext(), appId);
                if (TextUtils.isEmpty(channelInfo)) {
                    callback(-500, "channelInfo is null");
                    return;
                }
                JSONObject resultObj = new JSONObject();
                try {
                    resultObj.put("channelInfo", channelInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback(0, resultObj.toString());
            } else {
                callback(-501, "action do not support");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback(-501, "params is not json format");
        }
    }
}
