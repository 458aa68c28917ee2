/*
 * Gives a view visual feedback while it is pressed, either by dimming its alpha and that of any
 * target views, or in highlight mode by fading a background drawable in and out. The companion's
 * attachTo builds the listener, stores the pressed alpha and calls setup, which reads night mode
 * and touch slop and installs the listener on the view. A down event posts a delayed press
 * animation. Moving past the slop, a cancel or a release removes that post and plays the release
 * animation. The moved and finished flags, reset on each down, allow at most one press and one
 * release animation per down.
 */
package app.touch.feedback

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.util.HandlerUtils
import com.torviria.core.utils.VNightModeUtils
import minigame.welfare.NightModeDrawable
import androidx.core.content.ContextCompat
import kotlin.math.abs

/**
 * highlightEnabled chooses background fading when true and alpha dimming when false; attachTo
 * always uses the default false.
 */
internal class PressFeedbackListener(
    private val view: View,
    private val highlightEnabled: Boolean = false,
) : View.OnTouchListener {

    /**
     * Holds the release animation from fadeOut or restore; a new down cancels it so a fresh press
     * does not compete with a running release.
     */
    private var restoreAnimator: ValueAnimator? = null
    /**
     * Holds the press animation from fadeIn or dim; both release methods cancel it before
     * animating back.
     */
    private var activeAnimator: ValueAnimator? = null
    /**
     * Distance in pixels a finger may travel from the down point before the press is abandoned; it
     * comes from the platform's scaled touch slop.
     */
    private var touchSlop: Float = 0f
    private lateinit var context: Context
    private var darkMode: Boolean = false
    private var cornerRadii: FloatArray? = null
    /**
     * Color resource ids, index 0 for day and 1 for night; setup checks them before defaultColors.
     */
    private var colorOverrides: IntArray? = null
    /**
     * Only the first entry receives the highlight background; dim and restore set the alpha of
     * every non-null entry along with view.
     */
    private var targetViews: Array<View?>? = null
    /**
     * Alpha the view is dimmed to; attachTo overwrites it with its argument.
     */
    private var pressedAlpha: Float = 0.3f
    /**
     * Set when slop or ACTION_CANCEL abandons the press, and also by showPress once the press
     * animation has started, so a later release goes straight to the release animation.
     */
    private var moved: Boolean = false
    private var downX: Float = 0f
    private var downY: Float = 0f
    /**
     * Set by the first fadeOut or restore after a down, so further moves or the up event cannot
     * start a second release.
     */
    private var finished: Boolean = false
    /**
     * The delayed showPress posted on down; it is removed from the main handler whenever the
     * gesture moves past the slop, cancels or ends.
     */
    private var pendingPress: Runnable? = null
    private var defaultColors: IntArray = intArrayOf(R.color.mini_color_f1f1f1, R.color.mini_white_alpha15)

    /**
     * Must run before any touch arrives because it initialises context and touchSlop; attachTo
     * calls it once, after setting pressedAlpha.
     */
    private fun setup() {
        context = view.context
        darkMode = VNightModeUtils.isNightMode(context)
        touchSlop = ViewConfiguration.get(view.context).scaledTouchSlop.toFloat()
        view.setOnTouchListener(this)
        if (highlightEnabled) {
            // The highlight drawable goes on the first target view when one is set, otherwise on
            // the view itself.
            val target = targetViews?.getOrNull(0) ?: view
            target.background?.let {
                // An existing background is kept but hidden until fadeIn raises its alpha.
                it.alpha = 0
            } ?: run {
                // With no background, a NightModeDrawable is built from the override or default
                // color for the current mode, for example index 1 in night mode.
                val color = colorOverrides?.getOrNull(if (darkMode) 1 else 0)
                    ?: defaultColors[if (darkMode) 1 else 0]
                val drawable = NightModeDrawable(ContextCompat.getColor(view.context, color))
                cornerRadii?.let {
                    drawable.cornerRadii = it
                }
                drawable.alpha = 0
                target.background = drawable
            }
        }
    }

    /**
     * Fades the highlight background in over 200 ms; it does nothing once the gesture has moved or
     * its release has started.
     */
    private fun fadeIn(listener: Animator.AnimatorListener? = null) {
        if (moved || finished) return
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 200
            interpolator = LinearInterpolator()
            addUpdateListener {
                val alpha = it.animatedValue as Float
                val target = targetViews
                    ?.getOrNull(0)
                val background = target?.background ?: view.background
                // Maps the 0..1 fraction to the drawable's 0..255 alpha, so 0.5 becomes 127.
                background?.alpha = (alpha * 255).toInt()
            }
            if (listener != null) {
                addListener(listener)
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    onFadeEnded()
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                }
            })
        }.also {
            it.start()
            activeAnimator = it
        }
    }

    private fun onFadeEnded() {
    }

    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        val motionEvent = event ?: return false
        when (motionEvent.actionMasked) {
            // A new finger resets the anchor point and flags and restarts the 100 ms delay, so a
            // scroll that starts within that window never shows a press.
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN -> {
                downX = motionEvent.rawX
                downY = motionEvent.rawY
                pendingPress?.let { HandlerUtils.getMainHandler().removeCallbacks(it) }
                restoreAnimator?.cancel()
                moved = false
                finished = false
                Runnable(::showPress).also { pendingPress = it; HandlerUtils.postDelayed(it, 100L) }
            }

            MotionEvent.ACTION_MOVE -> {
                val deltaX = motionEvent.rawX - downX
                val deltaY = motionEvent.rawY - downY
                // Reaching the slop on either axis abandons the press: with a slop of 24 px, a 30
                // px horizontal drift triggers it even when vertical travel is zero.
                if (abs(deltaX) >= touchSlop || abs(deltaY) >= touchSlop) {
                    pendingPress?.let { HandlerUtils.getMainHandler().removeCallbacks(it) }
                    moved = true
                    if (highlightEnabled) fadeOut() else restore()
                }
            }

            MotionEvent.ACTION_CANCEL -> {
                pendingPress?.let { HandlerUtils.getMainHandler().removeCallbacks(it) }
                moved = true
                if (highlightEnabled) fadeOut() else restore()
            }

            MotionEvent.ACTION_POINTER_UP, MotionEvent.ACTION_UP -> {
                pendingPress?.let { HandlerUtils.getMainHandler().removeCallbacks(it) }
                if (highlightEnabled) {
                    // Here moved means the press was already shown or abandoned, so only the
                    // release is needed.
                    if (moved) {
                        fadeOut()
                    } else {
                        pendingPress?.let { HandlerUtils.getMainHandler().removeCallbacks(it) }
                        fadeIn(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                fadeOut()
                            }
                        })
                    }
                } else {
                    if (moved) {
                        restore()
                    } else {
                        pendingPress?.let { HandlerUtils.getMainHandler().removeCallbacks(it) }
                        dim(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                restore()
                            }
                        })
                    }
                }
            }
        }
        // Returning false leaves the event unconsumed, so the view's own click and press handling
        // still runs.
        return false
    }

    /**
     * Fades the highlight background from opaque to transparent over 250 ms, after cancelling any
     * fade-in still running.
     */
    private fun fadeOut() {
        if (finished) return
        finished = true
        activeAnimator?.cancel()
        ValueAnimator.ofFloat(1f, 0f).apply {
            duration = 250
            interpolator = PathInterpolator(0.33f, 0f, 0.67f, 1f)
            addUpdateListener {
                val alpha = it.animatedValue as Float
                val target = targetViews?.getOrNull(0)
                val background = target?.background ?: view.background
                background?.alpha = (alpha * 255).toInt()
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    onFadeEnded()
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                }
            })
        }.also {
            it.start()
            restoreAnimator = it
        }
    }

    /**
     * Runs from the delayed post; setting moved afterwards makes a later up release instead of
     * replaying the press.
     */
    private fun showPress() {
        if (highlightEnabled) {
            fadeIn()
        } else {
            dim()
        }
        moved = true
    }

    /**
     * Animates the view and target alphas from 1 to pressedAlpha over 200 ms, for example from 1
     * to 0.3 with the default value.
     */
    private fun dim(listener: Animator.AnimatorListener? = null) {
        if (moved || finished) return
        ValueAnimator.ofFloat(1f, pressedAlpha).apply {
            duration = 200
            interpolator = PathInterpolator(0.25f, 0.45f, 0.3f, 1f)
            addUpdateListener {
                val alpha = it.animatedValue as Float
                view.alpha = alpha
                targetViews?.forEach { nullableView ->
                    nullableView?.alpha = alpha
                }
            }
            if (listener != null) {
                addListener(listener)
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    onFadeEnded()
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                }
            })
        }.also {
            it.start()
            activeAnimator = it
        }
    }

    /**
     * Animates alpha from pressedAlpha back to 1 over 250 ms; if the view is already at 1, nothing
     * was dimmed and no animation runs, though finished is still set.
     */
    private fun restore() {
        if (finished) return
        finished = true
        activeAnimator?.cancel()
        if (view.alpha == 1f) {
            return
        }
        // Starts from pressedAlpha rather than the current alpha, so a release during the dim
        // begins from the fully dimmed value.
        ValueAnimator.ofFloat(pressedAlpha, 1f).apply {
            duration = 250
            interpolator = PathInterpolator(0.25f, 0.45f, 0.3f, 1f)
            addUpdateListener {
                val alpha = it.animatedValue as Float
                view.alpha = alpha
                targetViews?.forEach { nullableView ->
                    nullableView?.alpha = alpha
                }
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    onFadeEnded()
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                }
            })
        }.also {
            it.start()
            restoreAnimator = it
        }
    }

    internal companion object {
        fun attachTo(
            target: View?,
            alpha: Float,
        ) {
            // A null view is ignored and no listener is created.
            if (target == null) return
            // No reference is kept here; the view holds the listener through setOnTouchListener in
            // setup.
            PressFeedbackListener(target).apply {
                pressedAlpha = alpha
                setup()
            }
        }
    }
}
