/*
 * Builds unstarted translationX animators that slide a view horizontally in and out; both last 462
 * ms with the same cubic path interpolator, and the caller must start them.
 */
package com.vivo.apf.sdk.floatball

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import androidx.core.view.animation.PathInterpolatorCompat
import com.vivo.game.util.DensityUtils2

object ViewSlideAnimator {
    /**
     * Goes from -24dp to 25dp short of the view width, read at creation, so a 100dp-wide view ends
     * at 75dp.
     */
    fun createSlideInAnimator(view : View) : Animator {
        var leftButton = ObjectAnimator.ofFloat(view, "translationX",
            DensityUtils2.dp2px(-24f).toFloat(),
            view.width.toFloat() - DensityUtils2.dp2px(25f)
        )
        leftButton.duration =
            462;
        leftButton.interpolator = PathInterpolatorCompat.create(0.33f, 0f, 0.17f, 1f)
        return leftButton
    }

    /**
     * Starts from the current translation, so an interrupted slide-in returns smoothly to -24dp.
     */
    fun createSlideOutAnimator(view : View) : Animator {
        val leftButton = ObjectAnimator.ofFloat(view, "translationX",
            view.translationX, DensityUtils2.dp2px(-24f).toFloat()
        )
        leftButton.duration =
            462;
        leftButton.interpolator = PathInterpolatorCompat.create(0.33f, 0f, 0.17f, 1f)
        return leftButton
    }
}
