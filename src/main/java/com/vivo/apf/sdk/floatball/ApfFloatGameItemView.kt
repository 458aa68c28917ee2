/*
 * Shows one game in a float-ball list as an icon with a progress bar and a Lottie mask animation.
 * Every constructor calls initView, which inflates and wires the views once. bind then loads the
 * icon and sets the mask's visibility and the progress from a GameItemInfo. maskPlayed and
 * lastPkgName carry over between bind calls, so a reused view plays the mask once per package. The
 * animator listener is registered only while the view is attached, and it hides the mask when the
 * animation ends or is cancelled.
 */
package com.vivo.apf.sdk.floatball

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import com.vivo.apf.sdk.ApfIdRes
import com.vivo.apf.sdk.ApfLayoutRes
import com.vivo.apf.sdk.ApfSdkContext
import com.vivo.game.util.DensityUtils2

class ApfFloatGameItemView : FrameLayout {
    private var iconView: ImageView? = null
    private var maskView: LottieAnimationView? = null
    private var progressBar: RoundRectProgressBar? = null
    private var maskListener: Animator.AnimatorListener? = null
    /**
     * Becomes true once the mask has played for the current package, and is cleared when bind
     * receives a different package name.
     */
    var maskPlayed: Boolean = false
    var lastPkgName: String = ""

    interface ItemCallback {
        fun onMaskPlay(data: GameItemInfo)
    }

    companion object {}

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initView()
    }

    fun initView() {
        inflate(context, ApfLayoutRes.apf_sdk_float_game_item, this)
        iconView = findViewById(ApfIdRes.iv_game_icon)
        maskView = findViewById<LottieAnimationView?>(ApfIdRes.lottie_mask)
        maskView?.setAnimation("apf_float_ball_game_loaded.json")
        maskView?.speed = 1f
        progressBar = findViewById(ApfIdRes.progress)

        val sdkContext = ApfSdkContext
        // When the config is enabled, the icon and mask get 4dp margins on every side, and the
        // progress bar's width and radius are set to 4dp and 16dp converted to pixels.
        if (sdkContext.sdkConfig.enabled) {
            val margin = DensityUtils2.dp2px(4f)
            (iconView?.layoutParams as LayoutParams).setMargins(
                margin,
                margin,
                margin,
                margin
            )
            (maskView?.layoutParams as LayoutParams).setMargins(
                margin,
                margin,
                margin,
                margin
            )
            progressBar?.setProgressWidth(DensityUtils2.dp2px(4f).toFloat())
            progressBar?.setRadius(DensityUtils2.dp2px(16f).toFloat())
        }
    }

    fun bind(position: Int, data: GameItemInfo, callback: ItemCallback?) {
        // The !! relies on initView having found iv_game_icon in the inflated layout.
        ApfSdkContext.sdkConfig.loadIcon(
            iconView!!,
            data.getIconUrl(),
            data.getDefaultRes(),
            data.getMaskRes()
        )

        // A null package name leaves both fields unchanged, while rebinding from package "a" to
        // "b" clears maskPlayed so that "b" can play its own mask.
        data.getPkgName()?.let {
            if (lastPkgName != it) {
                maskPlayed = false
                lastPkgName = it
            }
        }

        if (data.isInstalled()) {
            progressBar?.progress = 0f

            if (position == 0) {
                // Returning while the mask animates keeps it from being restarted or hidden
                // mid-play, and the listener hides it when the animation finishes.
                if (maskView?.isAnimating == true) {
                    return
                }

                // mainGame显示安装遮罩
                if (!maskPlayed && data.canPlayMaskAnim()) {
                    maskView?.visibility = View.VISIBLE
                    maskView?.playAnimation()
                    callback?.onMaskPlay(data)
                    // Marking the mask as played makes later binds of the same package hide it
                    // instead of replaying it.
                    maskPlayed = true
                } else {
                    maskView?.visibility = View.GONE
                }
            } else {
                maskView?.visibility = View.GONE
            }
        } else {
            // For a game that is not installed, the mask stays visible as an overlay while the bar
            // shows the progress from data.
            maskView?.visibility = View.VISIBLE
            progressBar?.progress = data.getProgress()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // A new listener is made on each attach and stored, so that onDetachedFromWindow removes
        // exactly this instance.
        val listener = object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                maskView?.visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator) {
                maskView?.visibility = View.GONE
            }
        }
        maskListener = listener
        maskView?.addAnimatorListener(listener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The animation is cancelled before the listener is removed, so the listener's cancel
        // handler can still hide the mask.
        maskView?.cancelAnimation()
        maskListener?.let { maskView?.removeAnimatorListener(it) }
        maskListener = null
    }
}
