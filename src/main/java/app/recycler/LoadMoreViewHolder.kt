/*
 * Supplies LoadMoreHolder with the footer layout and the view ids for its content, idle, error and
 * loading states. Each id is looked up again on every getter call.
 */
package app.recycler

import android.view.ViewGroup
import app.loadmore.LoadMoreHolder
import com.vivo.minigamecenter.top.R.layout as LayoutRes
import com.vivo.minigamecenter.top.ResourceIds

class LoadMoreViewHolder(parent: ViewGroup):
    LoadMoreHolder(parent){
    override val contentViewId: Int
        get() =ResourceIds.tv_default
    override val idleViewId: Int
        get() = ResourceIds.layout_load_end
    override val errorViewId: Int
        get() = ResourceIds.tv_load_error
    override val loadingViewId: Int
        get() = ResourceIds.layout_loading
    override val layoutId: Int
        get() = LayoutRes.mini_top_list_loading_more_view
}
