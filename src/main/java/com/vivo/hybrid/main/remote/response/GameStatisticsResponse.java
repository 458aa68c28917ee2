/*
 * Forwards analytics events sent by a remote caller to the reporting SDK. gameStatistics checks
 * the event id and turns the JSON parameters into a map. It then dispatches on reportType: single
 * or trace events, each sent delayed or immediately. Each report helper adds a "strategy" entry
 * from Config to the map before building the event, so the caller's map is changed in place.
 */
package com.vivo.hybrid.main.remote.response;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.analytics.VivoDataReport;
import com.vivo.analytics.single.SingleEvent;
import com.vivo.analytics.trace.TraceEvent;
import com.vivo.hybrid.game.runtime.analytics.ReportHelper;

import core.platform.hybrid.common.json.JsonUtils;
import vendor.hybrid.platform.core.config.Config;
import lib.hybrid.runtime.remote.request.annotation.ApiParam;
import lib.hybrid.runtime.remote.request.annotation.ApiMethod;
import lib.hybrid.runtime.remote.request.Request;
import lib.hybrid.runtime.remote.Client;
import util.Logger;

import java.util.Map;

public class GameStatisticsResponse extends Response {
    public static final String TAG = "GameRecorder.StatisticsResponse";

    public GameStatisticsResponse(Context context, Request request, Client session) {
        super(context, request, session);
    }

    /*
     * reportType:1 单条延时上报,2 单条即时上报,5 trace延时上报,6 trace即时上报。
     * eventId:事件唯一ID
     * jsonParams:所需要上报的Map格式json数据
     */
    @ApiMethod
    public void gameStatistics(@ApiParam(name = "reportType", type = 2) int reportType,
                               @ApiParam(name = "eventId", type = 1) String eventId,
                               @ApiParam(name = "jsonParams", type = 1) String jsonParams) {
        Logger.info(TAG, "eventId:" + eventId + " jsonParams:" + jsonParams);
        // An empty event id or empty params, or params that JsonUtils cannot turn into a map, end
        // the request without any callback.
        if (TextUtils.isEmpty(jsonParams) || TextUtils.isEmpty(eventId)) {
            return;
        }
        Map<String, String> args = JsonUtils.toMap(jsonParams);
        if (args == null) {
            return;
        }
        // Types 1, 2, 5 and 6 are reported. Types 3 and 4 reach the success callback without
        // reporting anything. Any other type returns without a callback.
        if (reportType == 1) {
            reportSingleDelayEvent(eventId, args);
        } else if (reportType == 2) {
            if(eventId.equals("00019|068")) {
                reportSingleImmediateEvent(eventId, args);
            } else {
                reportSingleImmediateEvent(eventId, args);
            }
        } else if (reportType == 5) {
            // getIntParam removes "traceType" from args, so it becomes the event's trace type and
            // is not sent as an ordinary parameter.
            reportTraceDelayEvent(eventId, getIntParam(args, "traceType"), args);
        } else if (reportType == 6) {
            if (eventId.equals("001|000|00|022")) {
                // This event goes through ReportHelper with trace type fixed at 2. getIntParam is
                // not called here, so any "traceType" entry stays in args.
                ReportHelper.reportTraceImediateEvent("001|000|00|022", 2, args);
            } else {
                reportTraceImediateEvent(eventId, getIntParam(args, "traceType"), args);
            }
        } else if (reportType != 3 && reportType != 4) {
            // 未知的上报类型不回调
            return;
        }
        callback(0, null);
    }

    /**
     * Adds "strategy" (default "0" when Config has none) and sends a single event stamped with the
     * current time in milliseconds on the delayed path. The strategy is added only when a context
     * is present.
     */
    private void reportSingleDelayEvent(String eventId, Map<String, String> params) {
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        if (getContext() != null) {
            Config cm = Config.getInstance();
            String strategy = cm.getString("strategy", "0");
            params.put("strategy", strategy);
        }
        SingleEvent singleEvent = new SingleEvent(eventId, Long.toString(System.currentTimeMillis()), "", params);
        VivoDataReport.getInstance().onSingleDelayEventBySDK("68", singleEvent);
    }

    /**
     * Returns -1 when the key is missing or not a number. Integer.parseInt throws on both, and the
     * exception is caught. The key is removed even when parsing fails.
     */
    private int getIntParam(Map<String, String> args, String key) {
        int value = -1;
        try {
            value = Integer.parseInt(args.remove(key));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Same preparation as the delayed variant, but logs the event and sends it on the immediate
     * path.
     */
    private void reportSingleImmediateEvent(String eventId, Map<String, String> params) {
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        if (getContext() != null) {
            Config cm = Config.getInstance();
            String strategy = cm.getString("strategy", "0");
            params.put("strategy", strategy);
        }
        SingleEvent singleEvent = new SingleEvent(eventId, Long.toString(System.currentTimeMillis()), "", params);
        Logger.info("GameStatisticsResponse", "reportSingleImmediateEvent event: " + singleEvent.toString() + " params:" + params.toString());
        VivoDataReport.getInstance().onSingleImemediateEventBySDK("68", singleEvent);
    }

    /**
     * Builds a TraceEvent from the id, trace type and map, with "strategy" added first, and queues
     * it on the delayed trace path.
     */
    private void reportTraceDelayEvent(String eventId, int traceType, Map<String, String> params) {
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        if (getContext() != null) {
            Config cm = Config.getInstance();
            String strategy = cm.getString("strategy", "0");
            params.put("strategy", strategy);
        }
        TraceEvent traceEvent = new TraceEvent(eventId, traceType, params);
        VivoDataReport.getInstance().onTraceDelayEventBySDK("68", traceEvent);
    }

    /**
     * Same as the delayed trace variant, but sends on the immediate trace path.
     */
    private void reportTraceImediateEvent(String eventId, int traceType, Map<String, String> params) {
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        if (getContext() != null) {
            Config cm = Config.getInstance();
            String strategy = cm.getString("strategy", "0");
            params.put("strategy", strategy);
        }
        TraceEvent traceEvent = new TraceEvent(eventId, traceType, params);
        VivoDataReport.getInstance().onTraceImediateEventBySDK("68", traceEvent);
    }

}
