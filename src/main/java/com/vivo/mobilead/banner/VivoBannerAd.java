package com.vivo.mobilead.banner;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.listener.IAdListener;

/**
 * <p> ClassName: VivoBannerAd </p>
 * <p> Description: Banner广告 </p>
 */
public class VivoBannerAd {
    public static final String TAG = "VivoBannerAd";
    public BaseBannerAd mBaseBanner;

    /**
     * 构造方法
     *
     * @param activity 上下文
     * @param params   请求广参数
     * @param listener 广告监听事件
     */
    public VivoBannerAd(Context activity,
                        BannerAdParams params,
                        IAdListener listener) {
        // If any argument is null, mBaseBanner stays null, every method does nothing, and
        // getAdView() returns null.
        if (activity == null || listener == null || params == null) {
            return;
        }
        mBaseBanner = new BannerAdImpl(activity, params, listener);
    }

    /**
     * 设置广告的刷新时间，单位为秒
     *
     * @param refreshSeconds 刷新时间
     */
    @Deprecated
    public void setRefresh(int refreshSeconds) {
        // This only forwards the value. Prefer BannerAdParams.Builder.setRefreshIntervalSeconds.
        if (mBaseBanner != null) {
            mBaseBanner.setRefresh(refreshSeconds);
        }
    }

    /**
     * 设置是否支持关闭，无效果
     *
     * @param canClose 是否可关闭
     */
    @Deprecated
    public void setShowClose(boolean canClose) {
    }

    /**
     * 获取Banner广告View
     *
     * @return 广告View，未创建时为null
     */
    public View getAdView() {
        if (mBaseBanner != null) {
            return mBaseBanner.getAdView();
        }
        return null;
    }

    /**
     * 获取广告
     */
    public void load() {
        if (mBaseBanner != null) {
            mBaseBanner.load();
        }
    }

    /**
     * 销毁Banner广告
     */
    public void destroy() {
        if (mBaseBanner != null) {
            mBaseBanner.destroy();
            // Clearing the field makes repeated destroy() calls, and any later call, a no-op.
            mBaseBanner = null;
        }
    }
}
