/*
 * A ConstraintLayout that asks VBlurUtils for a blur material and adapts itself and its children
 * to the outcome. The blur request goes out on attach, whenever blurEnabled is assigned, and when
 * the UI mode changes. Its callback, applyMaterial, receives success or failure: on success it
 * sets the material alpha and clears the layout's own background, and in either case it updates
 * the children's tints and tags. The layout also draws a thin divider strip over its children. The
 * strip's bounds come from onMeasure, its color and height depend on the ROM version, and its
 * opacity follows blurAlpha through setDividerAlpha.
 */
package com.vivo.minigamecenter.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.torviria.core.utils.VBlurUtils
import com.torviria.core.utils.VGlobalThemeUtils
import com.torviria.core.utils.VReflectionUtils
import com.torviria.core.utils.VResUtils
import com.torviria.core.utils.VRomVersionUtils
import com.torviria.core.utils.VViewUtils
import kotlin.math.max
import kotlin.math.min
import com.vivo.minigamecenter.R.color as ColorResIds
import com.vivo.minigamecenter.R.dimen as DimenResIds
import com.vivo.minigamecenter.R.id as TagResIds

class VBlurConstraintLayout @JvmOverloads  constructor(
    private val context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    interface BlurResultCallback
    {}
    companion object {
        /**
         * Used as the result callback in applyBlurEffect. On success it sets the material alpha to
         * blurAlpha and installs a transparent background. On failure it only resets the
         * children's tints to null.
         */
        fun applyMaterial(layout: VBlurConstraintLayout, active: Boolean) {
            layout.materialActive = active
            if (active) {
                VBlurUtils.setMaterialAlpha(layout, layout.blurAlpha)
                layout.setBackground(ColorDrawable(Color.TRANSPARENT))
            }
            layout.setChildrenMaterial(layout, active)
        }

        fun handleClick(view: View) {

        }
    }

    private var materialActive = false
    var rectLeft = 0
    var rectTop = 0
    var rectRight = 0
    var rectBottom = 0
    private var dividerAlpha = 0f
    var material = 0
    var blurAlpha: Float = 1.0f
        set(value) {
            field = value
            setDividerAlpha(value)
            //将alpha设置在子view的material_blur_alpha标签上
            for (i in 0 until childCount) {
                VViewUtils.setTag(getChildAt(i), TagResIds.tag_child_view_material_blur_alpha, blurAlpha)
            }
        }
    var materialNightMode = 0
    var showDivider = false
        set(value) {
            field = value
            //将子view的show_divider标签设置为false
            for (i in 0 until childCount) {
                VViewUtils.setTag(getChildAt(i), TagResIds.tag_child_view_show_divider, false)
            }
        }
    var needClearAllChildBackground = false
    var dividerPaint: Paint? = null
    var dividerBottom = true
        set(value) {
            field = value
            invalidate()
        }
    var dividerHeight = 0
    var dividerColor = 0
    var dividerColorRes = 0
    var dividerHeightRes = 0
    /**
     * Filled with the direct children's backgrounds on attach and emptied on detach, so it holds
     * references to those children only while the layout is attached.
     */
    val savedBackgrounds = HashMap<View, Drawable?>()
    /**
     * Starts at -1 and is overwritten in init. It lets onConfigurationChanged skip any change that
     * leaves uiMode the same.
     */
    var lastUiMode = -1
    var systemBlurSwitch = false
    var blurEnabled = VBlurUtils.getGlobalBlurEnabled(this.context) && VBlurUtils.getGlobalViewBlurEnabled()
        set(value) {
            field = value
            applyBlurEffect()
        }

    /**
     * Tags, clears and tints the direct children of view. It descends into nested ViewGroups only
     * when needClearAllChildBackground is true.
     */
    private fun setChildrenMaterial(view: View, active: Boolean) {
        if (view is ViewGroup) {
            val childCount = view.childCount
            for (i in 0 until childCount) {
                val child = view.getChildAt(i)
                if (active) {
                    VViewUtils.setTag(child, TagResIds.tag_child_view_clear_material, true)
                    VBlurUtils.clearMaterial(child)
                }
                VViewUtils.setBackgroundTintList(child, if (active) ColorStateList.valueOf(Color.TRANSPARENT) else null)
                VViewUtils.setTag(child, TagResIds.tag_child_view_material_blur_alpha, blurAlpha)
                if (needClearAllChildBackground && child is ViewGroup) {
                    setChildrenMaterial(view.getChildAt(i), active)
                }
            }
        }
    }

    private fun initDivider() {
        dividerColorRes = ColorResIds.torviria_vblur_linearlayout_divider_color_rom13_0
        dividerHeightRes = DimenResIds.torviria_vblur_linearlayout_divider_height_rom13_0
        val romVersion = VRomVersionUtils.getMergedRomVersion(context)
        // ROM 15.0 and later replaces the rom13_0 color and height resources chosen above.
        if (romVersion >= 15.0f) {
            dividerColorRes = ColorResIds.torviria_vblur_linearlayout_divider_color_rom15_0
            dividerHeightRes = DimenResIds.torviria_vblur_linearlayout_divider_height_rom15_0
        }

        dividerColor = VResUtils.getColor(context, dividerColorRes)
        dividerHeight = VResUtils.getDimensionPixelSize(context, dividerHeightRes)
        dividerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            strokeWidth = dividerHeight.toFloat()
            style = Paint.Style.FILL
            color = dividerColor
            // The paint starts fully transparent, so showDivider alone draws nothing visible.
            alpha = 0
        }
    }

    /**
     * Because addView passes in the child being added, this tags that child's own children, not
     * the child itself. A non-ViewGroup child is left untagged.
     */
    private fun markChildrenClearMaterial(view: View) {
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val child = view.getChildAt(i)
                VViewUtils.setTag(child, TagResIds.tag_child_view_clear_material, true)
                if (needClearAllChildBackground && child is ViewGroup) {
                    markChildrenClearMaterial(view.getChildAt(i))
                }
            }
        }
    }

    init {
        // Kotlin runs property initializers in declaration order, so every field above, including
        // blurEnabled, is already set when this block runs.
        lastUiMode = context.resources.configuration.uiMode
        systemBlurSwitch = VBlurUtils.getSystemBlurSwitchByConfig(context)
        VViewUtils.setOnClickListener(this) {
            handleClick(it)
        }
        initDivider()
    }

    fun isMaterialActive(): Boolean {
        return this.materialActive
    }
    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        markChildrenClearMaterial(child)
        super.addView(child, index, params)
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // This runs after super.dispatchDraw, so the divider is painted on top of all children.
        VReflectionUtils.setCanvasNightMode(canvas, 0)

        if(showDivider)
            dividerPaint?.let {
                canvas.drawRect(rectLeft.toFloat(), rectTop.toFloat(), rectRight.toFloat(),
                    rectBottom.toFloat(), it
                )
            }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The map is cleared before being refilled, so a view attached again does not keep entries
        // for children it no longer has.
        savedBackgrounds.clear()
        for (i in 0 until childCount) {
            val childView = getChildAt(i)
            savedBackgrounds[childView] = childView.background
        }
        applyBlurEffect()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val uiMode = newConfig.uiMode
        if (uiMode != lastUiMode) {
            lastUiMode = uiMode
            dividerColor = VResUtils.getColor(context, dividerColorRes)
            // Setting the color also replaces the paint's alpha with the color's own alpha, so the
            // next line scales it again. For example, a dividerAlpha of 0.5 and a color alpha of
            // 128 give 64.
            dividerPaint?.color = dividerColor
            val alpha = Color.alpha(dividerColor)
            dividerPaint?.setAlpha((dividerAlpha * alpha).toInt())
            // The existing material is cleared before the blur is requested again for the new
            // mode.
            VBlurUtils.clearMaterial(this)
            applyBlurEffect()
        }
    }

    fun applyBlurEffect()
    {
        VBlurUtils.setBlurEffect(
            this,
            material,
            null,
            false,
            blurEnabled,
            VGlobalThemeUtils.isApplyGlobalTheme(context),
            false,
            materialNightMode
        ) { isSuccess: Boolean ->  applyMaterial(this, isSuccess)}
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        savedBackgrounds.clear()
    }

    /**
     * The divider spans the full measured width. With a height of 100 and a dividerHeight of 2,
     * the strip covers 98 to 100 at the bottom or 0 to 2 at the top. The dividerBottom setter only
     * invalidates, so a new side takes effect at the next measure.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        rectLeft = 0
        rectRight = measuredWidth
        if (dividerBottom) {
            rectTop = measuredHeight - dividerHeight
            rectBottom = measuredHeight
        } else {//top
            rectTop = 0
            rectBottom = dividerHeight
        }
    }

    /**
     * Assigning blurAlpha updates only the divider and the child tags. This method also pushes the
     * alpha to the material.
     */
    fun setBlurAlphaAndMaterialAlpha(alpha: Float) {
        blurAlpha = alpha
        VBlurUtils.setMaterialAlpha(this, blurAlpha)
    }

    fun setBlurResultCallback(callback: BlurResultCallback?) {
    }

    public fun setDividerAlpha(alpha: Float) {
        // Clamps the input to [0, 1], so -0.3 becomes 0 and 1.4 becomes 1. The paint alpha is then
        // the divider color's alpha times this value. Equal values skip the repaint.
        val realAlpha = min(1.0f, max(alpha, 0.0f))
        if (realAlpha != dividerAlpha) {
            dividerAlpha = realAlpha
            val color = dividerColor
            val alpha = Color.alpha(color)
            dividerPaint?.setAlpha((alpha * realAlpha).toInt())
            invalidate()
        }
    }
}
