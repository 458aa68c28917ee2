/*
 * Subclass of ClickableSpanTextView that changes only getSystemColor(), which returns the colour
 * resolved from R.color.mini_welfare_purchase_policy_text_color. The three constructors pass their
 * arguments straight to the base class.
 */
package com.vivo.minigamecenter.page.welfare.view

import android.content.Context
import android.util.AttributeSet
import com.torviria.widget.about.ClickableSpanTextView
import com.vivo.game.util.ColorUtils
import com.vivo.minigamecenter.R

/**
 * 条约链接文本
 */
class CustomClickableSpanTextView : ClickableSpanTextView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun getSystemColor(): Int {
        return ColorUtils.getColorFromResource(R.color.mini_welfare_purchase_policy_text_color)
    }
}
