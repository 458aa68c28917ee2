/*
 * Seckill button style that shows the points cost plus an added cash amount, using its own layout.
 */
package com.vivo.minigamecenter.page.welfare.view.point.mall

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.vivo.minigamecenter.R

/**
 * +金额样式
 */
open class SKAddMoneyButton1 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : SkBaseButton(context, attrs, defStyleAttr) {
    private val addMoneyText: TextView? = findViewById(R.id.sk_add_money)

    override fun getLayoutId(context: Context): Int = R.layout.mini_welfare_point_mall_sk_add_money_1_btn

    fun bindAmount(exchangePoints: String, finalCash: String) {
        setExchangePoints(exchangePoints)
        // For finalCash "9.9" the text becomes "+9.9元"; the value is inserted unchanged.
        addMoneyText?.text = "+${finalCash}元"
    }
}
