/*
 * Same construction as the bottom-check layout, but exposure is decided by
 * ExposureReporter.isVisibleWithTop with the same inset and screen height. Both values are fixed
 * when the layout is built.
 */
package com.vivo.minigamecenter.page.welfare.expose

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.torviria.core.utils.VPixelUtils
import com.vivo.game.util.ScreenSizeUtils
import com.vivo.minigamecenter.core.util.NavigationBarUtils
import com.vivo.minigamecenter.core.utils.exposure.widget.ExposureConstraintLayout
import contracts.Lifecycle2
import exposure.ExposureReporter

/**
 * @ClassName CheckItemViewExposureConstraintLayout
 * @Description 条目曝光检测布局，底部扣除 66dp 及导航栏高度
 */
open class CheckItemViewExposureConstraintLayout @JvmOverloads constructor(
    context: Context,attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ExposureConstraintLayout(context, attrs, defStyleAttr), Lifecycle2 {

    /**
     * Captured once at construction and never refreshed by this class.
     */
    val appScreenHeight = ScreenSizeUtils.getScreenHeight()
    var appBottom = 0

    init {
        // The inset includes the navigation bar height, so a bar hidden or shown later leaves
        // appBottom at its old value.
        appBottom = VPixelUtils.dp2Px(context, 66f) + NavigationBarUtils.getNavigationBarHeight(context)
    }

    /**
     * The view may be null and is passed to the reporter unchanged.
     */
    override fun isViewExposed(view: View?): Boolean {
        return ExposureReporter.isVisibleWithTop(view, appBottom, appScreenHeight)
    }
}
