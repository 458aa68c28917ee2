/*
 * Sets a Lottie view's height from its laid-out width, once. After the first layout pass with a
 * positive width, the height becomes ratio × width, rounded (1000 px at 1.2 gives 1200 px), and
 * the listener removes itself.
 */
package com.vivo.minigamecenter.page.firsttrial

import android.view.ViewTreeObserver
import com.airbnb.lottie.LottieAnimationView

/**
 * 按宽度等比变换高度
 *
 * @param view 动画播放的 View
 * @param widthHeightRatio 高度与宽度之比
 */
class AspectRatioLayoutListener(
    private val view: LottieAnimationView, private val widthHeightRatio: Float
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val lp = view.layoutParams
        if (view.width > 0) {
            lp.width = view.width
            lp.height = (widthHeightRatio * lp.width + 0.5f).toInt()
            view.layoutParams = lp
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        }
    }
}
