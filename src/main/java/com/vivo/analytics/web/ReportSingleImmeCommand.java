/*
 * Parses a JSON command into a SingleEvent and reports it through the analytics reporter's
 * immediate path. doParser fills singleEvent from event_id, start_time, duration and the keys of
 * the nested params object. doExcute then passes it on, and only logs an error if parsing has not
 * run or produced no event.
 */
package com.vivo.analytics.web;

import android.content.Context;

import com.vivo.analytics.VivoDataReport;
import com.vivo.analytics.single.SingleEvent;
import com.vivo.analytics.util.JsonUtil;
import com.vivo.analytics.util.LogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class ReportSingleImmeCommand extends BaseReportCommand {
    /**
     * TAG.
     */
    public static final String TAG = "ReportSingleImmeCommand";
    /**
     * Only set when the JSON is non-null and carries a params object.
     */
    public SingleEvent singleEvent;

    public ReportSingleImmeCommand(Context mContext, OnCommandExcuteCallback callback) {
        super(mContext, callback);
        LogUtil.i(TAG, "ReportSingleImmeCommand() enter");
    }

    @Override
    public void doExcute() {
        if (singleEvent == null) {
            LogUtil.e(TAG, "doExcute()," + "mSingleData is null .....");
            return;
        }
        VivoDataReport.getInstance().onSingleImmediateEvent(singleEvent);
    }

    @Override
    public void doParser(JSONObject jsonObject) {
        if (jsonObject != null) {
            String eventid = JsonUtil.getString("event_id", jsonObject, null);
            String start_time = JsonUtil.getString("start_time", jsonObject, null);
            String duration = JsonUtil.getString("duration", jsonObject, null);

            Map<String, String> maps = new HashMap<>();
            JSONObject params = JsonUtil.getJSONObject("params", jsonObject);
            Iterator<String> it = params != null ? params.keys() : null;
            if (it == null) {
                return;
            }

            // Every key in params is copied into the map, one entry per JSON key; an empty params
            // object still yields an event, with an empty map.
            while (it.hasNext()) {
                String key = it.next();
                maps.put(key, JsonUtil.getString(key, params, null));
            }
            singleEvent = new SingleEvent(eventid, start_time, duration, maps);
        }
    }
}
