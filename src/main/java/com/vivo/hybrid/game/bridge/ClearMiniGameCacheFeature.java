/*
 * Removes one mini game's cached item. It parses the JSON request and takes appId. On the main
 * thread it dispatches a removeAppItem event with that value as packageName. It then maps the
 * event's result code to the bridge's success or execute-error code. Empty input, bad JSON or a
 * missing appId reply with the parameter-illegal code.
 */
package com.vivo.hybrid.game.bridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import vendor.hybrid.platform.event.EventDispatcher;
import vendor.hybrid.platform.event.EventParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 清除单个小游戏缓存
 */
public class ClearMiniGameCacheFeature extends BaseGameHybridFeature {

    public static final String TAG = "ClearMiniGameCacheFeature";
    /**
     * Bound to the main looper, so the dispatch runs on the main thread whatever thread invoke is
     * called from.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());

    public ClearMiniGameCacheFeature(Context context, HybridGameFeatureCallback callback) {
        super(context, callback);
    }

    @Override
    public void invoke(String params) {
        if (TextUtils.isEmpty(params)) {
            callback(HybridCallGameBridge.ERR_PARAM_ILLEGAL, "params cannot be null");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(params);
            // optString yields an empty string when appId is absent, which removeGameAppItem then
            // rejects.
            String appId = jsonObject.optString("appId");
            removeGameAppItem(appId);
        } catch (JSONException e) {
            e.printStackTrace();
            callback(HybridCallGameBridge.ERR_PARAM_ILLEGAL, "params illegality");
        }
    }

    private void removeGameAppItem(final String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            callback(HybridCallGameBridge.ERR_PARAM_ILLEGAL, "appId cannot be null");
            return;
        }
        // The reply arrives asynchronously, after invoke has already returned.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                EventParams params = new EventParams("removeAppItem");
                params.put("packageName", packageName);
                EventDispatcher.dispatch(mContext, params, new EventDispatcher.Callback() {
                    @Override
                    public void callback(int code, String data) {
                        // Code 0 is success; any other code becomes ERR_EXECUTE, with the event's
                        // data passed through as the message.
                        if (code == 0) {
                            ClearMiniGameCacheFeature.this.callback(HybridCallGameBridge.SUCCESS, data);
                        } else {
                            ClearMiniGameCacheFeature.this.callback(HybridCallGameBridge.ERR_EXECUTE, data);
                        }
                    }
                });
            }
        });
    }
}
