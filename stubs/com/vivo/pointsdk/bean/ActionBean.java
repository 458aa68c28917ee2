/*
 * Stand-in for the vendor points SDK (not served by any registry): one recorded user action, as
 * kept in the SDK's history_action table (columns action_id, event_id, open_id, timestamp, period,
 * params as a JSON object).
 */
package com.vivo.pointsdk.bean;

import android.content.ContentValues;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ActionBean {
    private final String actionId;
    private final String eventId;
    private final String openId;
    private final long timestamp;
    private final int period;
    private final Map<String, String> params;

    public ActionBean(String actionId, String eventId, String openId, long timestamp, int period, Map<String, String> params) {
        this.actionId = actionId;
        this.eventId = eventId;
        this.openId = openId;
        this.timestamp = timestamp;
        this.period = period;
        this.params = params;
    }

    public static ActionBean fromContentValues(ContentValues values) {
        Map<String, String> params = new HashMap<>();
        try {
            JSONObject json = new JSONObject(String.valueOf(values.getAsString("params")));
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String key = it.next();
                params.put(key, json.optString(key));
            }
        } catch (Exception ignored) {
        }
        Long timestamp = values.getAsLong("timestamp");
        Integer period = values.getAsInteger("period");
        return new ActionBean(values.getAsString("action_id"), values.getAsString("event_id"), values.getAsString("open_id"),
                timestamp == null ? 0L : timestamp, period == null ? 0 : period, params);
    }

    public String getActionId() {
        return actionId;
    }

    public String getEventId() {
        return eventId;
    }

    public String getOpenId() {
        return openId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
