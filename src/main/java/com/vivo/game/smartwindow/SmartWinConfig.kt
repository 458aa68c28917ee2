/*
 * Fixed frame metrics: border width, padding and colour are constants, while corner radius and the
 * resize touch width convert dp to pixels.
 */
package com.vivo.game.smartwindow

import com.vivo.minigamecenter.core.utils.DisplayUtils

/** Sizes and colours of the window frame. */
object SmartWinConfig {
    fun borderWidth(): Int = 3

    fun borderColor(): Int = 0x33000000

    fun cornerRadius(): Float = DisplayUtils.dp2px(17f).toFloat()

    fun framePadding(): Int = 10

    fun resizeTouchWidth(): Int = DisplayUtils.dp2px(12f)
}
