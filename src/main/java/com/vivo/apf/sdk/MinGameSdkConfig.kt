/*
 * A concrete SdkConfig whose FileProvider authority is sourcePkg plus ".downloadSdk.fileProvider",
 * with float ball type minGame and enabled false. It always reports itself available and delegates
 * fonts, float ball support and icon loading to shared utilities.
 */
package com.vivo.apf.sdk

import android.graphics.Typeface
import android.widget.ImageView
import app.font.util.FontLoader
import app.image.ImageLoader
import app.util5.DeviceUtils

class MinGameSdkConfig(sourcePkg: String) : ApfSdkContext.SdkConfig(
    sourcePkg, "$sourcePkg.downloadSdk.fileProvider",
    "minGame", enabled = false
) {
    override fun isAvailable(timeMs: Long): Boolean = true
    override fun getTypeface(weight: Int): Typeface? {
        return FontLoader.getTypefaceByWeight(weight)
    }

    override fun isFloatBallSupported(): Boolean {
        return DeviceUtils.isTablet
    }

    override fun loadIcon(iconView: ImageView, url: String?, width: Int, height: Int) {
        ImageLoader.loadImageWithCorner(iconView, url, width, height)
    }
}
