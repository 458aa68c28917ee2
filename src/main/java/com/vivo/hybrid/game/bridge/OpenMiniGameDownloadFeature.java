/*
 * Turns the local download switch on and asks the platform to batch-cache a list of packages. It
 * parses the request with fastjson, taking packageList as a JSON array string and the userAction
 * flag. On the main thread it dispatches a gameBatchCache event tagged open_down_feature. The
 * event code then maps to success or execute-error. Empty params or a missing packageList give
 * parameter-illegal.
 */
package com.vivo.hybrid.game.bridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import com.alibaba.fastjson.JSON;
import util.Logger;
import vendor.hybrid.platform.core.prefs.PreferenceUtils;
import vendor.hybrid.platform.event.EventDispatcher;
import vendor.hybrid.platform.event.EventParams;

/**
 * 开启小游戏下载，调起批量缓存接口
 */
public class OpenMiniGameDownloadFeature extends BaseGameHybridFeature {

    public static final String TAG = "OpenMiniGameDownloadFeature";

    public OpenMiniGameDownloadFeature(Context context, HybridGameFeatureCallback callback) {
        super(context, callback);
    }

    @Override
    public void invoke(String params) {
        if (TextUtils.isEmpty(params)) {
            callback(HybridCallGameBridge.ERR_PARAM_ILLEGAL, "params is empty");
            return;
        }
        // The switch is stored before packageList is checked, so it stays on even when the request
        // is later rejected.
        PreferenceUtils.getInstance(mContext).putBoolean("KEY_BATCH_CACHE_OPEN", true);
        String jsonObject = null;
        boolean userAction = false;
        try {
            JSONObject jsonObject2 = JSON.parseObject(params);
            if (jsonObject2 != null)  {
                // A missing packageList makes getJSONArray return null, and toString then throws.
                // The exception is caught below, leaving jsonObject null.
                jsonObject = jsonObject2.getJSONArray("packageList").toString();
                // getBooleanValue gives false when userAction is absent.
                userAction = jsonObject2.getBooleanValue("userAction");
            }
        } catch (Exception e) {
            Logger.error(TAG, "parse pkgList error", e);
        }
        if (TextUtils.isEmpty(jsonObject)) {
            callback(HybridCallGameBridge.ERR_PARAM_ILLEGAL, "packageList is null");
            return;
        }

        // Effectively final copies so the Runnable can capture them.
        String finalPkgList = jsonObject;
        boolean finalUserAction = userAction;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                EventParams params = new EventParams("gameBatchCache");
                params.put("pkgList", finalPkgList);
                params.put("taskTag", "open_down_feature");
                params.put("userAction", finalUserAction);
                EventDispatcher.dispatch(mContext, params, new EventDispatcher.Callback() {
                    @Override
                    public void callback(int code, String data) {
                        // Code 0 is success; other codes pass the event data through as an
                        // execute-error message.
                        if (code == 0) {
                            OpenMiniGameDownloadFeature.this.callback(HybridCallGameBridge.SUCCESS, data);
                        } else {
                            OpenMiniGameDownloadFeature.this.callback(HybridCallGameBridge.ERR_EXECUTE, data);
                        }
                    }
                });
            }
        });
    }
}
