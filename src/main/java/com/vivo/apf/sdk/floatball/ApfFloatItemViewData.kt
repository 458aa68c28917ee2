/*
 * Holds one floating-ball game entry as an immutable value and exposes it through the GameItemInfo
 * getters; gameName and gameVersionCode are stored but no getter here returns them. Because it is
 * a data class, equality compares every field, and ApfFloatView relies on that to tell whether a
 * new game list differs from the bound one.
 */
package com.vivo.apf.sdk.floatball

import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.utils.NotProguard

/**
 * 数据类
 */
@NotProguard
data class ApfFloatItemViewData(
    private val gameName: String?,
    private val pkgName: String?,
    private val gameVersionCode: String?,
    private val iconUrl: String?,
    private val progress: Float,
    private val defaultRes: Int,
    private val maskRes: Int,
    val pkgStatus: Int,
    private val canPlayMaskAnim: Boolean,
    private val gameBean: GameBean? = null,
) : GameItemInfo {
    override fun canPlayMaskAnim(): Boolean {
        return canPlayMaskAnim
    }

    override fun getDefaultRes(): Int {
        return defaultRes
    }

    override fun getGameBean(): Any? {
        return gameBean
    }

    override fun getIconUrl(): String? {
        return iconUrl
    }

    override fun getMaskRes(): Int {
        return maskRes
    }

    override fun getPkgName(): String? {
        return pkgName
    }

    override fun getProgress(): Float {
        return progress
    }

    override fun isInstalled(): Boolean {
        // Only status code 500 counts as installed; any other pkgStatus reports false, whatever
        // the progress value is.
        return pkgStatus == 500
    }
}
