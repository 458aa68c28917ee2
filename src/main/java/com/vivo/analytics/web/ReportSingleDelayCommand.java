/*
 * Turns a JSON command into a single event and hands it to the analytics reporter for delayed
 * reporting. doParser reads event_id, start_time, duration and every key of the nested params
 * object into a SingleEvent stored in singleEvent. doExcute later reports that field, so parsing
 * must run first for anything to be sent.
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

public class ReportSingleDelayCommand extends BaseReportCommand {

    /**
     * TAG.
     */
    public static final String TAG = "ReportSingleDelayCommand";
    /**
     * Stays null until doParser sees a params object; doExcute checks it before reporting.
     */
    public SingleEvent singleEvent;

    /**
     * Constructor.
     *
     * @param mContext
     */
    public ReportSingleDelayCommand(Context mContext, OnCommandExcuteCallback callback) {
        super(mContext, callback);
        LogUtil.i(TAG, "ReportSingleDelayCommand() enter");
    }

    @Override
    public void doExcute() {
        if (singleEvent == null) {
            LogUtil.e(TAG, "doExcute()," + "mSingleData is null .....");
            return;
        }
        VivoDataReport.getInstance().onSingleDelayEvent(singleEvent);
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
            // With no params object the method returns before building the event, so such a
            // command is never reported, even when event_id is present.
            if (it == null) {
                return;
            }

            while (it.hasNext()) {
                String key = it.next();
                maps.put(key, JsonUtil.getString(key, params, null));
            }
            singleEvent = new SingleEvent(eventid, start_time, duration, maps);
        }
    }

}
