/*
 * Mutable settings for a floating ball, each with a default; position and offset are pairs of
 * nullable floats, and callbacks and item data travel in the same object as the layout values.
 */
package com.vivo.apf.sdk.floatball

import android.view.Gravity

data class ApfFloatConfig (
    var dragEnable: Boolean = true,
    // 位置
    var locationPair : Pair<Float?, Float?> = Pair(0f, 0f),
    var gravity: Int = Gravity.NO_GRAVITY,
    // 偏离量
    var offsetPair : Pair<Float?, Float?> = Pair(0f, 0f),
    var sidePattern: SidePattern = SidePattern.RESULT_HORIZONTAL,
    var floatCallbacks: FloatCallbacks?= null,
    var gameName: String? = "",
    var isExpand: Boolean = true,
    var data: List<ApfFloatItemViewData> = emptyList(),
    var isPortrait: Boolean = true,
    var isFoldExpand: Boolean = true
)
