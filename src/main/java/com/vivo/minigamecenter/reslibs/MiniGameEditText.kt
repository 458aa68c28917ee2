/*
 * Text field that reads layout attributes to pick a custom weighted typeface and to cap how far
 * the system font size setting can enlarge its text. Every constructor goes through initAttributes
 * to applyAttributes. That method reads the MiniGameTextView styleable, sets the typeface through
 * setHanYiTypeface and then passes the limit to MiniGameFontUtils.applyFontLimit.
 */
package com.vivo.minigamecenter.reslibs

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import app.font.util.FontLoader
import com.vivo.minigamecenter.R
import util.range.NumberUtils

open class MiniGameEditText : AppCompatEditText {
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

    private fun applyAttributes(context: Context, attrs: AttributeSet?) {
        // A view built from code without attributes keeps its default typeface and gets no font
        // limit.
        attrs ?: return
        val a = context.theme.obtainStyledAttributes(
            attrs, R.styleable.MiniGameTextView, 0, 0
        )

        // Handle custom font weight logic
        val hanYiWeight = a.getInteger(R.styleable.MiniGameTextView_hanYiFontWeight, 55)
        // The weight defaults to 55 and the limit to 7. A weight of zero or less skips the
        // typeface change but still applies the limit.
        val fontLimit = a.getInteger(R.styleable.MiniGameTextView_fontLimit, 7)

        if (hanYiWeight > 0) {
            setHanYiTypeface(hanYiWeight)
        }

        MiniGameFontUtils.applyFontLimit(context, this, fontLimit)

        a.recycle()
    }

    private fun setHanYiTypeface(fontWeight: Int) {
        // The current typeface is checked first, so a view already set to Typeface.DEFAULT_BOLD
        // passes 70 instead of 55 as the first argument to combine.
        val fontTypeface = when {
            (getTypeface() != null) && (getTypeface() === Typeface.DEFAULT_BOLD) ->
                FontLoader.resolveTypeface(NumberUtils.combine(70, fontWeight), 0)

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
        // Only weights 45, 50, 60 and 65 have a system fallback, so any other weight sets null
        // when the loader finds nothing.
        setTypeface(typeface)
    }

    companion object
}
