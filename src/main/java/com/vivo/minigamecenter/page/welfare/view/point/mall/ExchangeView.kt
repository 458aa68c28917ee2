/*
 * Renders a point mall item that is exchanged for points. After the base binding, it sets the
 * stock text and the action button's label, color and background from the available count, then
 * sizes and shows the exchange point count. initChildViews looks up the child views and must come
 * before bindData for the updates to land.
 */
package com.vivo.minigamecenter.page.welfare.view.point.mall

import android.content.Context
import com.vivo.game.util.ColorUtils
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.reslibs.MiniGameTextView
import ui.text.applyTextSize
import app.welfare2.SimpleItemViewData

internal class ExchangeView(context: Context) : PointMallItemView(context) {
    private var descView: MiniGameTextView? = null
    private var pointsView: MiniGameTextView? = null

    override fun getLayoutId(context: Context?): Int = R.layout.mini_welfare_point_mall_item_exchange

    override fun initChildViews() {
        descView = findViewById(R.id.desc)
        pointsView = findViewById(R.id.points)
    }
    
    override fun bindData(viewData: SimpleItemViewData) {
        super.bindData(viewData)
        val remainCount = viewData.simpleItem.availableCount
        // -1 means unlimited stock, and 0 switches the button to its view look. Any other number,
        // negatives included, is shown as a remaining count. Each branch sets text, color and
        // background, so a reused view keeps nothing from its previous item.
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
        // For example, with needChangeFontSize set, 1200 points has four characters and gets 12F.
        // Without the flag, 15F is always used.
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
