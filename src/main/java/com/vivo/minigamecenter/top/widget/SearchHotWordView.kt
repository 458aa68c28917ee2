/*
 * Inflates a layout holding one text view and reads or writes that view's text. If the layout
 * lacks the id, the field stays null: getText returns null and setText does nothing.
 */
package com.vivo.minigamecenter.top.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.vivo.minigamecenter.reslibs.MiniGameTextView
import com.vivo.minigamecenter.top.R.layout as LayoutRes
import com.vivo.minigamecenter.top.ResourceIds

/**
 * 搜索热词视图，用于搜索框热词引导文案轮播
 */
class SearchHotWordView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var hotWordView: MiniGameTextView? = null

    init {
        inflate(context, LayoutRes.mini_top_search_hot_word_view, this)
        hotWordView = findViewById(ResourceIds.tv_hot_word)
    }

    fun getText(): CharSequence? {
        return hotWordView?.text
    }

    fun setText(text: CharSequence) {
        hotWordView?.text = text
    }

}
