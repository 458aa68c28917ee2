/*
 * Inflates a prompt layout asking the user to pin the app widget, gives its container a rounded
 * background and passes pin requests to MiniAppWidgetManager. hideWithAnimation collapses a given
 * view by fading it, shrinking it and reducing its height together. The view is set to GONE once
 * the height animation ends.
 */
package com.vivo.minigamecenter.appwidget.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Interpolator
import android.widget.LinearLayout
import androidx.core.view.animation.PathInterpolatorCompat
import app.util5.DisplayHelper
import com.vivo.minigamecenter.appwidget.MiniAppWidgetColors
import com.vivo.minigamecenter.appwidget.MiniAppWidgetDimens
import com.vivo.minigamecenter.appwidget.MiniAppWidgetLayouts
import com.vivo.minigamecenter.appwidget.MiniAppWidgetManager
import com.vivo.minigamecenter.appwidget.DownloadConfig as ViewIds
import com.vivo.minigamecenter.core.util.setRoundBackground

/**
 * View that prompts the user to pin the app widget.
 */
open class PinRlpAppWidgetView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Cubic Bezier curves given as control points x1, y1, x2, y2; height and scale share one curve
     * so they move in step, while alpha follows its own curve.
     */
    private val heightInterpolator: Interpolator = PathInterpolatorCompat.create(0.25f, 0.1f, 0.25f, 1f)
    private val scaleInterpolator: Interpolator = PathInterpolatorCompat.create(0.25f, 0.1f, 0.25f, 1f)
    private val alphaInterpolator: Interpolator = PathInterpolatorCompat.create(0.15f, 0.22f, 0.57f, 1f)

    init {
        initView()
    }

    fun hideWithAnimation(v: View?) {
        val alphaAnim = ObjectAnimator.ofFloat(v, View.ALPHA, 1f, 0f)
        alphaAnim.duration = 150
        alphaAnim.interpolator = alphaInterpolator

        val scaleXAnim = ObjectAnimator.ofFloat(v, View.SCALE_X, 1f, 0.9f)
        scaleXAnim.duration = 350
        scaleXAnim.interpolator = scaleInterpolator

        val scaleYAnim = ObjectAnimator.ofFloat(v, View.SCALE_Y, 1f, 0.9f)
        scaleYAnim.duration = 350
        scaleYAnim.interpolator = scaleInterpolator

        // Starts from this layout's height, not v's, so on the first frame v takes the container's
        // current height.
        val heightAnimator: ValueAnimator = ValueAnimator.ofInt(height, 0)
        heightAnimator.duration = 350
        heightAnimator.interpolator = heightInterpolator
        // Each frame writes the new height into v's layout params and relayouts this view; when v
        // is null, only the relayout happens.
        heightAnimator.addUpdateListener { animation: ValueAnimator ->
            val layoutParams = v?.layoutParams
            layoutParams?.let {
                it.height = animation.animatedValue as Int
            }
            requestLayout()
        }

        val animatorSet = AnimatorSet()
        // Alpha finishes after 150 ms while scale and height run for 350 ms, so the view is
        // already invisible before it stops shrinking.
        animatorSet.playTogether(alphaAnim, scaleXAnim, scaleYAnim, heightAnimator)
        animatorSet.start()
        // Attached to the height animator, whose 350 ms matches the longest animation in the set,
        // so the view is hidden when the whole set finishes.
        heightAnimator.addListener(HideOnAnimationEndListener(v))
    }

    private fun initView() {
        inflate(context, MiniAppWidgetLayouts.mini_appwidget_pin_rlp_view, this)
        val rootView = findViewById<View>(ViewIds.cl_container)
        if (rootView != null) {
            rootView.setRoundBackground(
                DisplayHelper.getPixelSizeById(MiniAppWidgetDimens.mini_size_13),
                DisplayHelper.getColorById(MiniAppWidgetColors.mini_appwidget_pin_rlp_bg_color),
                true,
                false
            )
        }
    }

    fun openWidgetManager() {
        MiniAppWidgetManager.requestPinAppWidget()
    }

    /**
     * Sets the view to GONE when the animation ends; the other callbacks do nothing.
     */
    private class HideOnAnimationEndListener internal constructor(private val view: View?) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
            // no-op
        }

        override fun onAnimationEnd(animation: Animator) {
            view?.visibility = View.GONE
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
        }
    }
}
