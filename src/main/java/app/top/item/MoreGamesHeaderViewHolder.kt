/*
 * View holder for a fixed header row whose title is set and whose "more" link is hidden once in
 * initView.
 */
package app.top.item

import android.view.View
import android.view.ViewGroup
import app.grid.BaseViewHolder
import app.grid.TypedItem
import com.vivo.minigamecenter.common.widgets.CardHeaderView
import com.vivo.minigamecenter.top.ResourceIds

class MoreGamesHeaderViewHolder(parent: ViewGroup, viewType: Int) :
    BaseViewHolder<TypedItem>(parent, viewType) {
    private var headerView: CardHeaderView? = null

    override fun initView(itemView: View) {
        headerView = itemView.findViewById(ResourceIds.header)
        headerView?.bindData(CardHeaderView.ViewData("更多游戏"))
        headerView?.hideMoreView()
    }

    /**
     * Left empty because the header content never depends on the bound item.
     */
    override fun bindData(item: TypedItem?, position: Int) {
    }

}
