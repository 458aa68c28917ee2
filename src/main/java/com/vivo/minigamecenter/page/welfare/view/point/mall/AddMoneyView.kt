/*
 * Renders a point mall item that trades points for added cash. After the base binding, it sets the
 * stock text and the action button's label, color and background from the available count, then
 * sizes and shows the exchange points and the final cash amount. initChildViews finds the three
 * child views that bindData fills, so binding before it leaves them null and their updates are
 * skipped.
 */
package com.vivo.minigamecenter.page.welfare.view.point.mall

import android.content.Context
import com.vivo.game.util.ColorUtils
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.reslibs.MiniGameTextView
import ui.text.applyTextSize
import app.welfare2.SimpleItemViewData

internal class AddMoneyView(context: Context) : PointMallItemView(context) {
    private var descView: MiniGameTextView? = null
    private var pointsView: MiniGameTextView? = null
    private var finalCashView: MiniGameTextView? = null

    override fun getLayoutId(context: Context?): Int = R.layout.mini_welfare_point_mall_item_add_money

    override fun initChildViews() {
        descView = findViewById(R.id.desc)
        pointsView = findViewById(R.id.points)
        finalCashView = findViewById(R.id.add_money_final_cash)
    }

    override fun bindData(viewData: SimpleItemViewData) {
        super.bindData(viewData)
        val remainCount = viewData.simpleItem.availableCount
        // -1 is handled as unlimited stock, and 0 switches the button to its view look. Any other
        // value, including other negatives, is shown as a remaining count, so 5 gives the prefix
        // followed by 5. Each branch resets text, color and background, so a reused view keeps
        // nothing from its previous item.
        when (remainCount) {
            -1 -> {
                descView?.text = "库存充足"
                actionView?.text = "兑换"
                actionView?.setTextColor(
                    ColorUtils.getColorFromResource(R.color.mini_color_welfare_point_mall_normal_color)
                )
                actionView?.setBackgroundResource(R.drawable.mini_welfare_point_mall_action_btn)
            }

            0 -> {
                descView?.text = "已兑完"
                actionView?.text = "查看"
                actionView?.setTextColor(
                    ColorUtils.getColorFromResource(R.color.mini_color_welfare_point_mall_color)
                )
                actionView?.setBackgroundResource(R.drawable.mini_welfare_point_mall_view_btn)
            }

            else -> {
                descView?.text = "剩余$remainCount"
                actionView?.text = "兑换"
                actionView?.setTextColor(
                    ColorUtils.getColorFromResource(R.color.mini_color_welfare_point_mall_normal_color)
                )
                actionView?.setBackgroundResource(R.drawable.mini_welfare_point_mall_action_btn)
            }
        }
        val exchangePoints = "${viewData.simpleItem.exchangePoints}"
        // Every path sets a size, so a reused view never keeps the smaller size from an earlier
        // bind. With needChangeFontSize set, 100 points (three characters) gets 12F and 99 gets
        // 15F.
        if (needChangeFontSize) {
            if (exchangePoints.length > 2) {
                applyTextSize(pointsView, 12F, 3)
            } else {
                applyTextSize(pointsView, 15F, 5)
            }
        } else {
            applyTextSize(pointsView, 15F, 5)
        }
        pointsView?.text = exchangePoints
        finalCashView?.text = "+${viewData.simpleItem.finalCash}元"
    }
}
