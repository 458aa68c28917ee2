/*
 * Switches this FrameLayout and its children between a blurred look and their normal backgrounds,
 * based on a needBlur answer from VBlurUtils. initBlur runs from every constructor: it reads the
 * two global blur switches and saves the starting background. Attaching, configuration changes and
 * setBlurEnabled each call applyBlurEffect. Its callback either makes this view transparent and
 * tags and tints the children, or restores the saved background and removes the child tints.
 * setMaterial and setBlurAlpha only store values, so they take effect on the next applyBlurEffect
 * call.
 */
package com.vivo.minigamecenter.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.torviria.core.utils.VBlurUtils
import com.vivo.minigamecenter.R
import com.torviria.core.utils.VGlobalThemeUtils
import com.torviria.core.utils.VViewUtils
import java.util.HashMap

class VBlurFrameLayout : FrameLayout {

    private var blurAlpha = 1.0f
    private var material = 0
    /**
     * Captured once, at construction. For inflated views this is the background from XML
     * attributes; a background set later is not saved here.
     */
    private var originalBackground: Drawable? = null
    private var childBackgrounds: HashMap<View, Drawable>? = null
    private var hostContext: Context? = null
    private var blurEnabled = false

    constructor(context: Context) : super(context) {
        initBlur()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initBlur()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initBlur()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val childViewCount = childCount
        for (i in 0 until childViewCount) {
            val childAt = getChildAt(i)
            // Records each current child's background on attach. onDetachedFromWindow empties the
            // map, so it holds only children present at the latest attach.
            childBackgrounds?.put(childAt, childAt.background)
        }
        applyBlurEffect()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Clears this view's material before reapplying, so the blur is rebuilt for the new
        // configuration.
        VBlurUtils.clearMaterial(this)
        applyBlurEffect()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        childBackgrounds?.clear()
    }

    /**
     * Enables or disables the background blur and reapplies it.
     */
    fun setBlurEnabled(enabled: Boolean) {
        blurEnabled = enabled
        applyBlurEffect()
    }

    /**
     * Sets the material used for the blur effect.
     *
     * @param material blur material
     */
    fun setMaterial(material: Int) {
        // Does not reapply the effect. The new material is used at the next attach, configuration
        // change or setBlurEnabled call.
        this.material = material
    }

    /**
     * Set the transparency of the blur area
     *
     * @param alpha View blur area transparency
     */
    fun setBlurAlpha(alpha: Float) {
        blurAlpha = alpha
        // Tags only the current children and does not call setMaterialAlpha on this view. That
        // happens on the next applyBlurEffect call that blurs.
        for (i in 0 until childCount) {
            VViewUtils.setTag(getChildAt(i), R.id.tag_child_view_material_blur_alpha, blurAlpha)
        }
    }

    private fun applyBlurEffect() {
        // The callback receives needBlur from VBlurUtils, given the material, blurEnabled and
        // whether the global theme applies to hostContext.
        VBlurUtils.setBlurEffect(
            this, material, false,
            blurEnabled, VGlobalThemeUtils.isApplyGlobalTheme(hostContext), false
        ) { needBlur: Boolean ->
            if (needBlur) {
                VBlurUtils.setMaterialAlpha(this, blurAlpha)
            }
            val viewGroup = this
            // When blurring, a transparent drawable replaces the background. Otherwise the
            // background saved in initBlur is restored, which may be null.
            viewGroup.background = if (needBlur) {
                ColorDrawable(Color.TRANSPARENT)
            } else {
                originalBackground
            }

            for (i in 0 until childCount) {
                val childView = getChildAt(i)
                if (needBlur) {
                    // Children are tagged only when blurring. A later call that does not blur
                    // leaves these tags in place and only clears the tint.
                    VBlurUtils.clearMaterial(childView)
                    VViewUtils.setTag(
                        childView, R.id.tag_child_view_clear_material,
                        true
                    )
                    VViewUtils.setTag(
                        childView,
                        R.id.tag_child_view_material_blur_alpha, blurAlpha
                    )
                }
                // A transparent tint hides each child's own background while blurring; null
                // removes the tint again.
                VViewUtils.setBackgroundTintList(
                    childView,
                    if (needBlur) ColorStateList.valueOf(Color.TRANSPARENT) else null
                )
            }
        }
    }

    private fun initBlur() {
        // Blur starts enabled only when both global switches are on.
        blurEnabled = VBlurUtils.getGlobalBlurEnabled() && VBlurUtils.getGlobalViewBlurEnabled()
        material = 0
        childBackgrounds = HashMap()
        hostContext = context
        originalBackground = background
    }
}
