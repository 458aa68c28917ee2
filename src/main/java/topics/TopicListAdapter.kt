/*
 * Shows one card per topic, or the empty view when the list is null or empty. The last row, when
 * its view type is below 20 (topic cards use 40), is treated as the footer. Its minimum height
 * follows footerHeight, so the row can fill the space under the last card.
 */
package topics

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.grid.BaseViewHolder
import app.grid.ReflectViewHolderCreator
import app.grid.SuperRecyclerAdapter
import app.grid.TypedItem
import app.image.ImageLoader
import com.vivo.minigamecenter.core.utils.DisplayUtils
import com.vivo.minigamecenter.top.R
import topicitem.TopicItem

/**
 * The topic list: one card a topic, the empty view when the module has no topic; the footer row can
 * be stretched over the empty space below the last card.
 */
class TopicListAdapter : SuperRecyclerAdapter<TypedItem, BaseViewHolder<*>>() {
    /**
     * This is the footer row last bound, kept so that a later change to footerHeight can resize it
     * without waiting for a rebind.
     */
    private var footerView: View? = null
    /**
     * A value set before the footer is bound is stored and applied in onBindViewHolder, and a
     * value set after is applied at once.
     */
    var footerHeight = 0
        set(value) {
            field = value
            footerView?.minimumHeight = value
        }

    init {
        addViewHolderCreator(TopicItem.VIEW_TYPE, ReflectViewHolderCreator(TopicItemHolder::class.java, R.layout.mini_top_item_topic_list))
    }

    fun setData(topics: List<TopicItem>?) {
        // An empty result shows the empty view and does not call replaceItems, so the rows already
        // in the adapter are left as they are.
        if (topics.isNullOrEmpty()) {
            showEmptyView()
        } else {
            replaceItems(ArrayList(topics))
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        super.onBindViewHolder(holder, position)
        // The row must be the last position, and its view type must be below 20 so that a topic
        // card in last place is never stretched.
        if (position == itemCount - 1 && holder.itemViewType < 20) {
            footerView = holder.itemView
            holder.itemView.minimumHeight = footerHeight
        }
    }

    class TopicItemHolder(parent: ViewGroup, layoutId: Int) : BaseViewHolder<TopicItem>(parent, layoutId) {
        private var topicImage: ImageView? = null

        override fun initView(e0: View) {
            topicImage = e0.findViewById(R.id.image_topic_item)
        }

        override fun bindData(item: TypedItem?, position: Int) {
            // A null item or bean leaves the holder's previous image and description in place.
            val topic = (item as TopicItem?)?.topicsBean ?: return
            topicImage?.contentDescription = topic.title
            ImageLoader.loadImageWithTransform(rootView.context, topicImage, topic.outerCard, R.drawable.mini_top_topic_big_card_background_default,
                DisplayUtils.dp2px(rootView.context, 12f))
        }
    }
}
