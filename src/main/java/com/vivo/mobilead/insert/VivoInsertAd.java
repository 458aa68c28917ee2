package com.vivo.mobilead.insert;

import android.app.Activity;
import android.content.Context;

import com.vivo.mobilead.listener.IAdListener;

/**
 * <p> ClassName: VivoInsertAd </p>
 * <p> Description: 插屏广告 </p>
 */
public class VivoInsertAd {
    public static final String TAG = "VivoInsertAd";
    public BaseInsertAd mBaseInsertAd;


    /**
     * 构造方法
     *
     * @param context   当前界面的Context
     * @param params    请求广告的参数
     * @param listener  广告监听事件
     */
    public VivoInsertAd(Context context,
                        InsertAdParams params,
                        IAdListener listener) {
        // If any argument is null, mBaseInsertAd stays null and load() and showAd() do nothing.
        if (context == null || listener == null || params == null) {
            return;
        }
        mBaseInsertAd = new InsertAdImpl(context, params, listener);
    }

    /**
     * 请求广告
     */
    public void load() {
        if (mBaseInsertAd != null) {
            mBaseInsertAd.load();
        }
    }

    /**
     * 显示广告
     * @param activity Activity context
     */
    public void showAd(Activity activity) {
        // The activity is passed on without a null check here.
        if (mBaseInsertAd != null) {
            mBaseInsertAd.showAd(activity);
        }
    }
}
