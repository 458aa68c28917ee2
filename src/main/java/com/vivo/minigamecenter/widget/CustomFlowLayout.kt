/*
 * Sets up a ConstraintLayout Flow helper whose wrapping depends on how many ticket items it lays
 * out. Each constructor applies a default packed, wrapping chain of up to four items per row.
 * applyTicketLayout can then change the row width and horizontal gap.
 */
package com.vivo.minigamecenter.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.helper.widget.Flow
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.page.welfare.bean.TicketBean
import app.util5.DisplayHelper

class CustomFlowLayout : Flow {

    constructor(context: Context) : super(context) {
        initLayoutStyle()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initLayoutStyle()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context, attrs, defStyle
    ) {
        initLayoutStyle()
    }

    /**
     * 兑换卷类型列表动态布局样式变更
     */
    fun applyTicketLayout(dataList: MutableList<TicketBean>?) {
        // A null list gives a null size, which matches neither branch, so the current settings
        // stay. Sizes of 1 or 8 and above also keep the current settings. For example, 5 tickets
        // gives 3 per row, so the rows hold 3 and 2.
        val size = dataList?.size
        when {
            size == 2 || size == 4 -> {
                setHorizontalGap(DisplayHelper.getPixelSizeById(R.dimen.mini_size_30))
                setMaxElementsWrap(2)
            }
            size == 3 || size == 5 || size == 6 || size == 7 -> {
                setHorizontalGap(DisplayHelper.getPixelSizeById(R.dimen.mini_size_13))
                setMaxElementsWrap(3)
            }
        }
    }

    /**
     * Sets the defaults that applyTicketLayout partly overrides; the vertical gap and chain style
     * are never changed afterwards.
     */
    fun initLayoutStyle(){
        // 默认4宫格布局
        setMaxElementsWrap(4)
        setVerticalGap(DisplayHelper.getPixelSizeById(R.dimen.mini_size_15))
        setWrapMode(WRAP_CHAIN)
        setHorizontalStyle(CHAIN_PACKED)
    }
}
