/*
 * Treats a child view as exposed or not by passing it to ExposureReporter.isVisibleInRange,
 * together with a screen height and a bottom inset. Both values are computed once, when the layout
 * is built.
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
 * @ClassName CheckBottomExposureConstraintLayout
 * @Description 曝光检测布局，底部扣除 66dp 及导航栏高度
 */
open class CheckBottomExposureConstraintLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ExposureConstraintLayout(context, attrs, defStyleAttr), Lifecycle2 {

    /**
     * Read once at construction, so a later change in screen size is not reflected here.
     */
    val appScreenHeight = ScreenSizeUtils.getScreenHeight()
    var appBottom = 0

    init {
        // Bottom inset in pixels: 66dp plus the navigation bar. For example, if 66dp converts to
        // 198 px and the bar is 120 px tall, appBottom is 318.
        appBottom = VPixelUtils.dp2Px(context, 66f) + NavigationBarUtils.getNavigationBarHeight(context)
    }

    /**
     * Differs from the item variant only by calling isVisibleInRange rather than isVisibleWithTop.
     */
    override fun isViewExposed(view: View?): Boolean {
        return ExposureReporter.isVisibleInRange(view, appBottom, appScreenHeight)
    }
}
