package com.vivo.mobilead.nativead;

import android.content.Context;

import com.vivo.ad.nativead.NativeAdListener;

/**
 * <p> ClassName: VivoNativeAd </p>
 * <p> Description: 原生广告 </p>
 */
public class VivoNativeAd {
    public final static String TAG = "VivoNativeAd";
    public BaseNativeAd mBaseNativeAdWrap;


    /**
     * 构造方法
     *
     * @param context  当前界面的Context
     * @param params    请求广告的参数
     * @param listener  广告监听事件
     */
    public VivoNativeAd(Context context,
                        NativeAdParams params,
                        NativeAdListener listener) {
        // If any argument is null, mBaseNativeAdWrap stays null and loadAd() does nothing.
        if (context == null || listener == null || params == null) {
            return;
        }
        mBaseNativeAdWrap = new NativeAdImpl(context, params, listener);
    }

    /**
     * 拉取广告
     */
    public void loadAd() {
        if (mBaseNativeAdWrap != null) {
            mBaseNativeAdWrap.loadAd();
        }
    }
}
