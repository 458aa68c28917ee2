/*
 * Shows a loading indicator whose icon is either a progress bar or a Lottie animation, depending
 * on which layout initView inflates for the OS version. After each layout pass, onLayout calls
 * adjustLoadingPosition, which sets the icon's top margin so that the icon, the text gap and the
 * text are centered on the screen height together. showLoading and hideLoading switch the view and
 * the icon between visible and gone and start or stop the Lottie animation. create only calls the
 * one-argument constructor.
 */
package com.vivo.minigamecenter.widgets.state

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.resources.R.dimen as DimenRes
import app.resources.R.id as IdRes
import app.resources.R.layout as LayoutRes
import com.airbnb.lottie.LottieAnimationView
import com.torviria.widget.components.progress.VProgressBar
import com.vivo.game.util.ScreenSizeUtils
import com.vivo.minigamecenter.core.util.BuildVersion
import com.vivo.minigamecenter.core.util.DeviceUtils
import kotlin.math.roundToInt

class LoadingView2 : ConstraintLayout {
    companion object {
        fun create(context: Context): LoadingView2 {
            return LoadingView2(context)
        }
    }

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    /**
     * These fields are declared after the constructors, but secondary constructor bodies run after
     * all property initializers, so the views found by initView are not reset to null.
     */
    private var loadingText: TextView? = null
    private var iconView: View? = null
    /**
     * A reused buffer that getLocationInWindow fills with x and y, so each layout pass avoids
     * allocating a new array.
     */
    val location = intArrayOf(0, 0)
    /**
     * Lazy, so the value is read once at the first adjustment and cached after that; foldable and
     * flip devices use getScreenHeight, and other devices use the real screen height.
     */
    private val screenHeight by lazy {
        if (DeviceUtils.isFoldable || DeviceUtils.isFlip) {
            ScreenSizeUtils.getScreenHeight()
        } else ScreenSizeUtils.getRealScreenHeight()
    }

    private fun initView() {
        inflate(
            context,
            if (BuildVersion.isAtLeastR) LayoutRes.mini_widgets_loading_view2 else LayoutRes.mini_widgets_loading_view_lottie,
            this
        )
        loadingText = findViewById(IdRes.loading_text)
        iconView = findViewById(IdRes.icon_view)
    }

    // 调整图标上边距，使加载内容在屏幕中垂直居中
    fun adjustLoadingPosition() {

        // Worked example: screenHeight 2400 gives 1200; a view top at 200 with text 50, gap 24 and
        // icon 126 gives a half of 100, a content center of 300 and a top margin of 900.
        val screenCenter = screenHeight / 2

        getLocationInWindow(location)

        val textMarginTop =
            context.resources.getDimension(DimenRes.torviria_blank_text_margin_top_rom13_5)
        // The current top margin is not part of this sum, so the next layout pass computes the
        // same value.
        val contentCenterY =
            location[1] + (((loadingText?.height ?: 0) + textMarginTop + (iconView?.height ?: 0)) / 2).roundToInt()

        val layoutParams = iconView?.layoutParams

        if (layoutParams is LayoutParams) {
            val iconMarginTop = layoutParams.topMargin
            val imageViewMarginTop = screenCenter - contentCenterY

            // Setting layoutParams requests another layout, which calls this method again; without
            // the equality check, onLayout would loop without end.
            if (iconMarginTop != imageViewMarginTop) {
                layoutParams.topMargin = imageViewMarginTop
                iconView?.layoutParams = layoutParams
            }
        }
    }

    fun hideLoading() {
        visibility = View.GONE
        iconView?.visibility = View.GONE
        iconView?.let {
            when (it) {
                is VProgressBar -> {
                    it.l0()
                }
                is LottieAnimationView -> {
                    // Clears the looping before cancelling, so the hidden animation does not keep
                    // repeating.
                    it.repeatCount = 0
                    it.cancelAnimation()
                }
            }
        }
    }

    fun showLoading() {
        visibility = View.VISIBLE
        iconView?.visibility = View.VISIBLE
        iconView?.let {
            when (it) {
                is LottieAnimationView -> {
                    // -1 makes Lottie repeat the animation until hideLoading cancels it. The
                    // progress bar case needs no start step here.
                    it.repeatCount = -1
                    it.playAnimation()
                }
            }
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        adjustLoadingPosition()
    }

    fun setTextColor(color: Int) {
        loadingText?.setTextColor(color)
    }
}
