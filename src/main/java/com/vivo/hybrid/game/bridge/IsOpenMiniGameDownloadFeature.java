/*
 * Reports the mini game download state as a JSON object whose state field combines two sources.
 * The first is the platform config allowBatchCache, which defaults to true. The second is the
 * local KEY_BATCH_CACHE_OPEN preference, which defaults to false.
 */
package com.vivo.hybrid.game.bridge;

import android.content.Context;

import util.Logger;
import vendor.hybrid.platform.core.config.Config;
import vendor.hybrid.platform.core.prefs.PreferenceUtils;

import org.json.JSONObject;

/**
 * 查询小游戏下载开关状态
 */
public class IsOpenMiniGameDownloadFeature extends BaseGameHybridFeature {

    public static final String TAG = "IsOpenMiniGameDownloadFeature";

    // 是否允许下载
    public static final int STATE_OPEN = 0;  //允许下载
    public static final int STATE_FORBID = 1; //平台禁止下载
    /**
     * A separate bit, so it can be ORed onto either base state.
     */
    public static final int STATE_CLOSE = 0b00010000;//本地下载开关关闭

    public IsOpenMiniGameDownloadFeature(Context context, HybridGameFeatureCallback callback) {
        super(context, callback);
    }

    @Override
    public void invoke(String params) {
        Config config = Config.getInstance();
        boolean allowBatchCache = config.getBoolean("allowBatchCache", true);
        boolean pkgListOpen = PreferenceUtils.getInstance(mContext).getBoolean("KEY_BATCH_CACHE_OPEN", false);
        // Worked cases: allowed with the local switch off gives 0|16 = 16; forbidden with it on
        // gives 1; forbidden with it off gives 17. A state of 0 means both are open.
        int state = STATE_FORBID;
        if (allowBatchCache) {
            state = STATE_OPEN;
        }
        try {
            if (!pkgListOpen) {
                state = state | STATE_CLOSE;
            }
            JSONObject jsonObjectResult = new JSONObject();
            jsonObjectResult.put("state", state);
            callback(HybridCallGameBridge.SUCCESS, jsonObjectResult.toString());
        } catch (Exception e) {
            Logger.error(TAG, "get batch state error", e);
            callback(HybridCallGameBridge.ERR_EXECUTE, "");
        }
    }
}
