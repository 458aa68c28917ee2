/*
 * Holds three alternative seckill buttons inflated from one layout, and each bindPrice call shows
 * one of them and hides the other two. The plain points button is shown when there is no cash
 * amount. Otherwise one of two add-money styles is chosen by how many digits the amount contains.
 */
package com.vivo.minigamecenter.page.welfare.view.point.mall

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.util.setClickAnim
import com.vivo.minigamecenter.core.utils.exposure.widget.ExposureRelativeLayout
import ui.ViewUtils

/**
 * 秒杀兑换入口
 * 输入：
 * 1、多少个积分
 * 2、可以换的钱的数量
 * 根据可以换的钱的数量判断这个按钮显示成什么样
 */
class SKButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ExposureRelativeLayout(context, attrs, defStyleAttr) {
    private var pointsButton: SkPointsButton? = null
    private var addMoneyButton1: SKAddMoneyButton1? = null
    private var addMoneyButton2: SKAddMoneyButton2? = null

    init {
        initViews()
    }

    private fun initViews() {
        inflate(context, R.layout.mini_welfare_point_mall_sk_btn, this)
        pointsButton = findViewById(R.id.points_btn)
        addMoneyButton1 = findViewById(R.id.add_money_btn1)
        addMoneyButton2 = findViewById(R.id.add_money_btn2)

        ViewUtils.setNightMode(this, 0)
        setClickAnim()
    }

    /**
     * exchangePoints:实际消耗的积分数量
     * amount:可兑换的金额
     * 判断是否显示成购买样式
     * 判断金额位数如果<=3就用样式1否则用样式2
     */
    fun bindPrice(exchangePoints: String, amount: String?) {
        //如果没有可兑换金额显示购买样式
        if (amount.isNullOrEmpty()) {
            // A null or empty amount falls back to the points-only style, and both add-money
            // buttons are hidden.
            pointsButton?.setExchangePoints(exchangePoints)
            pointsButton?.visibility = View.VISIBLE
            addMoneyButton1?.visibility = View.GONE
            addMoneyButton2?.visibility = View.GONE
        } else {
            // Only digits are counted, so "12.5" gives 3 and uses style 1, while "100.5" gives 4
            // and uses style 2.
            if (countDigits(amount) <= 3) {
                addMoneyButton1?.bindAmount(exchangePoints, amount)
                pointsButton?.visibility = View.GONE
                addMoneyButton1?.visibility = View.VISIBLE
                addMoneyButton2?.visibility = View.GONE
            } else {
                addMoneyButton2?.bindAmount(exchangePoints, amount)
                pointsButton?.visibility = View.GONE
                addMoneyButton1?.visibility = View.GONE
                addMoneyButton2?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Counts digit characters and ignores everything else; a string with no digits returns 0 and
     * therefore lands in style 1.
     */
    fun countDigits(s: String): Int {
        var count = 0
        for (ch in s) {
            if (ch.isDigit()) {
                count++
            }
        }
        return count
    }
}
