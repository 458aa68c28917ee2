/*
 * A ViewSwitcher for search hint text that reads and writes the current or next child's text, but
 * only when that child is a SearchHotWordView; other children are ignored.
 */
package com.vivo.minigamecenter.top.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ViewSwitcher

/**
 * 搜索框输入文案切换控件
 */
class SearchTextSwitcher : ViewSwitcher {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun getCurrentText(): CharSequence? {
        return (currentView as? SearchHotWordView)?.getText()
    }

    fun setCurrentText(text: CharSequence) {
        (currentView as? SearchHotWordView)?.setText(text)
    }

    /**
     * The text goes into the hidden child first, so it is already set when showNext brings that
     * child in.
     */
    fun setNextText(text: CharSequence) {
        (nextView as? SearchHotWordView)?.setText(text)
        showNext()
    }

    override fun getAccessibilityClassName(): CharSequence {
        return SearchTextSwitcher::class.java.name
    }
}
