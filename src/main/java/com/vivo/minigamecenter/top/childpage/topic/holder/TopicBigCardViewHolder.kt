/*
 * Shows one large topic card taken from either a module item or a topic-list item. Binding uses
 * only the first card bean to set the title and the rounded cover image, and wires the mask and
 * more views to navigation. initView looks up the child views and, when the root is an
 * ExposureRelativeLayout, installs a provider that reads the item stored by bindData. That
 * provider yields data only after a bind. Clicks report a statistics event only for
 * TopicCardListItem, then route to the list or detail page with the module id as an extra.
 */
package com.vivo.minigamecenter.top.childpage.topic.holder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import topicexposure.TopicExposureEvent
import topicexposure.TopicMoreExposureEvent
import topmodule.TopModuleItem
import com.vivo.ic.VLog
import com.vivo.minigamecenter.core.utils.DisplayUtils
import com.vivo.minigamecenter.core.utils.exposure.widget.ExposureRelativeLayout
import com.vivo.minigamecenter.routerapi.solution.navigation
import com.vivo.minigamecenter.top.R
import com.vivo.minigamecenter.top.childpage.topic.bean.TopicCardBean
import exposure.ExposureHelper
import exposuredata.ExposureData
import exposuredata.ExposureDataProvider
import exposuredata.ExposureItem
import statistics.StatisticsReporter
import imageloader.ImageLoader
import base.BaseItem
import base.BaseViewHolder
import topicitem.TopicCardListItem
import collection.CollectionUtils
import app.router.VRouter

/**
 * 专题的大卡holder.
 */
class TopicBigCardViewHolder(parent: ViewGroup, viewType: Int) : BaseViewHolder<BaseItem>(parent, viewType) {

    private var titleView: TextView? = null
    private var contentView: ImageView? = null
    private var maskView: ImageView? = null
    private var moreView: ImageView? = null

    /**
     * Last bound item, read later by the exposure provider and by onMoreClick; it is stored before
     * any of the early returns below.
     */
    private var item: BaseItem? = null

    override fun bindData(item: BaseItem?, position: Int) {
        if (item == null) {
            VLog.e(TAG, "bind data failed, item error")
            return
        }
        this.item = item
        var list: List<TopicCardBean?>? = null
        var moduleId: String? = null
        // Module items supply the card list, module id and title from their module bean. A
        // TopicCardListItem shows the more view and uses a fixed title string. Any other type
        // leaves list null and binding stops at the emptiness check.
        val isModule = item is TopModuleItem
        if (isModule) {
            (item as TopModuleItem).getModuleBean().let {
                list = it.topicComponent
                moduleId = it.moduleId.toString()
                itemView.setPadding(0, 0, 0, 0)
            }
        } else if (item is TopicCardListItem) {
            // The more view is only ever made visible here; this holder never hides it again.
            moreView?.setVisibility(View.VISIBLE)
            list = item.getTopicList()
            moduleId = item.getModuleId()
        }
        if (CollectionUtils.isEmpty(list)) {
            VLog.e(TAG, "bind data failed, item number error")
            return
        }
        // Only the first bean is displayed; extra beans in the list are ignored by this holder.
        val topicCardBean = list!![0]
        // The title is set before the null-bean check, so a null first bean still leaves a correct
        // title but no image or click handlers.
        titleView?.let {
            if (isModule) {
                it.text = (item as TopModuleItem).getModuleBean().title
            } else {
                it.setText(R.string.mini_top_topic_more)
            }
        }
        if (topicCardBean == null) {
            VLog.e(TAG, "topicCardBean is null")
            return
        }
        val cardUrl = topicCardBean.outerCard
        contentView?.let {
            // Passes a default background drawable and a 12 dp corner radius run through
            // DisplayUtils.dp2px.
            ImageLoader.loadRoundImage(it.context, contentView, cardUrl,
                R.drawable.mini_top_topic_big_card_background_default, DisplayUtils.dp2px(it.context, 12.0f))
        }
        // Both listeners are reassigned on every successful bind, capturing this bind's item, bean
        // and module id.
        maskView?.setOnClickListener {
            onDetailClick(item, topicCardBean, this, moduleId, it)
        }
        moreView?.setOnClickListener {
            onMoreClick(this, moduleId, it)
        }
    }

    override fun initView(itemView: View) {
        titleView = itemView.findViewById(R.id.tv_title)
        moreView = itemView.findViewById(R.id.iv_more)
        contentView = itemView.findViewById(R.id.iv_content)
        maskView = itemView.findViewById(R.id.iv_content_mask)
        if (itemView is ExposureRelativeLayout) {
            itemView.setDataProvider(object : ExposureDataProvider {
                // Only getExposureData returns anything; key, items and container are all empty or
                // null.
                override fun getItemKey(position: Int): String? {
                    return null
                }

                override fun getExposureItems(position: Int): List<ExposureItem> {
                    return emptyList()
                }

                override fun getContainerView(): ViewGroup? {
                    return null
                }

                override fun getExposureData(): ExposureData? {
                    // Null before the first bind. Module items also end up with null below.
                    val currentItem = item ?: return null
                    if (currentItem is TopicCardListItem) {
                        ExposureHelper.let {
                            // 更多按钮可见时额外上报其曝光
                            if (it.isViewVisible(moreView)) {
                                it.getInstance().reportExposure(
                                    TopicMoreExposureEvent(currentItem.getTopicId(), currentItem.isDefault()),
                                    emptyList()
                                )
                            }
                            return TopicExposureEvent(
                                currentItem.getTopicId(), currentItem.isDefault()
                            )
                        }
                    }
                    return null
                }
            })
        }
    }

    companion object {
        private const val TAG = "TopicBigCardViewHolder"

        /**
         * Uses holder.item at click time rather than a captured item. Navigation to the list page
         * happens for every item type, and module_id may be null.
         */
        private fun onMoreClick(holder: TopicBigCardViewHolder, moduleId: String?, view: View?) {
            val currentItem = holder.item
            if (currentItem is TopicCardListItem) {
                StatisticsReporter.report(
                    "007|004|01|113",
                    2, HashMap<String, String>().apply {
                        put("is_default", if (currentItem.isDefault()) "1" else "0")
                        put("topic_id", "${currentItem.getTopicId()}")
                    }
                )
            }
            VRouter.navigation(holder.rootView.context, "/topicList") {
                interceptor = {
                    it.putExtra("module_id", moduleId)
                }
            }
        }

        /**
         * The statistics topic_id comes from the card bean, whereas onMoreClick and the exposure
         * events use the item's getTopicId. The bean's id is passed to the detail page as a string
         * extra.
         */
        private fun onDetailClick(item: BaseItem?, topicCardBean: TopicCardBean, holder: TopicBigCardViewHolder, moduleId: String?, view: View?) {
            if (item is TopicCardListItem) {
                StatisticsReporter.report(
                    "007|003|01|113",
                    2, HashMap<String, String>().apply {
                        put("is_default", if (item.isDefault()) "1" else "0")
                        put("topic_id", "${topicCardBean.topicId}")
                    }
                )
            }
            VRouter.navigation(holder.rootView.context, "/topicDetail") {
                interceptor = {
                    it.putExtra("module_id", moduleId)
                    it.putExtra("topicId", "${topicCardBean.topicId}")
                }
            }
        }
    }
}
