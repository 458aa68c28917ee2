/*
 * Full-screen splash overlay that inflates its layout, sizes the navigation-bar spacer to the
 * device's navigation bar height, and forwards a swipe-up callback to the touch area child. The
 * guide is a Lottie view: updateGuideAnimation loads the light or dark asset and starts it, while
 * playGuideAnimation cancels it. attachToContainer adds the view so that it fills the given
 * FrameLayout and remembers that layout, which updateGuideAnimation later makes visible.
 */
package com.vivo.minigamecenter.page.splash

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.util.NavigationBarUtils
import app.util4.setNightMode

class SplashExtendAreaView : ConstraintLayout {
    companion object
    private var container: View? = null
    private var touchArea: SplashTouchAreaView? = null
    private var guideView: LottieAnimationView? = null

    constructor(context: Context) : super(context) { initView() }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) { initView() }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { initView() }

    private fun initView() {
        inflate(context, R.layout.mini_splash_extend_area_view, this)
        setViewHeight(findViewById(R.id.mini_splash_navigation_bar), NavigationBarUtils.getNavigationBarHeight(context))
        initGuideAnimation()
        touchArea = findViewById(R.id.click_area)
    }

    fun initGuideAnimation() {
        guideView = findViewById(R.id.guide)
        guideView?.setNightMode(0)
        guideView?.repeatMode = LottieDrawable.RESTART
        // Two repeats after the first run, each restarting from the first frame, so the guide
        // plays three times in all.
        guideView?.repeatCount = 2
    }

    fun setSwipeUpCallback(callback: (() -> Unit)?) {
        touchArea?.setSwipeUpCallback(callback)
    }

    fun playGuideAnimation() {
        guideView?.cancelAnimation()
    }

    fun setViewHeight(view: View?, height: Int) {
        if (view == null) return
        val params = view.layoutParams ?: return
        // Skips the reassignment when the height already matches, since setting layoutParams
        // requests a new layout.
        if (params.height == height) return
        params.height = height
        view.layoutParams = params
    }

    fun updateGuideAnimation(nightMode: Boolean) {
        // Before attachToContainer the container is null and this step does nothing.
        container?.visibility = View.VISIBLE
        guideView?.setAnimation(
            if (nightMode) "mini_splash_jump_guide_dark.json" else "mini_splash_jump_guide_light.json",
        )
        guideView?.playAnimation()
    }

    fun attachToContainer(container: FrameLayout) {
        container.addView(
            this,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT),
        )
        this.container = container
    }
}
