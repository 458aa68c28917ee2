/*
 * A tab header that inflates its own layout into this RelativeLayout and exposes the label,
 * selected state, red dot and red-dot count. Every constructor runs initViews first, so the child
 * references are set before any setter runs. If the layout lacks one of the ids, that field stays
 * null and the safe calls on it do nothing.
 */
package com.vivo.minigamecenter.page.mine.childpage.mygame.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.utils.setNumberText
import com.vivo.minigamecenter.utils.setViewVisibility
import common.game.center.font.TypefaceHelper
import common.game.center.ui.view.AccessibilityUtils

class MyGameTabView : RelativeLayout {

    private var tabText: TextView? = null
    private var redDot: View? = null
    private var redDotNum: TextView? = null
    private var tabIndicator: View? = null

    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews()
    }

    private fun initViews() {
        inflate(context, R.layout.mini_my_game_tab_view, this)

        tabText = findViewById(R.id.tab_text)
        redDot = findViewById(R.id.red_dot)
        redDotNum = findViewById(R.id.red_dot_num)
        tabIndicator = findViewById(R.id.tab_indicator)
    }

    fun setText(resId: Int) {
        tabText?.setText(resId)
        // The typeface is reapplied on each setText call, after the text itself is set.
        tabText?.setTypeface(TypefaceHelper.getTypeface(65, 0))
    }

    /**
     * Constructor for tabs created in code: it inflates the layout and then sets the label from a
     * string resource.
     */
    constructor(context: Context, resId: Int) : super(context) {
        initViews()
        setText(resId)
    }

    fun select() {
        tabText?.isSelected = true
        tabIndicator?.visibility = View.VISIBLE
    }

    /**
     * INVISIBLE rather than GONE keeps the indicator's layout space, so the tab keeps its size
     * when selection moves to another tab.
     */
    fun unselect() {
        tabText?.isSelected = false
        tabIndicator?.visibility = View.INVISIBLE
    }

    fun setRedDotVisibility(visibility: Int) {
        redDot?.setViewVisibility(visibility)
    }

    fun setRedDotNum(num: Int) {
        redDotNum?.setNumberText(num)
        redDotNum?.let { AccessibilityUtils.setFocusableForAccessibility(it) }
    }
}
