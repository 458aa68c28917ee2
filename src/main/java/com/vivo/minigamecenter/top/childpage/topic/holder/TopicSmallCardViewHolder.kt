/*
 * Binds a topic card item to a rounded image that opens the topic detail page when tapped. The
 * image and mask views are looked up in initViews, and bindData relies on them through safe calls,
 * so it does nothing to views that were not found. Each bind reloads the bean's outer card image
 * and replaces the click listener. The root layout also gets an exposure provider that reports no
 * data.
 */
package com.vivo.minigamecenter.top.childpage.topic.holder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.vivo.ic.VLog
import com.vivo.minigamecenter.core.utils.exposure.widget.ExposureRelativeLayout
import com.vivo.minigamecenter.core.utils.ExposureUtils
import com.vivo.minigamecenter.core.utils.DisplayUtils
import com.vivo.minigamecenter.routerapi.solution.navigation
import app.router.VRouter
import com.vivo.minigamecenter.top.childpage.topic.bean.TopicCardBean
import com.vivo.minigamecenter.top.R
import adapter.BaseItem
import adapter.BaseViewHolder
import exposure.ExposureData
import exposure.ExposureDataProvider
import exposure.ExposureItem
import imageloader.ImageLoader
import com.vivo.minigamecenter.top.childpage.topic.item.TopicCardViewItem

class TopicSmallCardViewHolder(parent: ViewGroup, layoutId: Int) : BaseViewHolder<TopicCardViewItem>(parent, layoutId) {
    /**
     * Stays null until initViews runs.
     */
    private var topicImage: ImageView? = null
    private var topicImageMask: ImageView? = null

    override fun bindData(item: BaseItem?, position: Int) {
        // A missing bean clears the previous image and click listener, then returns early.
        if (null == (item as TopicCardViewItem?)?.getCardBean()) {
            VLog.e(TAG, "bind data failed, item error")
            topicImage?.setImageResource(R.drawable.mini_top_topic_big_card_background_default)
            topicImage?.setOnClickListener(null)
            return
        }
        // Past the guard above, item and its bean are both non-null.
        val bean: TopicCardBean? = item?.getCardBean()
        topicImage?.let {
            // Uses the same default drawable as the failure path as a placeholder, and passes 16
            // dp converted to pixels with the root view's context.
            ImageLoader.loadImage(it.context,
                topicImage,
                bean?.outerCard,
                R.drawable.mini_top_topic_big_card_background_default,
                DisplayUtils.dp2pxWithContext(rootView.context, 16f))
            // Setting the listener on every bind replaces the one left by an earlier item, so a
            // tap sends this item's ids.
            topicImage?.setOnClickListener {
                VRouter.navigation(rootView.context, "/topicDetail") {
                    interceptor = { intent ->
                        intent.putExtra("module_id", item?.getModuleId())
                        intent.putExtra("topicId", bean?.topicId.toString())

                    }
                }
            }
        }

    }

    override fun initViews(itemView: View) {
        topicImage = itemView.findViewById(R.id.iv_content)
        topicImageMask = itemView.findViewById(R.id.iv_content_mask)
        // The cast throws if the layout has no iv_content view.
        ExposureUtils.setupView(topicImage as View)

        // Every provider method returns null or an empty list, so this card supplies no exposure
        // root, data, items or keys.
        if (itemView is ExposureRelativeLayout) {
            itemView.setDataProvider(object : ExposureDataProvider {
                override fun getExposureRoot(): ViewGroup? {
                    return null
                }

                override fun getExposureData(): ExposureData? {
                    return null
                }

                override fun getExposureItems(i: Int): List<ExposureItem> {
                    return emptyList()
                }

                override fun getExposureKey(i: Int): String? {
                    return null
                }

            })
        }
    }

    companion object {
        private const val TAG = "TopicSmallCardViewHolder"
    }
}
