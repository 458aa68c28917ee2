/*
 * Shows a tab's icon as two stacked images, one for the normal state and one for the selected
 * state, each loaded from a URL with Glide. At construction, both images are shifted down by
 * translationOffset. When MiniGameFontUtils.isFontLevelSupported reports level 7, they are also
 * made 3sp shorter. setIcons shows the normal image and starts both loads; each load then sets its
 * image's width to match the drawable's aspect ratio at the fixed height. select and deselect swap
 * which image is visible and animate the shift between the offset and zero, but only on a real
 * state change, which isTabSelected tracks.
 */
package com.vivo.minigamecenter.core.widgets

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.animation.PathInterpolatorCompat
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.vivo.game.util.DensityUtils2
import com.vivo.minigamecenter.reslibs.MiniGameFontUtils
import lifecycle.ContextAliveChecker
import com.vivo.minigamecenter.R

class TabIconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private var normalIcon: ImageView? = null
    private var selectedIcon: ImageView? = null

    /**
     * Cubic Bezier easing with control points (0.68, 0.6) and (0.2, 1), shared by every
     * translation animation.
     */
    private val interpolator: Interpolator = PathInterpolatorCompat.create(0.68f, 0.6f, 0.2f, 1f)

    private var isTabSelected: Boolean = false
    private var translationOffset: Int = DensityUtils2.dp2px(2f)
    /**
     * Becomes true once the selected image has been resized to its drawable's aspect ratio.
     */
    private var selectedLoaded: Boolean = false

    init {
        View.inflate(context, R.layout.mini_widgets_tab_icon_view, this)
        layoutParams = LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        clipToPadding = false

        val isLimitFont =
            MiniGameFontUtils.isFontLevelSupported(context, 7)

        normalIcon = findViewById<ImageView?>(R.id.tab_icon)?.apply {
            this.setPadding(0, 0, 0, 0)
            translationY = translationOffset.toFloat()
            // The height is reduced before any Glide load, so the width computed later from the
            // height uses the reduced value.
            if (isLimitFont) {
                layoutParams?.let { params ->
                    params.height -= DensityUtils2.sp2px(3f)
                }
            }
        }
        selectedIcon = findViewById<ImageView?>(R.id.selected_tab_icon)?.apply {
            this.setPadding(0, 0, 0, 0)
            translationY = translationOffset.toFloat()
            if (isLimitFont) {
                layoutParams?.let { params ->
                    params.height -= DensityUtils2.sp2px(3f)
                }
            }
        }
        // Keeps the tab at least 22dp tall even before any icon has loaded.
        minimumHeight = DensityUtils2.dp2px(22f)
    }


    fun setIcons(
        iconUrl: String,
        selectedIconUrl: String,
    ) {
        normalIcon?.isVisible = true
        selectedIcon?.isVisible = false

        loadNormalIcon(iconUrl)
        loadSelectedIcon(selectedIconUrl)
    }

    fun loadNormalIcon(iconUrl: String) {
        if (!ContextAliveChecker.isAlive(context)) return
        // Int.MIN_VALUE is Glide's SIZE_ORIGINAL, so the image is decoded at full size and
        // centerInside fits it into the view.
        Glide.with(this)
            .load(iconUrl)
            .override(Int.MIN_VALUE)
            .centerInside()
            .into(object : DrawableImageViewTarget(normalIcon) {
                private fun x(view: TabIconView, width: Int, height: Int) {
                    val layoutParams = view.normalIcon?.layoutParams
                    if (layoutParams != null) {
                        // The width follows the drawable's aspect ratio at the current height; a
                        // 60x30 drawable in a view 20px high gets 20 * 60 / 30 = 40px, with
                        // integer division truncating.
                        layoutParams.width = layoutParams.height * width / height
                        (view.normalIcon)?.layoutParams = layoutParams
                    }
                }

                override fun setResource(drawable: Drawable?) {
                    // A null drawable returns before super, so the previously shown image stays in
                    // place.
                    if (drawable == null) return

                    val width: Int = drawable.intrinsicWidth
                    val height: Int = drawable.intrinsicHeight

                    val view: View? = normalIcon
                    // Posting queues the resize on the view's message queue, so it runs after this
                    // callback has set the drawable below.
                    view?.post { x(this@TabIconView, width, height) }

                    super.setResource(drawable)
                }
            })
    }

    fun loadSelectedIcon(iconUrl: String) {
        if (!ContextAliveChecker.isAlive(context)) return
        Glide.with(this)
            .load(iconUrl)
            .override(Int.MIN_VALUE)
            .centerInside()
            .into(object : DrawableImageViewTarget(selectedIcon) {
                // Same resize as the normal image, and it also records that the selected image has
                // loaded.
                private fun x(view: TabIconView, width: Int, height: Int) {
                    val layoutParams = view.selectedIcon?.layoutParams
                    if (layoutParams != null) {
                        layoutParams.width = layoutParams.height * width / height
                        (view.selectedIcon)?.layoutParams = layoutParams
                        (view.selectedLoaded) = true
                    }
                }

                override fun setResource(drawable: Drawable?) {
                    if (drawable == null) return

                    val width: Int = drawable.intrinsicWidth
                    val height: Int = drawable.intrinsicHeight

                    val view: View? = selectedIcon
                    view?.post { x(this@TabIconView, width, height) }

                    super.setResource(drawable)
                }
            })
    }

    fun select() {
        // needAnim is true only when the tab was not already selected, so repeated select calls
        // snap to zero instead of replaying the animation.
        val needAnim = !isTabSelected
        isTabSelected = true
        normalIcon?.isVisible = false
        selectedIcon?.isVisible = true
        (selectedIcon)?.isSelected = true

        if (needAnim) {
            animateTranslation(normalIcon, true)
            animateTranslation(selectedIcon, true)
        } else {
            normalIcon?.translationY = 0f
            selectedIcon?.translationY = 0f
        }
    }

    fun deselect() {
        // Mirrors select: the animation runs only when leaving the selected state; otherwise both
        // images snap back to the resting offset.
        val needAnim = isTabSelected
        isTabSelected = false
        selectedIcon?.isVisible = false
        (selectedIcon)?.isSelected = false
        normalIcon?.isVisible = true

        if (needAnim) {
            animateTranslation(normalIcon, false)
            animateTranslation(selectedIcon, false)
        } else {
            val yVal: Float = translationOffset.toFloat()
            normalIcon?.translationY = yVal
            selectedIcon?.translationY = yVal
        }
    }

    fun animateTranslation(target: View?, toCenter: Boolean) {
        // Hidden views are skipped because visibility is set before animating, so select animates
        // only the selected image and deselect animates only the normal one.
        if (target == null || !target.isVisible) {
            return
        }

        // Moving to the centre runs from translationOffset to 0; moving away runs from 0 to
        // translationOffset, each over 300ms.
        val startValue = (if (toCenter) translationOffset else 0).toFloat()
        val endValue = (if (toCenter) 0 else translationOffset).toFloat()
        val animator = ValueAnimator.ofFloat(startValue, endValue).apply {
            duration = 300
            interpolator = this@TabIconView.interpolator
            // Each frame writes the animated value directly into translationY, so the last frame
            // leaves the view at endValue.
            addUpdateListener { valueAnimator -> updateTranslation(target, valueAnimator) }
        }
        animator.start()
    }

    private fun updateTranslation(target: View, animation: ValueAnimator) {
        val value = animation.animatedValue as Float
        target.translationY = value
    }
}
