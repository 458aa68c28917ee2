/*
 * Renders a point mall lottery item. It shows the item's worth, picks an active or view-only
 * button from the available count, and sizes and shows the point cost the same way as the exchange
 * item views.
 */
package com.vivo.minigamecenter.page.welfare.view.point.mall

import android.content.Context
import com.vivo.game.util.ColorUtils
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.reslibs.MiniGameTextView
import ui.text.applyTextSize
import app.welfare2.SimpleItemViewData

internal class LotteryView(context: Context) : PointMallItemView(context) {
    private var descView: MiniGameTextView? = null
    private var pointsView: MiniGameTextView? = null

    override fun getLayoutId(context: Context?): Int = R.layout.mini_welfare_point_mall_item_lottery

    override fun initChildViews() {
        descView = findViewById(R.id.desc)
        pointsView = findViewById(R.id.points)
    }

    override fun bindData(viewData: SimpleItemViewData) {
        super.bindData(viewData)
        descView?.text = "价值¥${viewData.simpleItem.worth}"
        val remainCount = viewData.simpleItem.availableCount
        // Here the count only chooses the button. -1 or any positive value keeps the lottery
        // button, while 0 or any other negative falls back to the view-only look.
        if (remainCount == -1 || remainCount > 0) {
            actionView?.setText(R.string.mini_welfare_point_mall_lottery)
            actionView?.setTextColor(
                ColorUtils.getColorFromResource(R.color.mini_color_welfare_point_mall_normal_color)
            )
            actionView?.setBackgroundResource(R.drawable.mini_welfare_point_mall_action_btn)
        } else {
            actionView?.text = "查看"
            actionView?.setTextColor(
                ColorUtils.getColorFromResource(R.color.mini_color_welfare_point_mall_color)
            )
            actionView?.setBackgroundResource(R.drawable.mini_welfare_point_mall_view_btn)
        }
        val exchangePoints = "${viewData.simpleItem.exchangePoints}"
        // Three or more characters, such as 300, shrink the points to 12F, but only when
        // needChangeFontSize is set.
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
    }
}
