/*
 * Parses a JSON command into a TraceEvent and submits it through the reporter's delayed trace
 * path. doParser reads event_id, an integer event_type, the params map, an optional preparams map
 * and the isIntercept flag into traceEvent. doExcute then hands that field over, so doParser has
 * to run before doExcute.
 */
package com.vivo.analytics.web;

import android.content.Context;

import com.vivo.analytics.VivoDataReport;
import com.vivo.analytics.trace.TraceEvent;
import com.vivo.analytics.util.JsonUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class ReportTraceCommand extends BaseReportCommand {
     public TraceEvent traceEvent;

    public ReportTraceCommand(Context mContext, OnCommandExcuteCallback callback) {
        super(mContext, callback);
    }

    /**
     * Flattens the object found under the given key into a string map; returns null when that key
     * holds no object, and an empty map when the object has no keys.
     */
    public static Map<String, String> parseParams(JSONObject json_parent, String params) {
        JSONObject jsonObject = JsonUtil.getJSONObject(params, json_parent);
        if (jsonObject == null) {
            return null;
        }
        Iterator<String> it = jsonObject.keys();
        if (it != null) {
            Map<String, String> maps = new HashMap<>();
            while (it.hasNext()) {
                String key = it.next();
                maps.put(key, JsonUtil.getString(key, jsonObject, null));
            }
            return maps;
        }
        return null;
    }

    @Override
    public void doExcute() {
        VivoDataReport.getInstance().onTraceDelayEvent(traceEvent);
    }

    @Override
    public void doParser(JSONObject jsonObject) {
        String eventId = JsonUtil.getString("event_id", jsonObject, null);
        int eventType = JsonUtil.getInt("event_type", jsonObject);
        Map<String, String> params = parseParams(jsonObject, "params");  // 一般是业务方采集参数
        Map<String, String> pierceParams = parseParams(jsonObject, "preparams"); // 穿透参数
        traceEvent = new TraceEvent(eventId, eventType, params);
        // Pierce parameters are attached only when preparams parsed to a non-empty map, so a
        // missing or empty preparams leaves the event untouched.
        if (pierceParams != null && pierceParams.size() > 0) {
            traceEvent.setPierceParams(pierceParams);
        }
        boolean isIntercept = JsonUtil.getBoolean("isIntercept" , jsonObject , null);
        traceEvent.setInterceptPierce(isIntercept);
    }
}
