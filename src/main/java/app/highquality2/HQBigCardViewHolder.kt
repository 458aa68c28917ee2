/*
 * View holder that wraps an HQBigCardLandView built from the parent's context and forwards
 * HQBigCardViewData to it on bind, ignoring items of any other type. initView registers, through
 * addExtraView, every card view, APK button and RPK button that the land view walks. Recycling
 * resets the view's state buttons.
 */
package app.highquality2

import android.view.View
import android.view.ViewGroup
import app.grid.BaseViewHolder
import app.grid.TypedItem
import com.vivo.minigamecenter.page.highquality.adapter.viewdata.HQBigCardViewData
import com.vivo.minigamecenter.page.highquality.view.HQBigCardLandView

/**
 * HQ 大卡
 * @see [com.vivo.minigamecenter.page.highquality.adapter.viewdata.HQBigCardViewData]
 * @see [BaseViewHolder.addExtraView]
 */
class HQBigCardViewHolder(
    parent: ViewGroup
) : BaseViewHolder<HQBigCardViewData>(HQBigCardLandView(parent.context)) {
    override fun bindData(data: TypedItem?, index: Int) {
        val viewData = (data as? HQBigCardViewData) ?: return
        (itemView as? HQBigCardLandView)?.bindData(viewData)
    }

    override fun initView(itemView: View) {
        if (itemView is HQBigCardLandView) {
            itemView.forEachCardView {
                addExtraView(it)
            }
            itemView.forEachApkButton {
                addExtraView(it)
            }
            itemView.forEachRpkButton {
                addExtraView(it)
            }
        }
    }

    override fun onViewRecycled() {
        (itemView as? HQBigCardLandView)?.resetStateButtons()
    }
}
