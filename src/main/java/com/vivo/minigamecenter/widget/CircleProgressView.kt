/*
 * Shows an image that spins with the mini_anim_circle_progress animation, restarting it whenever
 * the window becomes visible while the view is visible.
 */
package com.vivo.minigamecenter.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import androidx.appcompat.widget.AppCompatImageView

import com.vivo.minigamecenter.R

/**
 * 圆形的进度条
 */
class CircleProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * The animation is loaded once at construction; startAnimation is skipped if it is null.
     */
    private val rotateAnimation: Animation? = AnimationUtils.loadAnimation(context, R.anim.mini_anim_circle_progress)

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // A visible window alone does not start a hidden or gone view spinning.
        if (visibility == View.VISIBLE && getVisibility() == View.VISIBLE) {
            rotateAnimation?.let {
                startAnimation(rotateAnimation)
            }
        }
    }
}
