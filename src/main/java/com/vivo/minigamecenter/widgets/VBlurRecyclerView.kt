/*
 * A VRecyclerView that does not clip its content to its padding. Its bottom padding is the
 * navigation-bar inset plus 66dp, so the last items can scroll clear of the bar. The grid-rule,
 * bar-height, cutout and indent-style hooks are all handed on to GridContainerHelper with this
 * view as the argument. The padding is first set in init and updated each time window insets
 * arrive.
 */
package com.vivo.minigamecenter.widgets

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.WindowInsets
import com.torviria.core.utils.VPixelUtils
import com.torviria.widget.recyclerview.VRecyclerView
import gridrule.GridRule
import responsive.grid.GridContainerHelper

class VBlurRecyclerView : VRecyclerView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        initPadding()
    }

    /**
     * With clipToPadding off, items are drawn through the padded bottom area, and the padding only
     * adds scroll room. The start and end values fall back to left and right when they are 0.
     */
    private fun initPadding() {
        clipToPadding = false
        clipToOutline = false
        setPadding(if (paddingStart == 0)
            paddingLeft
        else
            paddingStart,
            paddingTop,
            if (paddingEnd == 0)
                paddingRight
            else
                paddingEnd,
            VPixelUtils.dp2Px(context, 66f))
    }

    override fun getCalculateBarHeight(): Int {
        return GridContainerHelper.getCalculateBarHeight2(this)
    }

    override fun getGridRule(): GridRule {
        return GridContainerHelper.getGridRule2(this)
    }

    override fun getIsDisplayCutout(): Boolean {
        return GridContainerHelper.getIsDisplayCutout2(this)
    }

    @Override
    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        val inset: WindowInsets = super.onApplyWindowInsets(insets)
        // The bottom inset is read from navigationBars on API 30 and above, from
        // systemWindowInsetBottom on API 29, and from stableInsetBottom below that. For example, a
        // 48px bar plus 66dp at density 3 (198px) gives 246.
        val bottomInset: Int = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            inset.getInsets(WindowInsets.Type.navigationBars()).bottom
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            inset.systemWindowInsetBottom
        } else {
            inset.stableInsetBottom
        }) + VPixelUtils.dp2Px(context, 66f)
        // The padding is set only when the value changes, so insets that arrive again with the
        // same value cause no padding update.
        if (bottomInset != paddingBottom) {
            setPadding(if (paddingStart == 0)
                paddingLeft
            else
                paddingStart,
                paddingTop,
                if (paddingEnd == 0)
                    paddingRight
                else
                    paddingEnd,
                bottomInset)
        }
        return inset
    }

    override fun setIndentStyle(rule: Int) {
        GridContainerHelper.setIndentStyle2(this, rule)
    }

    override fun setUseDisplayCutout(useDisplayCutout: Boolean) {
        GridContainerHelper.setUseDisplayCutout2(this, useDisplayCutout)
    }
}
