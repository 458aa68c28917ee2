/*
 * A section header with a title, a subtitle and a right-side arrow icon, where a Layer receives
 * the clicks for the right side. Callers set the text through setTitle and setSubTitle and
 * register the click action through setOnRightClick.
 */
package com.vivo.minigamecenter.page.mine.childpage.talnelix.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.helper.widget.Layer
import androidx.constraintlayout.widget.ConstraintLayout
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.util.SymbolDrawUtils
import com.vivo.minigamecenter.reslibs.MiniGameFontUtils
import app.util5.DeviceUtils
import app.util5.DisplayHelper

class TalneLixTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var titleView: TextView? = null
    private var subTitleView: TextView? = null
    private var rightIcon: ImageView? = null
    private var rightLayer: Layer? = null

    init {
        initView()
    }

    private fun initView() {
        View.inflate(context, R.layout.mini_view_pay_no_worry_title, this)
        titleView = findViewById(R.id.tv_title)

        subTitleView = findViewById(R.id.sub_title)
        rightIcon = findViewById<ImageView>(R.id.iv_right_icon)?.apply {
            SymbolDrawUtils.applySymbolToImage(
                this,
                SymbolDrawUtils.size16,
                1062184,
                R.color.mini_color_pay_no_worry_arrow_right,
                R.drawable.mini_common_icon_arrow_right,
                0,
                7,
                true
            )
        }
        rightLayer = findViewById(R.id.layer)
        subTitleView?.apply {
            // The subtitle is capped at the mini_size_150 dimension only on devices that are
            // neither tablets nor fullscreen foldables and when MiniGameFontUtils reports level 5
            // as supported; in every other case it is unbounded.
            maxWidth = if (!DeviceUtils.isTablet && !DeviceUtils.isFoldableFullscreenByContext(context) &&
                MiniGameFontUtils.isFontLevelSupported(context, 5)
            ) {
                DisplayHelper.getPixelSizeById(R.dimen.mini_size_150)
            } else {
                Int.MAX_VALUE
            }
        }
    }

    fun setOnRightClick(action: () -> Unit) {
        // Each call replaces the previous action, and nothing is registered if the layout has no
        // layer id.
        rightLayer?.setOnClickListener {
            action.invoke()
        }
    }

    fun setTitle(title: String?) {
        titleView?.text = title
    }

    fun setSubTitle(text: String?, visible: Boolean = false) {
        // The arrow is hidden unless visible is true, and the default is false, so a call with
        // only text hides the icon.
        rightIcon?.setVisibility(if (visible) View.VISIBLE else View.GONE)
        subTitleView?.text = text
    }
}
