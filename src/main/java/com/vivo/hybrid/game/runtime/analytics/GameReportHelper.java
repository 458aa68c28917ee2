/*
 * Common sink for game analytics. Each report method defaults a null map, tags it, and calls
 * doReport with a report type code. doReport posts a gameStatistics event onto the main thread,
 * with the params serialized to JSON. Codes come in pairs, the first of each for real-time: single
 * 1/2, monitor 3/4, trace 5/6.
 */
package com.vivo.hybrid.game.runtime.analytics;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import vendor.hybrid.platform.event.EventDispatcher;
import vendor.hybrid.platform.event.EventParams;

import java.util.HashMap;
import java.util.Map;

public class GameReportHelper {

    public static final Handler sMainThreadHandler = new Handler(Looper.getMainLooper());

    public static void doReport(final Context context, final int reportType, final String eventid, final Map<String, String> params) {
        // Null or empty params are dropped; the report helpers below always add a key, so their
        // maps never are.
        if (params == null || params.isEmpty()) {
            return;
        }
        final int reportTypeFinal = reportType;
        // params is serialized later on the main thread, so any change the caller makes after this
        // call still appears in the sent JSON.
        sMainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                final EventParams analytics = new EventParams("gameStatistics");
                analytics.put("reportType", reportTypeFinal);
                analytics.put("eventId", eventid);
                analytics.put("jsonParams", JSON.toJSONString(params));
                EventDispatcher.dispatch(context, analytics, null);
            }
        });
    }

    public static void reportMonitor(Context context, String eventId, long startTime, long duration,
                                     Map<String, String> map, boolean isRealTime) {
        if (map == null) {
            map = new HashMap<>();
        }
        // Negative values are clamped, so a duration of -15 is sent as "0".
        if (startTime < 0) {
            startTime = 0;
        }
        if (duration < 0) {
            duration = 0;
        }
        map.put("startTime", Long.toString(startTime));
        map.put("duration", Long.toString(duration));
        doReport(context, isRealTime ? 3 : 4, eventId, map);
    }

    public static void reportSingle(Context context, String eventId, Map<String, String> map, boolean isRealTime) {
        if (map == null) {
            map = new HashMap<>();
        }
        // Here traceType holds the event id, whereas reportTrace stores its numeric type there.
        map.put("traceType", eventId);
        doReport(context, isRealTime ? 1 : 2, eventId, map);
    }

    public static void reportTrace(Context context, int type, String eventId, Map<String, String> map, boolean isRealTime) {
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("traceType", Integer.toString(type));
        doReport(context, isRealTime ? 5 : 6, eventId, map);
    }

}
