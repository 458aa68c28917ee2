/*
 * The trailing more part of a card header: a horizontal row holding a count label and an icon that
 * starts out as a right arrow symbol. Each text change refreshes the row's button description from
 * the label.
 */
package com.vivo.minigamecenter.common.widgets

import accessibility.setButtonDescription
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import app.gamestart.ColorIds
import app.gamestart.DrawableIds
import app.gamestart.PrivoLixIds
import app.gamestart.PrivoLixLayout
import com.vivo.minigamecenter.core.util.SymbolDrawUtils
import com.vivo.minigamecenter.reslibs.MiniGameTextView

class CardHeaderViewMore : LinearLayout {

    private var mCountView: MiniGameTextView? = null
    private var mIconView: ImageView? = null

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initView()
    }

    fun initView() {
        View.inflate(context, PrivoLixLayout.mini_common_card_header_more, this)
        orientation = HORIZONTAL
        mCountView = findViewById(PrivoLixIds.tv_game_count)
        // The arrow symbol is drawn only when the layout contains the icon view.
        mIconView = findViewById<ImageView>(PrivoLixIds.iv_more)?.also {
            SymbolDrawUtils.createSymbolDrawable(
                it,
                SymbolDrawUtils.size16,
                1062184,
                ColorIds.mini_common_right_arrow_color,
                DrawableIds.mini_common_icon_arrow_right,
                isFilled = true,
                scale = 6
            )
        }
        setButtonDescription(this, mCountView?.text)
    }

    fun setIcon(resId: Int) {
        if (resId != 0) {
            // 0, the value for an absent attribute, is ignored so the arrow stays.
            mIconView?.setImageResource(resId)
        }
    }

    fun setRightIcon(drawable: Drawable?) {
        // Unlike setIcon, a null drawable is passed on and clears the icon.
        mIconView?.setImageDrawable(drawable)
    }

    fun setText(text: String?) {
        // A null text keeps the current label, but the description is still refreshed from it.
        text?.let {
            mCountView?.text = it
        }
        setButtonDescription(this, mCountView?.text)
    }
}
