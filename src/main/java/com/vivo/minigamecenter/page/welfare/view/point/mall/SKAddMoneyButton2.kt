/*
 * Binds exactly like SKAddMoneyButton1 through bindAmount, only with a second layout, which
 * SKButton uses for amounts with more than three digits.
 */
package com.vivo.minigamecenter.page.welfare.view.point.mall

import android.content.Context
import android.util.AttributeSet
import com.vivo.minigamecenter.R

/**
 * +金额样式
 */
class SKAddMoneyButton2 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : SKAddMoneyButton1(context, attrs, defStyleAttr) {

    override fun getLayoutId(context: Context): Int =
        R.layout.mini_welfare_point_mall_sk_add_money_2_btn
}
