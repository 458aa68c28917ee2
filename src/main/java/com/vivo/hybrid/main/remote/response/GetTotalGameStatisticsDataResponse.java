/*
 * Returns all-time statistics for one game as fastjson output, or null data when the model has no
 * record. The callback code is 0 in both cases.
 */
package com.vivo.hybrid.main.remote.response;

import android.content.Context;

import com.vivo.hybrid.game.runtime.statistics.GameStatisticsInfo;
import com.vivo.hybrid.game.runtime.statistics.GameStatisticsModel;

import lib.hybrid.runtime.remote.request.annotation.ApiParam;
import lib.hybrid.runtime.remote.request.annotation.ApiMethod;
import lib.hybrid.runtime.remote.request.Request;
import lib.hybrid.runtime.remote.Client;

public class GetTotalGameStatisticsDataResponse extends Response {

    public GetTotalGameStatisticsDataResponse(Context context, Request request, Client session) {
        super(context, request, session);
    }

    @ApiMethod
    public void getTotalGameStatisticsData(@ApiParam(name = "packageName", type = 1) String packageName) {
        // The package name is passed through as given. Empty or unknown names are left for
        // GameStatisticsModel to handle.
        GameStatisticsInfo gameStatisticsInfo = GameStatisticsModel.getTotalStatisticsData(getContext(), packageName);
        String result = null;
        if (gameStatisticsInfo != null) {
            result = com.alibaba.fastjson.JSON.toJSONString(gameStatisticsInfo);
        }
        callback(0, result);
    }
}
