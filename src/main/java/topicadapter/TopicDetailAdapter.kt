package topicadapter

import android.view.View
import app.grid.BaseViewHolder
import app.grid.ReflectViewHolderCreator
import app.grid.SuperRecyclerAdapter
import app.grid.TypedItem
import com.vivo.minigamecenter.common.adapter.holder.SingleGameInfoHolder
import com.vivo.minigamecenter.top.R

/**
 * A topic page's list: the topic's games as single-line rows, with a loading view while the first
 * page loads.
 */
class TopicDetailAdapter : SuperRecyclerAdapter<TypedItem, BaseViewHolder<*>>() {

    init {
        addViewHolderCreator(21, ReflectViewHolderCreator(SingleGameInfoHolder::class.java, R.layout.mini_common_item_single_line))
    }

    /** The loading view takes the end-state slot, which the topic page uses for nothing else. */
    fun setLoadingView(view: View?) {
        setEndView(view)
    }

    fun showLoading() {
        showEndView()
    }

    /** Without refresh the list shows no status view (loading, empty, error) of its own. */
    fun setRefreshEnabled(enabled: Boolean) {
        setEmptyEnabled(enabled)
    }

    fun setData(items: List<TypedItem>?) {
        replaceItems(if (items == null) null else ArrayList(items))
    }
}
