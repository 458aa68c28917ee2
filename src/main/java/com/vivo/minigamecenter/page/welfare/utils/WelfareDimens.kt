/*
 * Pixel sizes for a seven-column welfare grid; the getters re-read resources on every access.
 */
package com.vivo.minigamecenter.page.welfare.utils

import app.util5.DisplayHelper
import com.vivo.game.util.ScreenSizeUtils
import com.vivo.minigamecenter.R

object WelfareDimens {

    val itemGap: Int
        get() = DisplayHelper.getPixelSizeById(R.dimen.mini_size_6)

    val cellHeight: Int
        get() = DisplayHelper.getPixelSizeById(R.dimen.mini_size_47)

    val edgeSpacing: Int
        get() = DisplayHelper.getPixelSizeById(R.dimen.mini_size_6)

    fun calculateItemWidth(): Int {
        val screenWidth = ScreenSizeUtils.getScreenWidth()
        val os24 = DisplayHelper.getPixelSizeById(R.dimen.os_page_margin_24)
        val dp4 = DisplayHelper.getPixelSizeById(R.dimen.mini_size_4)

        // Screen width minus margins, padding, edges and six gaps, split seven ways with integer
        // division: 1080−144−24−36−108=768, so 768/7 gives 109.
        return (screenWidth - 2 * os24 - 2 * dp4 - 2 * edgeSpacing - 6 * itemGap) / 7

    }
}
