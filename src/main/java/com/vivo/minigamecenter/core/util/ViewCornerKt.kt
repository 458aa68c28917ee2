/*
 * Styles views with rounded backgrounds, rounded or partly rounded outline clips, click
 * animations, default backgrounds and a gradient text shader. The corner helpers share one flow.
 * They optionally scale the radius by the system fillet level through adaptRadius. If the view
 * already has a size or force is set, they apply the result at once. Otherwise they wait for the
 * first layout, or for a posted runnable in setCornerOutline, and then call themselves again with
 * force set. The extension functions only forward to the top-level ones.
 */
package com.vivo.minigamecenter.core.util

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Outline
import android.graphics.Shader
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.TextView
import torviria.vclick.DefaultBackgroundDrawable
import com.torviria.core.utils.G2CornerUtil
import com.torviria.core.utils.VRomVersionUtils
import com.torviria.core.utils.VRoundedCornerDrawable
import com.torviria.core.utils.VThemeIconUtils
import com.torviria.core.utils.VViewUtils
import com.vivo.game.util.ColorUtils
import util.pixel.PixelRounder

/**
 * 根据系统圆角等级调整圆角半径
 */
fun adaptRadius(radius: Float, context: Context?): Float {
    context ?: return radius

    // Only merged ROM versions 14 and above change the radius. Lower versions and a null context
    // return it unchanged.
    val systemVersion = VRomVersionUtils.getMergedRomVersion(context)
    var realRadius = radius
    //ROM 14 及以上按系统圆角等级计算
    if (systemVersion >= 14.0f) {
        // Example with radius 12: level 0 gives 3.96, levels 2 and 3 give 16.8, and any other
        // level keeps 12, because a rate of 0 is skipped rather than applied.
        var filletRate =
            when (VThemeIconUtils.getSystemFilletLevel()) {
                0 -> 0.33f
                2 -> 1.4f
                3 -> 1.4f
                else -> 0f
            }
        if (filletRate > 0f) {
            realRadius *= filletRate
        }
    }
    return realRadius
}

/**
 * 设置点击动画
 */
fun setClickAnim(view: View?, minAlpha: Float = 0f) {
    view ?: return
    // With the default minAlpha of 0, setClickAnimAlpha is skipped, so no alpha is set here.
    if (minAlpha > 0f) {
        VViewUtils.setClickAnimAlpha(view, minAlpha)
    }
    VViewUtils.setClickAnimByTouchListener(view)
}

/**
 * 设置圆角背景
 */
fun setRoundBackground(
    view: View?,
    radius: Float,
    backGroundColor: Int,
    strokeColor: Int,
    strokeWidth: Int,
    adapt: Boolean = false,
    force: Boolean = false
) {
    view ?: return
    view.context ?: return
    // Adapting inside this function lets the deferred call below pass the raw radius, so the
    // radius is adapted once, not twice.
    val realRadius = if (adapt) adaptRadius(radius, view.context) else radius
    // Reads as (width and height both non-zero) or force. Force lets the deferred call draw even
    // if the view is still zero-sized, so it never defers a second time.
    if (view.width != 0 && view.height != 0 || force) {
        // G2 support depends on the size and the radius, so the choice is fixed at the size the
        // view has now.
        val isG2CornerSupport = G2CornerUtil.isAlgorithmG2Support(view.width.toFloat(), view.height.toFloat(), realRadius)
        view.background = VRoundedCornerDrawable(
            realRadius,
            backGroundColor,
            strokeColor,
            strokeWidth
        ).apply {
            setDrawG2RoundRectRadii(isG2CornerSupport)
        }
    } else {
        view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // Removing itself first makes this a one-shot listener, so later layouts do not
                // rebuild the background.
                view.removeOnLayoutChangeListener(this)
                setRoundBackground(view, radius, backGroundColor, strokeColor, strokeWidth, adapt, true)
            }
        })
    }
}

/**
 * 设置圆角背景
 */
fun setRoundBackground(
    view: View?,
    radius: Float,
    backGroundColor: Int,
    adapt: Boolean = false,
    force: Boolean = false
) {
    view ?: return
    view.context ?: return
    val realRadius = if (adapt) adaptRadius(radius, view.context) else radius
    if (view.width != 0 && view.height != 0 || force) {
        val isG2CornerSupport = G2CornerUtil.isAlgorithmG2Support(view.width.toFloat(), view.height.toFloat(), realRadius)
        view.background = VRoundedCornerDrawable(realRadius, backGroundColor).apply {
            setDrawG2RoundRectRadii(isG2CornerSupport)
        }
    } else {
        view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                view.removeOnLayoutChangeListener(this)
                setRoundBackground(view, radius, backGroundColor, adapt, true)
            }
        })
    }
}

/**
 * 设置圆角背景
 */
fun setRoundBackgroundColor(
    view: View?,
    radius: Float,
    color: ColorStateList,
    adapt: Boolean = false,
    force: Boolean = false
) {
    view ?: return
    view.context ?: return
    val realRadius = if (adapt) adaptRadius(radius, view.context) else radius
    if (view.width != 0 && view.height != 0 || force) {
        val isG2CornerSupport = G2CornerUtil.isAlgorithmG2Support(view.width.toFloat(), view.height.toFloat(), realRadius)
        // A ColorStateList, unlike the Int overloads, can carry per-state colors. The drawable is
        // built empty and configured through setters.
        view.background = VRoundedCornerDrawable().apply {
            setRadius(realRadius)
            setColor(color)
            setDrawG2RoundRectRadii(isG2CornerSupport)
        }
    } else {
        view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                view.removeOnLayoutChangeListener(this)
                setRoundBackgroundColor(view, radius, color, adapt, true)
            }
        })
    }
}

/**
 * 设置默认背景
 */
fun setDefaultBackground(view: View?) {
    val context = view?.context ?: return
    view.background = DefaultBackgroundDrawable(context)
}

fun setDefaultBackground(group: ViewGroup?) {
    val context = group?.context ?: return
    group.background = DefaultBackgroundDrawable(context)
}

/**
 * 设置圆角遮罩
 */
fun setRoundOutline(view: View?, radius: Float, adapt: Boolean = false, force: Boolean = false) {
    view ?: return
    view.context ?: return
    val realRadius = if (adapt) adaptRadius(radius, view.context) else radius
    // When G2 corners fit, G2CornerUtil sets the outline. Otherwise a provider supplies a plain
    // rounded rect.
    if (view.width != 0 && view.height != 0 || force) {
        if (G2CornerUtil.isAlgorithmG2Support(view.width.toFloat(), view.height.toFloat(), realRadius)) {
            G2CornerUtil.setViewOutLineG2RoundRect(view, realRadius)
        } else {
            view.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    // Reads the width and height on each outline pass, so the clip follows later
                    // size changes, while the radius stays the value computed at call time.
                    outline.setRoundRect(0, 0, view.width, view.height, realRadius)
                }
            }
        }
        view.clipToOutline = true
    } else {
        view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                view.removeOnLayoutChangeListener(this)
                setRoundOutline(view, radius, adapt, true)
            }
        })
    }
}

/**
 * 按圆角类型设置部分圆角遮罩
 */
fun setCornerOutline(
    view: View?,
    radius: Float,
    adapt: Boolean = false,
    force: Boolean = false,
    cornerType: CornerType
) {
    view ?: return
    view.context ?: return
    val realRadius = if (adapt) adaptRadius(radius, view.context) else radius
    if (view.width != 0 && view.height != 0 || force) {
        // The rectangle extends past the view by the radius on the sides that must stay square, so
        // those corners fall outside the clip and only the chosen corners show round. For example,
        // a 100 x 50 view with radius 8 gets about (0, 0, 100, 58) for TOP, which rounds the top
        // two corners.
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                when (cornerType) {
                    CornerType.TOP -> {
                        G2CornerUtil.setOutLineG2RoundRect(
                            outline,
                            0,
                            0,
                            view.width,
                            PixelRounder.roundToPixel(view.height + realRadius),
                            realRadius,
                            view
                        )
                    }
                    CornerType.RIGHT -> {
                        // The left edge moves out to minus the radius, so only the right two
                        // corners lie inside the view.
                        G2CornerUtil.setOutLineG2RoundRect(
                            outline,
                            PixelRounder.roundToPixel(0 - realRadius),
                            0,
                            view.width,
                            view.height,
                            realRadius,
                            view
                        )
                    }
                    CornerType.BOTTOM -> {
                        // The top edge moves out to minus the radius, leaving only the bottom
                        // corners round.
                        G2CornerUtil.setOutLineG2RoundRect(
                            outline,
                            0,
                            PixelRounder.roundToPixel(0 - realRadius),
                            view.width,
                            view.height,
                            realRadius,
                            view
                        )
                    }
                    CornerType.LEFT -> {
                        // The right edge extends by the radius, leaving only the left corners
                        // round.
                        G2CornerUtil.setOutLineG2RoundRect(
                            outline,
                            0,
                            0,
                            PixelRounder.roundToPixel(view.width + realRadius),
                            view.height,
                            realRadius,
                            view
                        )
                    }
                    CornerType.BOTTOM_RIGHT -> {
                        // Both the left and top edges move out by the radius, so only the
                        // bottom-right corner stays round. With radius 8 on a 100 x 50 view the
                        // rect is about (-8, -8, 100, 50).
                        G2CornerUtil.setOutLineG2RoundRect(
                            outline,
                            -PixelRounder.roundToPixel(realRadius),
                            -PixelRounder.roundToPixel(realRadius),
                            view.width,
                            view.height,
                            realRadius,
                            view
                        )
                    }
                }
            }
        }
        view.clipToOutline = true
    } else {
        // Unlike the other helpers, this one defers with view.post instead of a layout listener.
        // It then retries once with force set, whatever the size is by then.
        view.post {
            setCornerOutline(
                view,
                radius,
                adapt,
                true,
                cornerType
            )
        }
    }
}

/**
 * 设置圆角背景
 */
fun setRoundRadius(view: View?, color: Int, radius: Int, newLogic: Boolean = true) {
    view ?: return
    // newLogic is passed as adapt, so by default the radius is scaled by the system fillet level.
    // The Int radius becomes a Float, for example 12 becomes 12f.
    setRoundBackground(view, radius.toFloat(), color, newLogic)
}

// Extension forms for callers that call these on the view itself.
@JvmName("setClickAnimExt") fun View?.setClickAnim(minAlpha: Float = 0f) = setClickAnim(this, minAlpha)
/**
 * The JvmName keeps each JVM name apart from the top-level function it calls. radius takes any
 * Number, such as 12 or 12.5f, and a null receiver reaches the callee's null check and does
 * nothing.
 */
@JvmName("setRoundBackgroundExt") fun View?.setRoundBackground(radius: Number, backGroundColor: Int, strokeColor: Int, strokeWidth: Int, adapt: Boolean = false, force: Boolean = false) = setRoundBackground(this, radius.toFloat(), backGroundColor, strokeColor, strokeWidth, adapt, force)
@JvmName("setRoundBackgroundExt") fun View?.setRoundBackground(radius: Number, backGroundColor: Int, adapt: Boolean = false, force: Boolean = false) = setRoundBackground(this, radius.toFloat(), backGroundColor, adapt, force)
@JvmName("setRoundBackgroundColorExt") fun View?.setRoundBackgroundColor(radius: Number, color: ColorStateList, adapt: Boolean = false, force: Boolean = false) = setRoundBackgroundColor(this, radius.toFloat(), color, adapt, force)
@JvmName("setDefaultBackgroundExt") fun View?.setDefaultBackground() = setDefaultBackground(this)
@JvmName("setRoundOutlineExt") fun View?.setRoundOutline(radius: Number, adapt: Boolean = false, force: Boolean = false) = setRoundOutline(this, radius.toFloat(), adapt, force)
@JvmName("setCornerOutlineExt") fun View?.setCornerOutline(radius: Number, adapt: Boolean = false, force: Boolean = false, cornerType: CornerType) = setCornerOutline(this, radius.toFloat(), adapt, force, cornerType)
@JvmName("setRoundRadiusExt") fun View?.setRoundRadius(color: Int, radius: Int, newLogic: Boolean = true) = setRoundRadius(this, color, radius, newLogic)

/**
 * 设置渐变文字颜色
 */
fun TextView.setGradientText(
    colors: IntArray = intArrayOf(
        ColorUtils.parseColor("#FFFDC8"),
        ColorUtils.parseColor("#FFFEE8"),
        ColorUtils.parseColor("#FFFCB9")
    ),
    position: FloatArray = floatArrayOf(0f, 0.3333f, 1f)
) {
    // Opaque white keeps the paint's alpha from dimming the shader colors.
    setTextColor(Color.WHITE)
    val textSize: Float = paint.textSize
    // The gradient width is estimated as text size times character count. For example, 16 px text
    // with 5 characters gives 80 px, and beyond that CLAMP repeats the edge color.
    val width = textSize * this.text.length
    // The end point uses the view's height, so the gradient runs diagonally. Before layout the
    // height is 0, and the gradient runs horizontally.
    val height = this.height.toFloat()
    // colors and position must have the same length, as the three-entry defaults do.
    val shader = LinearGradient(0f, 0f, width, height, colors, position, Shader.TileMode.CLAMP)
    paint.shader = shader
    invalidate()
}
