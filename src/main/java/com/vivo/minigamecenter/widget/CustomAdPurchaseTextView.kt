/*
 * A text view that animates a press when touched and fires its click only after the release
 * animation finishes. Touch-down records the raw screen position and plays a press-down animation.
 * Release, outside-touch or cancel plays the press-up animation. The click is sent only on release
 * or outside-touch, and only when the finger stayed within the system touch slop on both axes. The
 * view must be enabled and clickable for either the press or the click to happen.
 */
package com.vivo.minigamecenter.widget

import android.content.Context
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.Interpolator
import android.view.animation.PathInterpolator
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.reslibs.MiniGameTextView
import kotlin.math.abs

/**
 * <p>广告按钮的文案</p>
 *
 */
class CustomAdPurchaseTextView : MiniGameTextView {
    /**
     * Raw screen coordinates of the last accepted touch-down, compared on release to tell a tap
     * from a drag.
     */
    private var downX = 0f
    private var downY = 0f
    private var interpolator: Interpolator? = null
    private var touchSlop = 0f
    /**
     * 是否是包月的按钮
     */
    var singleMonthPay = false

    constructor(context: Context) : super(context) {
        initAnimation()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAnimation()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initAnimation()
    }


    /**
     * Runs from every constructor, so both the slop and the shared easing curve are ready before
     * the first touch.
     */
    private fun initAnimation() {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop.toFloat()
        val path = Path()
        path.moveTo(0f, 0f)
        // A cubic Bézier from (0,0) to (1,1) used as the easing curve for the press-down and
        // press-up animations.
        path.cubicTo(.25f, 0.45f, 0.30f, 1.0f, 1.0f, 1.0f)
        interpolator = PathInterpolator(path)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Only a down that returns true receives the rest of the gesture, so a disabled or
        // non-clickable view gets no later events and no animation.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                if (isEnabled && isClickable) {
                    downX = event.rawX
                    downY = event.rawY
                    clearAnimation()
                    val pressDownAnim = AnimationUtils
                        .loadAnimation(context, R.anim.mini_game_purchase_text_press_down)
                    pressDownAnim.interpolator = interpolator
                    startAnimation(pressDownAnim)
                    return true
                }
            }
            // The press-up animation is loaded fresh on every release, so a listener attached here
            // never carries over to a later gesture.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_OUTSIDE -> {
                if (isEnabled && isClickable) {
                    val upX = event.rawX
                    val upY = event.rawY
                    val animation = AnimationUtils
                        .loadAnimation(context, R.anim.mini_game_purchase_text_press_up)
                    animation.interpolator = interpolator
                    // Tap test against the slop. With a slop of 24 px, a move of 10 px in x and 30
                    // px in y fails, so the view animates back up without clicking.
                    if (abs(upX - downX) < touchSlop && abs(upY - downY) < touchSlop) {
                        animation.setAnimationListener(object : Animation.AnimationListener {
                            override fun onAnimationStart(animation: Animation) {}
                            override fun onAnimationEnd(animation: Animation) {
                                performClick()
                            }

                            override fun onAnimationRepeat(animation: Animation) {}
                        })
                    }
                    clearAnimation()
                    startAnimation(animation)
                }
            }
            // Cancel always restores the pressed look, without checking enabled or clickable, and
            // never clicks.
            MotionEvent.ACTION_CANCEL -> {
                clearAnimation()
                val upAnim = AnimationUtils
                    .loadAnimation(context, R.anim.mini_game_purchase_text_press_up)
                upAnim.interpolator = interpolator
                startAnimation(upAnim)
            }
        }
        // Also reached after an accepted down, where this false does not stop the events that
        // follow.
        return false
    }
}
