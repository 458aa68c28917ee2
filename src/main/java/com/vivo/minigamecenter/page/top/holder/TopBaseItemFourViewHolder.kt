/*
 * Binds one leaderboard row that shows four games. bind casts the recycler item to TopBaseFourItem
 * and takes its TopBaseFourItemBean. It then sets the row's top and bottom margins from the view
 * types of the neighbouring items in the adapter's data list. Last, it hands each of the four
 * games to its own GameItemHolder. The holders are created in initViews, and any slot whose
 * included view is missing keeps a null holder and is skipped. When the row root is an
 * ExposureRelativeLayout, a TopFourItemDataProvider built on this holder is registered for
 * exposure reporting.
 */
package com.vivo.minigamecenter.page.top.holder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.app.base.common.util.DensityUtils
import com.app.base.page.top.action.TopFourItemDataProvider
import com.app.base.page.top.action.TopGameClickListener
import com.app.base.page.top.item.TopBaseFourItem
import com.app.base.recycler.model.RecyclerItem
import com.app.base.utils.TextLimitUtils
import com.app.base.utils.image.IconLoader

import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.bean.GameBean
import com.vivo.minigamecenter.exposure.widget.ExposureRelativeLayout
import com.vivo.minigamecenter.page.top.bean.TopBaseFourItemBean
import com.vivo.minigamecenter.widgets.recycler.BaseViewHolder
import com.vivo.minigamecenter.widgets.recycler.SuperRecyclerAdapter

/**
 * @ClassName: TopBaseItemFourViewHolder
 * @Description: 排行榜一行四个游戏的ViewHolder
 */
class TopBaseItemFourViewHolder(private val parent: ViewGroup, layoutId: Int) : BaseViewHolder<TopBaseFourItem>(parent, layoutId) {
    companion object

    private var item: TopBaseFourItem? = null

    private var itemBean: TopBaseFourItemBean? = null

    private var item1View: View? = null

    private var item2View: View? = null

    private var item3View: View? = null

    private var item4View: View? = null

    private var item1Holder: GameItemHolder? = null

    private var item2Holder: GameItemHolder? = null

    private var item3Holder: GameItemHolder? = null

    private var item4Holder: GameItemHolder? = null

    override fun bind(data: RecyclerItem?, position: Int) {
        // A non-TopBaseFourItem input sets the item field to null and returns before touching
        // margins or games.
        item = data as? TopBaseFourItem
        val item = item ?: return
        itemBean = item.getFourItemBean()
        updateItemMargins(position)
        itemBean?.let {
            item1Holder?.bindGame(it.firstGame)
            item2Holder?.bindGame(it.secondGame)
            item3Holder?.bindGame(it.thirdGame)
            item4Holder?.bindGame(it.fourthGame)
        }
    }

    override fun initViews(itemView: View) {
        item1View = itemView.findViewById(R.id.include_item1)
        item2View = itemView.findViewById(R.id.include_item2)
        item3View = itemView.findViewById(R.id.include_item3)
        item4View = itemView.findViewById(R.id.include_item4)

        // The second argument is the slot's index within the row (0 to 3), not the adapter
        // position.
        item1View?.let { item1Holder = GameItemHolder(it, 0) }

        item2View?.let { item2Holder = GameItemHolder(it, 1) }

        item3View?.let { item3Holder = GameItemHolder(it, 2) }

        item4View?.let { item4Holder = GameItemHolder(it, 3) }

        // 主动曝光 数据
        if (itemView is ExposureRelativeLayout) {
            itemView.setDataProvider(TopFourItemDataProvider(this))
        }
    }

    /**
     * 设置动态间距
     */
    private fun updateItemMargins(position: Int) {
        // 第一项不做边距处理
        if (position < 1) {
            // Position 0 has no previous item, so the first row keeps the margins from its layout.
            return
        }

        val parent = parent
        // Neighbour types can only be read when the parent given at construction is the
        // RecyclerView itself.
        if (parent !is RecyclerView){
            return
        }

        val adapter = (parent as RecyclerView).adapter
        var preType: Int? = null
        var nextType: Int? = null
        if (adapter is SuperRecyclerAdapter<*>) {
            val itemList = adapter.getDataList()
            // Only the upper bound is checked because position is at least 1 here, so position - 1
            // is never negative.
            if (itemList != null && position - 1 < itemList.size){
                preType = (itemList[position - 1] as RecyclerItem?)?.getItemViewType()
            }
            // On the last row nextType stays null and the bottom margin is left as it already was.
            if (itemList != null && position + 1 < itemList.size){
                nextType = (itemList[position + 1] as RecyclerItem?)?.getItemViewType()
            }
        }

        // 相邻项类型为112时不留间距
        val params = getContentView().layoutParams as? ViewGroup.MarginLayoutParams
        // A previous item of type 112 gives topMargin 0, and any other type gives 7dp. Reassigning
        // layoutParams makes the view pick up the changed margin.
        preType?.let {
            params?.let {
                if (preType != 112) {
                    params.topMargin = DensityUtils.dp2px(7f)
                } else {
                    params.topMargin = 0
                }
            }
            getContentView().layoutParams = params
        }
        // A next item of type 112 gives bottomMargin 0, and any other type gives 12dp.
        nextType?.let {
            params?.let {
                if (nextType != 112) {
                    params.bottomMargin = DensityUtils.dp2px(12f)
                } else {
                    params.bottomMargin = 0
                }
            }
            getContentView().layoutParams = params
        }
    }

    /**
     * Holds the icon, name and play-count views of one included game cell.
     */
    inner class GameItemHolder(private val gameView: View, private val position: Int) {
        private val icon: ImageView = gameView.findViewById(R.id.iv_top_base_list_item_icon)

        private val name: TextView = gameView.findViewById(R.id.tv_top_base_list_item_name)

        private val playCount: TextView = gameView.findViewById(R.id.tv_top_base_list_item_play_count)

        fun bindGame(gameDate: GameBean) {
            // Loads the game's icon with a 14dp corner argument, converted to pixels, and
            // R.drawable.f3 as the drawable argument.
            IconLoader.loadRoundIcon(
                icon.context,
                icon,
                gameDate.getIcon(),
                R.drawable.f3,
                DensityUtils.dp2px(14f)
            )
            // The displayed name goes through TextLimitUtils with a limit of 6.
            name.text = TextLimitUtils.limitLength(6, gameDate.getGameName())
            val playCountInfo = gameView.resources.getString(R.string.mini_play_num, gameDate.getPlayCountDesc())
            playCount.text = playCountInfo
            // A new listener is set on every bind so a click always refers to the game currently
            // shown in this recycled cell.
            gameView.setOnClickListener(TopGameClickListener(this, gameDate))
        }
    }
}
