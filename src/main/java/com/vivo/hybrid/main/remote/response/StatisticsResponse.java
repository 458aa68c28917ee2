/*
 * Forwards a statistics report from a remote caller to StatisticsReporter. It parses jsonParams
 * into a string map, checks the filter, and then picks the report kind by reportType. Under type
 * 6, one event id instead starts an RpkLoadTask on a background executor. A reply with code 0 is
 * sent only after types 1 to 6. Empty input, JSON that yields no map, a filtered event or any
 * other type returns with no reply at all.
 */
package com.vivo.hybrid.main.remote.response;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.hybrid.game.runtime.hapjs.statistics.Source;

import core.platform.hybrid.common.json.JsonUtils;
import util.BackgroundExecutor;
import base.hybrid.core.remote.statistics.RpkLoadTask;
import base.hybrid.core.remote.statistics.StatisticsReporter;
import lib.hybrid.runtime.remote.request.annotation.ApiParam;
import lib.hybrid.runtime.remote.request.Request;
import lib.hybrid.runtime.remote.Client;
import lib.hybrid.runtime.remote.request.annotation.ApiMethod;

import java.util.Map;

public class StatisticsResponse extends Response {

    public static final String TAG = "StatisticsResponse";
    /**
     * The same context given to the superclass, kept here for the background load task.
     */
    public Context mContext;

    public StatisticsResponse(Context context, Request request, Client callback) {
        super(context, request, callback);
        mContext = context;
    }

    @ApiMethod
    public void statistics(@ApiParam(name = "reportType", type = 2) final int reportType,
                           @ApiParam(name = "eventId", type = 1) final String eventId,
                           @ApiParam(name = "jsonParams", type = 1) final String jsonParams) {
        if (TextUtils.isEmpty(jsonParams) || TextUtils.isEmpty(eventId)) {
            return;
        }

        Map<String, String> params = JsonUtils.toMap(jsonParams);
        if (params == null) {
            return;
        }

        if (StatisticsReporter.isFiltered(eventId, params)) {
            return;
        }

        if (reportType == 1) {
            StatisticsReporter.reportEvent(eventId, params);
        } else if (reportType == 2) {
            StatisticsReporter.reportPage(eventId, params);
        } else if (reportType == 3) {
            // type 3 is accepted without reporting anything
        }else if (reportType == 4) {
            // Removing these keys passes them as separate arguments and keeps them out of the
            // params map that is reported.
            String startTime = params.remove("startTime");
            String duration = params.remove("duration");
            StatisticsReporter.reportDuration(eventId, startTime, duration, params);
        } else if (reportType == 5) {
            int traceType = getIntParam(params, "traceType");
            StatisticsReporter.reportTiming(eventId, traceType, params);
        } else if (reportType == 6) {
            // For this event id, app_package, rpk_version and the JSON string under source are
            // taken from params to build the load task.
            if ("001|000|00|022".equals(eventId)) {
                BackgroundExecutor.execute(new RpkLoadTask(mContext, params.get("app_package"),
                        params.get("rpk_version"), Source.fromJson(params.get("source")), null, 1));
            } else {
                int traceType = getIntParam(params, "traceType");
                StatisticsReporter.reportTrace(eventId, traceType, params);
            }
        } else {
            return;
        }
        callback(0, null);
    }

    /**
     * Removes key from params and parses its value. A missing key or non-numeric text such as
     * "abc" yields -1, and the key is removed in either case.
     */
    private int getIntParam(Map<String, String> params, String key) {
        try {
            return Integer.parseInt(params.remove(key));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }
}
