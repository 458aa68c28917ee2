/*
 * Builds symbol icons with SymbolDrawableManager. Each helper resolves a colour resource, tints a
 * mutated copy of the resource drawable, and fills a SymbolDrawableManager.Builder with size,
 * weight, scale, shape and flags. It then either returns the created Drawable or has the library
 * apply the symbol straight onto an ImageView. The object also keeps a set of size presets and a
 * cached check of whether the symbol style can be used. Top-level properties, functions and
 * extensions at the end forward to the object, so Kotlin callers can use them without the object
 * name.
 */
package com.vivo.minigamecenter.core.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.torviria.core.utils.VRomVersionUtils
import com.torviria.vbaseres.token.SymbolType
import com.vivo.game.util.ColorUtils
import com.vivo.game.util.DensityUtils2
import animation2.SymbolDrawableManager
import androidx.core.content.ContextCompat

object SymbolDrawUtils {

    private var size8: Float = 8.0f

    private var size9: Float = 9.0f

    @JvmField var size10: Float = 10.0f

    private var size12: Float = 12.0f

    private var size13: Float = 13.0f

    @JvmField var size14: Float = 14.0f

    @JvmField var size16: Float = 16.0f

    private var size18: Float = 18.0f

    private var size20: Float = 20.0f

    private var size24: Float = 24.0f

    // 缓存符号库的风格支持状态与风格版本
    private var styleSupported: Boolean? = null

    /**
     * 0 means the style version has not been read yet; if the library returns 0, the value stays
     * unset and is read again on the next check.
     */
    private var styleLevel = 0

    fun getSize8(): Float {
        return size8
    }

    fun getSize9(): Float {
        return size9
    }

    fun getSize10(): Float {
        return size10
    }

    fun getSize12(): Float {
        return size12
    }

    fun getSize13(): Float {
        return size13
    }

    fun getSize14(): Float {
        return size14
    }

    fun getSize16(): Float {
        return size16
    }

    fun getSize18(): Float {
        return size18
    }

    fun getSize20(): Float {
        return size20
    }

    fun getSize24(): Float {
        return size24
    }

    /**
     * 创建 SymbolDrawable（符号图标）
     */
    @JvmStatic
    @JvmOverloads
    fun createSymbolDrawable(view: View?,
                             size: Float, 
                             shape: Int,
                             colorRes: Int,
                             drawableRes: Int,
                             weight: Int = 400,
                             scale: Int = 7,
                             isFilled: Boolean = false,
                             type: SymbolType? = null,
                             isEnabled: Boolean = false): Drawable? {
        // A null view returns null, since there is no context to load resources from. The resource
        // drawable is mutated before tinting, so the tint stays on this copy and does not spread
        // to other users of the same resource.
        if (view == null) return null
        
        // 获取资源 Drawable 并设置颜色
        val drawable = ContextCompat.getDrawable(
            view.context, 
            drawableRes
        )?.mutate()
        
        // 应用颜色到 Drawable
        drawable?.setTint(ColorUtils.getColorFromResource(colorRes))
        
        // 构建 Symbol Drawable 参数
        val symbolParams = SymbolDrawableManager.Builder()
            .setWeight(weight)
            .setSize(DensityUtils2.dp2px(size))
            .setColor(0, ColorUtils.getColorFromResource(colorRes))
            .setScale(scale)
            .setShape(shape)
            .setDrawable(drawable)
            .setFilled(isFilled)
            .setEnabled(isEnabled)

        // The symbol type is set only when one is given; otherwise the builder keeps its own
        // default.
        if (type != null) {
            symbolParams.setSymbolType(type)
        }

        // 创建 Drawable
        val drawableObj = SymbolDrawableManager.getInstance().createDrawable(view.context, symbolParams)
        
        // The manager's result is returned only if it is a Drawable; any other object becomes
        // null.
        return if (drawableObj is Drawable) drawableObj else null
    }

    /**
     * 创建 exclusive 样式的符号 Drawable
     */
    @JvmStatic
    @JvmOverloads
    fun createExclusiveDrawable(view: View?,
                               size: Float,
                               shape: Int,
                               colorRes: Int,
                               strokeWidth: Int,
                               drawable: Drawable?,
                               weight: Int = 400): Drawable? {
        // Unlike createSymbolDrawable, this always asks for the "exclusive" style and a filled
        // symbol. It uses the passed drawable as it is, with no mutate or tint, and leaves it off
        // the builder when it is null.
        if (view == null) return null

        val symbolParams = SymbolDrawableManager.Builder()
            .setShape(shape)
            .setWeight(weight)
            .setColor(0, colorRes)
            .setSecondaryColor(0, strokeWidth)
            .setStyle("exclusive")
            .setFilled(true)
            .setSize(DensityUtils2.dp2px(size))

        if (drawable != null) {
            symbolParams.setDrawable(drawable)
        }

        val drawableObj = SymbolDrawableManager.getInstance().createDrawable(view.context, symbolParams)
        return if (drawableObj is Drawable) drawableObj else null
    }

    /**
     * 判断当前设备是否支持该符号风格
     */
    @JvmStatic
    fun isStyleSupported(context: Context?): Boolean {
        // 符号库的支持状态与风格版本只查询一次，再结合系统风格共同判断
        if (styleSupported == null) {
            // Library support is queried once and cached for the process. The style 16 check for
            // the context is made on every call.
            styleSupported = SymbolDrawableManager.isStyleSupported()
        }

        if (styleLevel == 0) {
            styleLevel = SymbolDrawableManager.getStyleVersion()
        }

        // All three must hold: library support, VRomVersionUtils.isDomesticStyle16 for this
        // context, and a style version above 1, so version 1 alone returns false.
        return styleSupported == true 
            && VRomVersionUtils.isDomesticStyle16(context)
            && styleLevel > 1
    }

    /**
     * 为控件设置 Symbol 资源（针对已有的 ImageView）
     */
    @JvmStatic
    @JvmOverloads
    fun applySymbolToImage(view: ImageView?,
                          size: Float,
                          shape: Int,
                          colorRes: Int,
                          drawableRes: Int,
                          weight: Int = 400,
                          scale: Int = 7,
                          isFilled: Boolean = false,
                          type: SymbolType? = null,
                          isEnabled: Boolean = false) {
        // Builds the same parameters as createSymbolDrawable, but the library applies the symbol
        // to the ImageView instead of returning a drawable; a null view does nothing.
        if (view == null) return
        
        // The colour is resolved once and used both for the drawable tint and for the builder's
        // colour slot 0.
        val iconColor = ColorUtils.getColorFromResource(colorRes)

        // 获取资源 Drawable 并设置颜色
        val drawable = ContextCompat.getDrawable(
            view.context, 
            drawableRes)?.mutate()
        
        // 应用颜色到 Drawable
        drawable?.setTint(iconColor)

        // 构建 Symbol 图标参数
        val symbolParams = SymbolDrawableManager.Builder()
            .setSize(DensityUtils2.dp2px(size))
            .setScale(scale)
            .setColor(0, iconColor)
            .setShape(shape)
            .setWeight(weight)
            .setDrawable(drawable)
            .setFilled(isFilled)
            .setEnabled(isEnabled)

        // As in createSymbolDrawable, the type is set only when it is non-null.
        if (type != null) {
            symbolParams.setSymbolType(type)
        }

        // 应用 Symbol 图标
        SymbolDrawableManager.getInstance().applySymbol(view, symbolParams)
    }

    /**
     * 为 ImageView 应用 Symbol 图标（不设置尺寸与字重）
     */
    @JvmStatic
    fun applySimpleSymbolToImage(view: ImageView?,
                                shape: Int,
                                colorRes: Int,
                                drawableRes: Int,
                                scale: Int,
                                isFilled: Boolean,
                                type: SymbolType?) {
        // Leaves size, weight and enabled state unset, so the builder's defaults apply to them; a
        // null view does nothing.
        if (view == null) return

        val iconColor = ColorUtils.getColorFromResource(colorRes)

        // 获取资源 Drawable 并设置颜色
        val drawable = ContextCompat.getDrawable(
            view.context,
            drawableRes
        )?.mutate()

        // 应用颜色到 Drawable
        drawable?.setTint(iconColor)

        // 构建 Symbol 图标参数
        val symbolParams = SymbolDrawableManager.Builder()
            .setScale(scale)
            .setColor(0, iconColor)
            .setShape(shape)
            .setDrawable(drawable)
            .setFilled(isFilled)

        if (type != null) {
            symbolParams.setSymbolType(type)
        }

        // 应用 Symbol 图标
        SymbolDrawableManager.getInstance().applySymbol(view, symbolParams)
    }
}

// The top-level form that the callers import.
val size9: Float get() = SymbolDrawUtils.getSize9()
/**
 * These top-level forms forward to SymbolDrawUtils, so Kotlin callers can import them without the
 * object name.
 */
val size10: Float get() = SymbolDrawUtils.getSize10()
/**
 * The property size14 would compile to a Java getter named getSize14, which would clash with the
 * top-level getSize14 function in the same file class; JvmName renames the getter to size14Value.
 */
@get:JvmName("size14Value") val size14: Float get() = SymbolDrawUtils.getSize14()
/**
 * The same clash with the top-level getSize16 function is resolved the same way.
 */
@get:JvmName("size16Value") val size16: Float get() = SymbolDrawUtils.getSize16()
val size20: Float get() = SymbolDrawUtils.getSize20()
fun getSize8(): Float = SymbolDrawUtils.getSize8()
fun getSize12(): Float = SymbolDrawUtils.getSize12()
fun getSize13(): Float = SymbolDrawUtils.getSize13()
fun getSize14(): Float = SymbolDrawUtils.getSize14()
fun getSize16(): Float = SymbolDrawUtils.getSize16()

/**
 * An extension form of createSymbolDrawable that uses the receiver view as the view argument and
 * keeps the same defaults, so callers can write view.createSymbolDrawable(...).
 */
fun View.createSymbolDrawable(size: Float, shape: Int, colorRes: Int, drawableRes: Int, weight: Int = 400,
                              scale: Int = 7, isFilled: Boolean = false, type: SymbolType? = null,
                              isEnabled: Boolean = false): Drawable? =
    SymbolDrawUtils.createSymbolDrawable(this, size, shape, colorRes, drawableRes, weight, scale, isFilled, type, isEnabled)

/**
 * An extension form of applySymbolToImage on the receiver ImageView, with the same defaults.
 */
fun ImageView.applySymbolToImage(size: Float, shape: Int, colorRes: Int, drawableRes: Int, weight: Int = 400,
                                 scale: Int = 7, isFilled: Boolean = false, type: SymbolType? = null,
                                 isEnabled: Boolean = false) =
    SymbolDrawUtils.applySymbolToImage(this, size, shape, colorRes, drawableRes, weight, scale, isFilled, type, isEnabled)
