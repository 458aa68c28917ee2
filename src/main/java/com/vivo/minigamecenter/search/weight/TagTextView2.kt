/*
 * A single-line, end-ellipsized tag view for search words that can show a hot icon after its text.
 * Views built in code go through create and views inflated from XML go through onFinishInflate;
 * both apply initStyle. setTextWithMark sets the text and defers updateHotMark with post, so the
 * ellipsis check reads the layout from the new text. Clicks on the view are forwarded to
 * onTextClick.
 */
package com.vivo.minigamecenter.search.weight

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout

import screen.ContextUtils
import screen.WindowUtils

import util.DimenUtils
import util.DeviceUtils

import com.vivo.game.util.toColor
import com.vivo.minigamecenter.reslibs.MiniGameFontUtils
import com.vivo.minigamecenter.reslibs.MiniGameTextView
import com.vivo.minigamecenter.search.R

import ext.applyPressEffect
import ext.applyTextSize

import y.a_2

class TagTextView2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : MiniGameTextView(context, attrs, defStyleAttr) {

    companion object {
        fun create(context: Context): TagTextView2 {
            val view = TagTextView2(context)
            view.initStyle()
            return view
        }
    }

    /**
     * Run on every click of the view; when null, clicks do nothing beyond the press effect.
     */
    var onTextClick: (() -> Unit)? = null

    /**
     * Icon width already added to maxWidth, so repeated hot updates do not widen the view more
     * than once.
     */
    private var hotMarkWidth = 0

    // hot 标记位：true 在末尾展示Hot图标（文本超出省略时不展示）；false 不展示
    fun setTextWithMark(text: String?, hot: Boolean) {
        setText(text)
        post {
            updateHotMark(hot)
        }
    }

    private fun updateHotMark(hot: Boolean) {
        // If the single line is ellipsized, the icon is removed whatever hot is.
        if ((layout?.getEllipsisCount(lineCount - 1) ?: 0) > 0) {
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            return
        }
        if (hot) {
            val drawable = a_2.e(context, R.drawable.mini_search_hot_search_marked)
            val markWidth = drawable?.intrinsicWidth ?: 0
            // Widens by the change only: with a 30px icon, the first call adds 30 - 0, and later
            // calls add 30 - 30 = 0.
            maxWidth += markWidth - hotMarkWidth
            hotMarkWidth = markWidth
            // 热搜词文本宽度 = maxWidth + 热搜图标宽度
            setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
        } else {
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
    }

    private fun dispatchTextClick(v: View) {
        onTextClick?.invoke()
    }

    /**
     * The constructor does not call this, so a view built directly needs this call or create.
     */
    fun initStyle() {
        applyTextSize(DimenUtils.getDimensionPixelSize(R.dimen.mini_size_14), true)
        layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        ellipsize = TextUtils.TruncateAt.END
        gravity = Gravity.CENTER
        maxLines = 1

        // Foldables take the width from the window size class, tablets always take the wide width,
        // and phones take it only at font level 5 or above.
        if (DeviceUtils.isFoldable()) {
            maxWidth = if (WindowUtils.isCompactWindow(ContextUtils.unwrap(context))) {
                DimenUtils.getDimensionPixelSize(R.dimen.mini_size_92)
            } else {
                DimenUtils.getDimensionPixelSize(R.dimen.mini_size_135)
            }
        } else if (DeviceUtils.isPad(context)) {
            maxWidth = DimenUtils.getDimensionPixelSize(R.dimen.mini_size_135)
        } else {
            maxWidth = if (MiniGameFontUtils.isFontLevelAtLeast(context, 5)) {
                DimenUtils.getDimensionPixelSize(R.dimen.mini_size_135)
            } else {
                DimenUtils.getDimensionPixelSize(R.dimen.mini_size_92)
            }
        }

        isSingleLine = true
        setPadding(
            DimenUtils.getDimensionPixelSize(R.dimen.mini_size_12),
            DimenUtils.getDimensionPixelSize(R.dimen.mini_size_5),
            DimenUtils.getDimensionPixelSize(R.dimen.mini_size_12),
            DimenUtils.getDimensionPixelSize(R.dimen.mini_size_5)
        )
        setTextColor(R.color.mini_search_history_txt_color.toColor())
        textSize = 12f
        miniFontWeight = 500
        setBackgroundResource(R.drawable.mini_search_header_search_bg)
        setOnClickListener(::dispatchTextClick)
        applyPressEffect()

        MiniGameFontUtils.limitFontLevel(context, this, 6)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Inflated views get the same style as views made by create.
        initStyle()
    }
}
