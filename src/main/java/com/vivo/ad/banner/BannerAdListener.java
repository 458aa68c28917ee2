/*
 * Callbacks a banner ad's owner receives when an ad loads, fails, is shown, closes or is clicked.
 */
package com.vivo.ad.banner;

import com.vivo.ad.model.AdError;

public interface BannerAdListener {
    void onADReceive();          //当横幅广告位数据返回成功时回调此方法

    void onNoAD(AdError vivoAdError);  // 广告请求失败

    void onADExposure();         //展示

    void onADClosed();           //横幅广告关闭

    void onADClicked();          // 成功点击后回调此方法
}
