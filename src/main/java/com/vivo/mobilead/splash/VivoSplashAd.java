/*
 * Sets up a splash ad by laying a full-screen SplashAdView over the activity's window. Its content
 * view goes to BaseSplashAd together with the params and listener.
 */
package com.vivo.mobilead.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.vivo.ad.splash.SplashAdListener;

/**
 * <p> ClassName: VivoSplashAd </p>
 * <p> Description: 开屏广告 </p>
 */
public class VivoSplashAd {
    public BaseSplashAd mBaseSplashAdWrap;

    /**
     * 构造方法
     *
     * @param activity Activity的上下文
     * @param listener 广告监听事件
     * @param params  请求广告的参数
     */
    public VivoSplashAd(Activity activity,
                        SplashAdListener listener,
                        SplashAdParams params) {
        // Missing arguments throw here instead of leaving the wrapper empty, because the view is
        // attached to the window at once.
        if (activity == null || listener == null || params == null) {
            throw new NullPointerException("param not null");
        }
        //创建默认view
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        SplashAdView splashAdView = new SplashAdView(activity);
        splashAdView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Being added last to the decor view, the splash is drawn over the content already there.
        decorView.addView(splashAdView);
        splashAdView.setAppInfo(params.getAppTitle(), params.getAppDesc());
        mBaseSplashAdWrap = new BaseSplashAd(activity, splashAdView.getContentView(), params, listener);
    }

    public void removeSplashView() {
    }
}
