package topicadapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.grid.BaseViewHolder
import app.grid.ReflectViewHolderCreator
import app.grid.SuperRecyclerAdapter
import app.grid.TypedItem
import app.image.ImageLoader
import app.router.VRouter
import com.vivo.minigamecenter.core.utils.DisplayUtils
import com.vivo.minigamecenter.routerapi.solution.navigation
import com.vivo.minigamecenter.common.adapter.holder.SingleGameInfoHolder
import com.vivo.minigamecenter.top.R
import topicitem.DefaultTopicItem

/**
 * A topic page's list: the topic's games as single-line rows; for a topic without games, a card of
 * the module's other topics under the tip.
 */
class TopicDetailAdapter : SuperRecyclerAdapter<TypedItem, BaseViewHolder<*>>() {

    init {
        addViewHolderCreator(21, ReflectViewHolderCreator(SingleGameInfoHolder::class.java, R.layout.mini_common_item_single_line))
        addViewHolderCreator(DefaultTopicItem.VIEW_TYPE, ReflectViewHolderCreator(DefaultTopicHolder::class.java, R.layout.mini_top_item_topic_default))
    }

    /** Without refresh the list shows no status view (loading, empty, error) of its own. */
    fun setRefreshEnabled(enabled: Boolean) {
        setEmptyEnabled(enabled)
    }

    fun setData(items: List<TypedItem>?) {
        replaceItems(if (items == null) null else ArrayList(items))
    }

    /** Shows the first of the other topics, as the big topic card does; a tap opens that topic. */
    class DefaultTopicHolder(parent: ViewGroup, layoutId: Int) : BaseViewHolder<DefaultTopicItem>(parent, layoutId) {
        private var tipView: TextView? = null
        private var contentView: ImageView? = null

        override fun initView(e0: View) {
            tipView = e0.findViewById(R.id.tv_title)
            contentView = e0.findViewById(R.id.iv_content)
        }

        override fun bindData(item: TypedItem?, position: Int) {
            val defaultItem = item as DefaultTopicItem? ?: return
            val topic = defaultItem.getTopicList()?.firstOrNull() ?: return
            tipView?.text = defaultItem.getTipDesc()
            ImageLoader.loadImageWithTransform(rootView.context, contentView, topic.outerCard, R.drawable.mini_top_topic_big_card_background_default,
                DisplayUtils.dp2px(rootView.context, 12f))
            contentView?.setOnClickListener {
                VRouter.navigation(rootView.context, "/topicDetail") {
                    interceptor = { intent ->
                        intent.putExtra("module_id", defaultItem.getModuleId())
                        intent.putExtra("topicId", topic.topicId.toString())
                    }
                }
            }
        }
    }
}
