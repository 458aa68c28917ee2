package com.vivo.hybrid.main.remote.response;

import android.content.Context;

import com.vivo.hybrid.game.runtime.model.AppItem;

import core.platform.hybrid.remote.app.HybridAppManager;
import lib.hybrid.runtime.remote.Client;
import lib.hybrid.runtime.remote.launch.AppLaunchRecorder;
import lib.hybrid.runtime.remote.request.Request;
import lib.hybrid.runtime.remote.request.annotation.ApiMethod;
import lib.hybrid.runtime.remote.request.annotation.ApiParam;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the app the games played on the platform: the launched games still installed, each as its app item with its
 * last launch (appType, package_name, title_zh, icon_url, last_open_time), newest first unless asc, at most
 * hybrid_count of them when that is above 0.
 */
public class GetHistoryHybridListResponse extends Response {

    public GetHistoryHybridListResponse(Context context, Request request, Client client) {
        super(context, request, client);
    }

    @ApiMethod
    public void getHistoryHybridList(@ApiParam(name = "hybrid_count", type = 2) int count,
                                     @ApiParam(name = "asc", type = 3) boolean asc) throws JSONException {
        List<AppLaunchRecorder.LaunchRecord> records = new ArrayList<>(AppLaunchRecorder.getInstance().getRecords());
        records.sort((a, b) -> asc ? Long.compare(a.launchTime, b.launchTime) : Long.compare(b.launchTime, a.launchTime));
        JSONArray result = new JSONArray();
        for (AppLaunchRecorder.LaunchRecord record : records) {
            AppItem item = HybridAppManager.getInstance().getAppItem(record.packageName);
            if (item == null || (count > 0 && result.length() >= count)) {
                continue;
            }
            item.setLastOpenTime(record.launchTime);
            result.put(new JSONObject(item.toJson()));
        }
        callback(SUCCESS, result.toString());
    }
}
