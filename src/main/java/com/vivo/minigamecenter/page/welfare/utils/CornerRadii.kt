/*
 * Holds pixel corner radii that are read from dimension resources when the object is first used,
 * and combines them into eight-value radius arrays. Because initialization is textual, the size
 * fields must stay declared above the CORNERS arrays, or those arrays would read 0f.
 */
package com.vivo.minigamecenter.page.welfare.utils

import app.util5.DisplayHelper
import com.vivo.minigamecenter.R

object CornerRadii {

    val size4Dp = DisplayHelper.getPixelSizeById(R.dimen.mini_size_4).toFloat()
    val size8Dp = DisplayHelper.getPixelSizeById(R.dimen.mini_size_8).toFloat()
    val size10dp = DisplayHelper.getPixelSizeById(R.dimen.mini_size_10).toFloat()
    val size12Dp = DisplayHelper.getPixelSizeById(R.dimen.mini_size_12).toFloat()

    /**
     * Each corner value is repeated as its x and y radius, going clockwise from top-left.
     * CORNERS_TOP_LARGE, for example, yields 10dp,10dp,10dp,10dp,4dp,4dp,4dp,4dp.
     */
    fun buildCorners(topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float): FloatArray {
        return floatArrayOf(
            topLeft, topLeft,
            topRight, topRight,
            bottomRight, bottomRight,
            bottomLeft, bottomLeft
        )
    }

    val CORNERS_TOP_LARGE = buildCorners(size10dp, size10dp, size4Dp, size4Dp)
    val CORNERS_TOP_SMALL = buildCorners(size4Dp, size4Dp, size10dp, size10dp)

    val CORNERS_OUTER = buildCorners(size12Dp, size8Dp, size8Dp, size12Dp)
    val CORNERS_INNER = buildCorners(size8Dp, size12Dp, size12Dp, size8Dp)
}
