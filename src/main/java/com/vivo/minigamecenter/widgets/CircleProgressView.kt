/*
 * An image view that animates itself. It loads mini_widgets_anim_circle_progress once at
 * construction and starts it each time its window becomes visible while the view is VISIBLE too.
 */
package com.vivo.minigamecenter.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.appcompat.widget.AppCompatImageView
import app.resources.AnimResources

class CircleProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    AppCompatImageView(context, attrs, defStyleAttr) {
    /**
     * Nullable, and the let below simply skips starting when it is null.
     */
    private val rotateAnimation: Animation? =
        AnimationUtils.loadAnimation(context, AnimResources.mini_widgets_anim_circle_progress)

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // Both checks are needed, because the window can become VISIBLE while this view is
        // INVISIBLE or GONE, and then nothing starts.
        if (visibility == VISIBLE && getVisibility() == VISIBLE) {
            rotateAnimation?.let { startAnimation(it) }
        }
    }
}
