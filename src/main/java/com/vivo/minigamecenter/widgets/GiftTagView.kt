/*
 * A small tag that inflates its own layout into itself and styles the inner tv_desc text with
 * night-mode handling and a rounded 4 dp background. setTagText then shows or hides that text.
 */
package com.vivo.minigamecenter.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.resources.R.id as IdRes
import app.resources.R.layout as LayoutRes
import com.vivo.game.util.ColorUtils
import com.vivo.game.util.DensityUtils2
import com.vivo.minigamecenter.core.util.setRoundBackground
import ui.applyNightMode

class GiftTagView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {
    private var descView: TextView? = null

    init {
        LayoutInflater.from(context).inflate(LayoutRes.mini_widgets_view_gift_tag, this, true)
        // If the layout has no tv_desc, descView stays null and every later setTagText call does
        // nothing.
        descView = findViewById<TextView>(IdRes.tv_desc)?.apply {
            applyNightMode()
            setRoundBackground(DensityUtils2.dp2px(4f), ColorUtils.parseColor("#80000000"))
        }
    }

    fun setTagText(text: String?) {
        // Null and empty strings hide the text with GONE, so it takes no space. Any other value
        // sets the text and makes it visible again.
        if (text.isNullOrEmpty()) {
            descView?.visibility = View.GONE
        } else {
            descView?.apply {
                this.text = text
                this.visibility = View.VISIBLE
            }
        }
    }
}
