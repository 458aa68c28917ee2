package com.vivo.hybrid.main.remote.response;

import android.content.Context;

import com.vivo.hybrid.game.runtime.statistics.GameStatisticsInfo;
import com.vivo.hybrid.game.runtime.statistics.GameStatisticsModel;

import core.platform.hybrid.remote.request.annotation.Param;
import core.platform.hybrid.remote.request.annotation.RemoteMethod;
import core.platform.hybrid.remote.request.Request;
import core.platform.hybrid.remote.Session;

public class GetTotalGameStatisticsDataResponse extends Response {

    public GetTotalGameStatisticsDataResponse(Context context, Request request, Session session) {
        super(context, request, session);
    }

    @RemoteMethod
    public void getTotalGameStatisticsData(@Param(name = "packageName", type = 1) String packageName) {
        GameStatisticsInfo gameStatisticsInfo = GameStatisticsModel.getTotalStatisticsData(getContext(), packageName);
        String result = null;
        // Missing totals give code 0 with null data, so callers must check the data, not just the
        // code.
        if (gameStatisticsInfo != null) {
            result = d.b.a.a_2.toJSONString(gameStatisticsInfo);
        }
        callback(0, result);
    }
}
