/*
 * Asks the platform which of the given packages are cached. It reads packageList from the JSON
 * request as a string. On the context's main looper it dispatches a queryMiniGameCache event
 * carrying that string as pkgNames. The returned JSON array is wrapped under packageList. Empty
 * params give parameter-illegal. An absent packageList, empty reply data, data that is not an
 * array, or a nonzero code all give execute-error.
 */
package com.vivo.hybrid.game.bridge;

import android.content.Context;
import android.os.Handler;

import android.text.TextUtils;
import vendor.hybrid.platform.event.EventDispatcher;
import vendor.hybrid.platform.event.EventParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询本地已缓存小游戏列表
 */
public class QueryMiniGameCacheFeature extends BaseGameHybridFeature {

    public static final String TAG = "QueryMiniGameCacheFeature";

    public QueryMiniGameCacheFeature(Context context, HybridGameFeatureCallback callback) {
        super(context, callback);
    }

    @Override
    public void invoke(String params) {
        if (TextUtils.isEmpty(params)) {
            callback(HybridCallGameBridge.ERR_PARAM_ILLEGAL, "params is empty");
            return;
        }
        String pkgs = null;
        try {
            JSONObject jsonObject = new JSONObject(params);
            // getString throws when packageList is absent, leaving pkgs null for the check below.
            pkgs = jsonObject.getString("packageList");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(pkgs)) {
            callback(HybridCallGameBridge.ERR_EXECUTE, "json exception");
            return;
        }

        String finalPkgs = pkgs;
        // Posting to the context's main looper runs the dispatch on the main thread.
        new Handler(mContext.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                EventParams params = new EventParams("queryMiniGameCache");
                params.put("pkgNames", finalPkgs);
                EventDispatcher.dispatch(mContext, params, new EventDispatcher.Callback() {
                    @Override
                    public void callback(int code, String data) {
                        // Data is checked before the code, so even code 0 with empty data reports
                        // query error.
                        if (TextUtils.isEmpty(data)) {
                            QueryMiniGameCacheFeature.this.callback(HybridCallGameBridge.ERR_EXECUTE, "query error");
                            return;
                        }
                        if (code == 0) {
                            JSONObject jsonObjectResult = new JSONObject();
                            try {
                                // For example, data ["a","b"] becomes {"packageList":["a","b"]}.
                                JSONArray jsonArray = new JSONArray(data);
                                jsonObjectResult.put("packageList", jsonArray);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                QueryMiniGameCacheFeature.this.callback(HybridCallGameBridge.ERR_EXECUTE, "json exception");
                                return;
                            }
                            QueryMiniGameCacheFeature.this.callback(HybridCallGameBridge.SUCCESS, jsonObjectResult.toString());
                        } else {
                            // A nonzero code passes the event's data through as the error message.
                            QueryMiniGameCacheFeature.this.callback(HybridCallGameBridge.ERR_EXECUTE, data);
                        }
                    }
                });
            }
        });
    }
}
