/*
 * Read access to a native ad's texts, images, type and status, plus hooks for reporting exposure
 * and clicks.
 */
package com.vivo.ad.nativead;

import android.graphics.Bitmap;

public interface  NativeResponse {
    String getIconUrl();

    String getImgUrl();

    String getTitle();

    String getDesc();

    int getAdType();

    int getAPPStatus();

    Bitmap getAdLogo();

    void onExposure();

    void onClicked(int width, int height);
}
