/*
 * A pill-shaped label button whose text can be set and which can pop in by scaling from zero to
 * full size. initViews inflates the layout into this view. When the SDK config is enabled, it also
 * swaps the typeface and adjusts the icon margins. onSizeChanged rebuilds the rounded background
 * from the height, and the shared animator set is cancelled on detach so it does not keep running
 * on a removed view.
 */
package com.vivo.apf.sdk.floatball

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.animation.PathInterpolatorCompat
import app.util4.setScaledTextSize
import com.vivo.apf.sdk.ApfColorRes
import com.vivo.apf.sdk.ApfIdRes
import com.vivo.apf.sdk.ApfLayoutRes
import com.vivo.apf.sdk.ApfSdkContext
import com.vivo.game.util.ColorUtils
import com.vivo.game.util.DensityUtils2

class ApfFloatBallPlayBtn : ConstraintLayout {
    private var titleView: TextView? = null

    /**
     * Both animators target this view itself, so playAnimation scales the whole button from 0 to 1
     * on both axes together.
     */
    private val scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", 0f, 1f)
    private val scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", 0f, 1f)
    /**
     * The duration and interpolator set here apply to both child animators once playAnimation adds
     * them to the set.
     */
    private val animatorSet: AnimatorSet = AnimatorSet().apply {
        duration = 336
        interpolator =
            PathInterpolatorCompat.create(0.33f, 0f, 0.16f, 1f)
    }

    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initViews()
    }

    private fun initViews() {
        inflate(context, ApfLayoutRes.apf_sdk_float_ball_play_btn, this)
        titleView = findViewById(ApfIdRes.tv_play)
        setScaledTextSize(titleView, 12, 5)

        val sdkContext = ApfSdkContext
        if (sdkContext.sdkConfig.enabled) {
            sdkContext.sdkConfig.getTypeface(500)?.let {
                titleView?.typeface = it
            }
            // The cast needs iv_play to exist with ConstraintLayout params; if the view is absent,
            // the null result makes the cast throw.
            val param = findViewById<ImageView>(ApfIdRes.iv_play)?.layoutParams as LayoutParams
            param.marginStart = DensityUtils2.dp2px(2f)
            param.marginEnd = DensityUtils2.dp2px(4f)
            param.bottomMargin = DensityUtils2.dp2px(4f)
        }
    }

    fun playAnimation() {
        animatorSet.play(scaleXAnimator).with(scaleYAnimator)
        animatorSet.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animatorSet.cancel()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        val bgDrawable = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            // Half the height gives fully round ends; for example, a 60 px tall button gets a 30
            // px radius.
            cornerRadius = measuredHeight * 0.5f
            setColor(
                ColorUtils.getColorFromResource(ApfColorRes.bg_color_play_btn)
            )
        }
        background = bgDrawable
    }

    fun setTitle(title: String) {
        titleView?.text = title
    }
}
