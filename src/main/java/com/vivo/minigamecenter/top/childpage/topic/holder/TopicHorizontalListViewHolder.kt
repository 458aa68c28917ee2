/*
 * Shows a horizontal strip of at most six topic cards. bindData takes the card list and title from
 * a module bean or a TopicCardListItem, and toggles the header's more button by list size. It
 * wraps each bean in a TopicCardViewItem tagged with the module id and hands them to the adapter
 * that initView created. initView sets up the horizontal RecyclerView with spacing and attaches
 * RecyclerExposureUtils. An ExposureRelativeLayout root gets a provider whose only non-null answer
 * is that RecyclerView as container view.
 */
package com.vivo.minigamecenter.top.childpage.topic.holder

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import topmodule.TopModuleItem
import com.vivo.minigamecenter.common.widgets.CardHeaderView
import com.vivo.minigamecenter.core.utils.RecyclerExposureUtils
import com.vivo.minigamecenter.core.utils.exposure.widget.ExposureRelativeLayout
import com.vivo.minigamecenter.routerapi.solution.navigation
import com.vivo.minigamecenter.top.R
import com.vivo.minigamecenter.top.childpage.topic.bean.TopicCardBean
import com.vivo.minigamecenter.widgets.recycler.SuperLinearLayoutManager
import exposuredata.ExposureData
import exposuredata.ExposureDataProvider
import exposuredata.ExposureItem
import statistics.StatisticsReporter
import base.BaseItem
import base.BaseViewHolder
import topicadapter.TopicAdapter
import decoration.SpaceItemDecoration
import topicitem.TopicCardListItem
import topicitem.TopicCardViewItem
import app.router.VRouter

/**
 * 专题横向列表Holder.
 */
class TopicHorizontalListViewHolder(parent: ViewGroup, viewType: Int) : BaseViewHolder<BaseItem>(
    parent, viewType
) {

    private var headerView: CardHeaderView? = null
    private var listView: RecyclerView? = null

    private var adapter: TopicAdapter? = null

    override fun bindData(item: BaseItem?, position: Int) {
        var list: MutableList<TopicCardBean>? = null
        var moduleId: String? = null
        (item as? TopModuleItem)?.getModuleBean()?.let {
            headerView?.setData(CardHeaderView.ViewData(it.title))
            list = it.topicComponent
            moduleId = it.moduleId.toString()
            itemView.setPadding(0, 0, 0, 0)
        } ?: item?.let {
            if (it is TopicCardListItem) {
                list = it.getTopicList()
                headerView?.setData(
                    CardHeaderView.ViewData(
                        rootView.context.getString(
                            R.string.mini_top_topic_more
                        )
                    )
                )
                moduleId = it.getModuleId()
            }
        }
        // A null item or an unsupported type returns here, leaving the header and the adapter's
        // previous data untouched.
        list ?: return
        // The more button appears only for two or more cards: one card hides it, two show it.
        if (list!!.size > 1) {
            headerView?.showMoreButton()
            headerView?.setOnMoreClickListener {
                StatisticsReporter.report(
                    "001|019|01|113",
                    2, HashMap<String, String>().apply {
                        // A null module id is reported as the text "null".
                        put("module_id", moduleId.toString())
                        // adapterPosition is read at click time, so it reflects the holder's
                        // position then, or NO_POSITION (-1) if it is no longer bound.
                        put("m_position", adapterPosition.toString())
                    }
                )
                VRouter.navigation(rootView.context, "/topicList") {
                    interceptor = { intent ->
                        intent.putExtra("module_id", moduleId)
                    }
                }
            }
        } else {
            headerView?.hideMoreButton()
        }
        val data = mutableListOf<TopicCardViewItem>()
        // Caps the strip: 4 cards show all 4, while 9 cards show only the first 6.
        val showSize = if (list!!.size < 6) {
            list!!.size
        } else {
            6 // 最多展示6个
        }
        for (i in 0 until showSize) {
            list!![i].let {
                val topicCardViewItem = TopicCardViewItem(it)
                // Every view item carries the module id so each card can pass it on.
                topicCardViewItem.setModuleId(moduleId)
                data.add(topicCardViewItem)
            }
        }
        adapter?.setData(data)
    }

    override fun initView(itemView: View) {
        headerView = itemView.findViewById(R.id.header)
        listView = itemView.findViewById(R.id.rv_game_list)
        // One adapter per holder, reused across binds, with load-more and footer switched off.
        adapter = TopicAdapter()
        adapter?.setLoadMoreEnabled(false)
        adapter?.setFooterEnabled(false)
        listView?.layoutManager =
            SuperLinearLayoutManager(itemView.context, SuperLinearLayoutManager.HORIZONTAL, false)
        listView?.addItemDecoration(SpaceItemDecoration())
        listView?.adapter = adapter
        listView?.let {
            // Lets the child cards be tracked for exposure inside the horizontal list.
            RecyclerExposureUtils.attach(it)
        }
        itemView.let {
            if (it is ExposureRelativeLayout) {
                it.setDataProvider(object : ExposureDataProvider {
                    override fun getItemKey(position: Int): String? {
                       return null
                    }

                    override fun getExposureItems(position: Int): List<ExposureItem> {
                        return emptyList()
                    }

                    override fun getContainerView(): ViewGroup? {
                        // The RecyclerView is the only value this provider supplies; item key,
                        // exposure items and exposure data are all empty or null.
                        return listView
                    }

                    override fun getExposureData(): ExposureData? {
                        return null
                    }
                })
            }
        }
    }
}
