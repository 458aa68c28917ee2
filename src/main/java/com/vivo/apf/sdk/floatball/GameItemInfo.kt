/*
 * Getter-only contract for a game entry's package, icon URL, bean, integer resource values,
 * progress and install state.
 */
package com.vivo.apf.sdk.floatball

interface GameItemInfo {

    fun getPkgName(): String?

    fun getIconUrl(): String?

    fun getGameBean(): Any?

    fun getMaskRes(): Int

    fun getDefaultRes(): Int

    fun getProgress(): Float

    fun isInstalled(): Boolean

    fun canPlayMaskAnim(): Boolean
}
