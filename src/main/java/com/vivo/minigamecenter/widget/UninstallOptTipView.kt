/*
 * Shows a rounded tip panel whose single text view is filled from a list of styled fragments. The
 * constructor inflates the layout, clips the view to a rounded outline and sets the background.
 * setText then joins each Properties entry into one spannable string, giving each its own color
 * and, on newer platforms, its own font weight.
 */
package com.vivo.minigamecenter.widget

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.text.Spanned
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.TypefaceSpan
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.util5.DisplayHelper
import minigame.welfare.Stub
import app.font.util.FontLoader
import com.vivo.game.util.ColorUtils
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.util.setRoundOutline
import com.vivo.minigamecenter.page.welfare.view.TypefaceSpanFactory
import ui.ViewUtils

class UninstallOptTipView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private var tipText: TextView? = null

    init {
        inflate(context, R.layout.mini_uninstall_opt_tip_view, this)
        setRoundOutline(DisplayHelper.getPixelSizeById(R.dimen.mini_size_12), true)
        ViewUtils.setViewMode(this, 0)
        setBackgroundResource(R.drawable.mini_uninstall_opt_tip_bg)
        tipText = findViewById(R.id.tv_tip)
    }

    fun setText(list: List<Properties>) {
        val stringBuilder = SpannableStringBuilder()
        try {
            // Fragments are appended in list order; an empty list sets empty text.
            for (item in list) {
                val content = item.content
                val contentLength = content.length
                val contentSpannableString = SpannableString(content)
                // color is treated as a color resource id, resolved through ColorUtils, and the
                // span covers the whole fragment.
                contentSpannableString.setSpan(ForegroundColorSpan(ColorUtils.getColorFromResource(item.color)), 0, contentLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                // A TypefaceSpan built from a Typeface object needs API 28, so older versions keep
                // only the color.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    val typeface: Typeface? = FontLoader.getTypefaceByWeight(item.weight)
                    val typefaceSpan: TypefaceSpan? = if (typeface != null) {
                        Stub.noOp()
                        TypefaceSpanFactory.createTypefaceSpan(typeface)
                    } else {
                        null
                    }
                    contentSpannableString.setSpan(typefaceSpan, 0, contentLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                stringBuilder.append(contentSpannableString)
            }
            // The text is assigned only after the loop completes, so an exception while building
            // leaves the previous text in place.
            tipText?.text = stringBuilder
        } catch (_: Exception) {
        }
    }

    /**
     * content is the visible text, color is a resource id, and weight is the font weight looked up
     * through FontLoader.
     */
    data class Properties(val content: String, val color: Int, val weight: Int)
}
