/*
 * Turns the local mini game download switch off by storing false under KEY_BATCH_CACHE_OPEN, the
 * flag the open feature sets and the state query reads. It ignores its input and reports success
 * with an empty message.
 */
package com.vivo.hybrid.game.bridge;

import android.content.Context;

import vendor.hybrid.platform.core.prefs.PreferenceUtils;

/**
 * 关闭小游戏下载
 */
public class CloseMiniGameDownloadFeature extends BaseGameHybridFeature {

    public static final String TAG = "CloseMiniGameDownloadFeature";

    public CloseMiniGameDownloadFeature(Context context, HybridGameFeatureCallback callback) {
        super(context, callback);
    }

    @Override
    public void invoke(String params) {
        PreferenceUtils.getInstance(mContext).putBoolean("KEY_BATCH_CACHE_OPEN", false);
        callback(HybridCallGameBridge.SUCCESS, "");
    }
}
