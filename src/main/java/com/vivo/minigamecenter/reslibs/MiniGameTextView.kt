/*
 * Text view that reads layout attributes to choose a weighted typeface and to cap font size
 * scaling, and lets callers change the weight later. The constructors lead to applyAttributes,
 * which resolves the weight with setHanYiTypeface and then calls MiniGameFontUtils.applyFontLimit.
 * Both methods are public, so they can also run after construction.
 */
package com.vivo.minigamecenter.reslibs

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.font.util.FontLoader
import com.vivo.minigamecenter.R
import util.range.NumberUtils

open class MiniGameTextView : AppCompatTextView {
    constructor(context: Context) : super(context) {
        initAttributes(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initAttributes(attrs)
    }

    private fun initAttributes(attrs: AttributeSet?) {
        val context = context
        applyAttributes(context, attrs)
    }

    fun applyAttributes(context: Context, attrs: AttributeSet?) {
        attrs ?: return
        val a = context.theme.obtainStyledAttributes(
            attrs, R.styleable.MiniGameTextView, 0, 0
        )

        val hanYiWeight = a.getInteger(R.styleable.MiniGameTextView_hanYiFontWeight, 55)
        val vivoSansWeight =
            a.getInteger(R.styleable.MiniGameTextView_vivosansOS4FontWeight, 0)
        val fontLimit = a.getInteger(R.styleable.MiniGameTextView_fontLimit, 7)

        // A positive vivosans weight takes precedence over the HanYi weight and is converted with
        // integer division, so 400 becomes (400 + 150) / 10 = 55.
        if (vivoSansWeight > 0) {
            // Map the vivo sans weight onto the HanYi weight scale
            setHanYiTypeface((vivoSansWeight + 150) / 10)
        } else if (hanYiWeight > 0) {
            setHanYiTypeface(hanYiWeight)
        }

        MiniGameFontUtils.applyFontLimit(context, this, fontLimit)

        a.recycle()
    }

    fun setHanYiTypeface(fontWeight: Int) {
        // A view already set to Typeface.DEFAULT_BOLD passes 65 instead of 55 as the first
        // argument to combine.
        val fontTypeface = when {
            (getTypeface() != null) && (getTypeface() === Typeface.DEFAULT_BOLD) ->
                FontLoader.resolveTypeface(NumberUtils.combine(65, fontWeight), 0)

            else -> FontLoader.resolveTypeface(NumberUtils.combine(55, fontWeight), 0)
        }

        // Fall back to system typefaces when the custom font is unavailable
        val typeface = fontTypeface ?: when (fontWeight) {
            45 -> Typeface.create("sans-serif-light", Typeface.NORMAL)
            50 -> Typeface.create("sans-serif-black", Typeface.NORMAL)
            60 -> Typeface.create("sans-serif-medium", Typeface.NORMAL)
            65 -> Typeface.DEFAULT_BOLD
            else -> null
        }
        // Only weights 45, 50, 60 and 65 have a fallback, so any other weight sets null when the
        // loader returns nothing.
        setTypeface(typeface)
    }

    fun setMiniFontWeight(fontWeight: Int) {
        // Skips the fallback table and hands the loader's result straight to setTypeface.
        setTypeface(FontLoader.getTypefaceByWeight(fontWeight))
    }

    companion object
}
