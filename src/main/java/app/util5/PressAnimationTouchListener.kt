/*
 * Adds press and release animations to a view, plus an optional shadow view, and turns a short tap
 * into a click once the release animation ends. Constructing the listener registers it on the
 * view, so callers only need to create it. DOWN records the touch point and plays the press
 * animation. UP plays the release animation and clicks only if the finger stayed within the touch
 * slop. CANCEL releases without clicking.
 */
package app.util5

import android.graphics.Path
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.Interpolator
import android.view.animation.PathInterpolator
import com.vivo.minigamecenter.R.anim as ResourceIds
import kotlin.math.abs

class PressAnimationTouchListener(private val view: View, private val shadowView: View?) : View.OnTouchListener {

    private var downX: Float = 0f
    private var downY: Float = 0f

    private var path: Path = Path()
    private val context = view.context
    private var interpolator: Interpolator

    private val slop: Float

    init {
        view.setOnTouchListener(this)
        // Cubic from (0,0) to (1,1) with control points (0.25,0.45) and (0.3,1) rises quickly and
        // eases into the end; PathInterpolator needs a path from (0,0) to (1,1).
        path.moveTo(0f, 0f)
        path.cubicTo(0.25f, 0.45f, 0.3f, 1f, 1f, 1f)
        interpolator = PathInterpolator(path)
        slop = ViewConfiguration.get(view.context).scaledTouchSlop.toFloat()
    }


    override fun onTouch(v: View, event: MotionEvent): Boolean {

        // event.action is not masked, so pointer events from extra fingers carry index bits and
        // fall into the else branch.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                downY = event.rawY
                // Cancels any release animation still running from a previous touch.
                view.clearAnimation()
                val animDown: Animation = AnimationUtils.loadAnimation(context, ResourceIds.mini_game_press_down)
                animDown.interpolator = interpolator
                view.startAnimation(animDown)
                if (shadowView != null) {
                    shadowView?.clearAnimation()
                    val shadowDown = AnimationUtils.loadAnimation(context, ResourceIds.mini_game_press_down_shadow)
                    shadowView?.startAnimation(shadowDown)
                }



                return true  //消费DOWN事件，后续的UP/CANCEL才会传到这里
            }

            MotionEvent.ACTION_UP -> {
                val upX = event.rawX
                val upY = event.rawY
                val animUp: Animation = AnimationUtils.loadAnimation(context, ResourceIds.mini_game_press_up)
                animUp.interpolator = interpolator
                // With slop 24 px, DOWN at (100,200) and UP at (110,230) gives dy 30, so no click
                // is scheduled and only the release animation plays.
                if (abs(upX - downX) < slop && abs(upY - downY) < slop) {
                    animUp.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation) {

                        }

                        override fun onAnimationRepeat(animation: Animation) {
                        }

                        override fun onAnimationEnd(animation: Animation) {
                            // The click waits until the release animation ends, so the animation
                            // finishes before the click handler runs.
                            view.performClick()
                        }

                    })
                }

                view.clearAnimation()
                view.startAnimation(animUp)

                if (shadowView != null) {
                    shadowView?.clearAnimation()
                    val shadowUp = AnimationUtils.loadAnimation(context, ResourceIds.mini_game_press_up_shadow)
                    shadowView?.startAnimation(shadowUp)
                }


            }
            MotionEvent.ACTION_CANCEL -> {

                view.clearAnimation()
                val animUp: Animation = AnimationUtils.loadAnimation(context, ResourceIds.mini_game_press_up)
                animUp.interpolator = interpolator
                view.startAnimation(animUp)
                if (shadowView != null) {
                    shadowView?.clearAnimation()
                    val shadowUp = AnimationUtils.loadAnimation(context, ResourceIds.mini_game_press_up_shadow)
                    shadowView?.startAnimation(shadowUp)
                }
            }
            else -> {}
        }

        // Returning false for UP and CANCEL lets the view's own onTouchEvent receive them too.
        return false
    }

    companion object {
        fun attach(view: View) {
            PressAnimationTouchListener(view,null)
        }
    }
}
