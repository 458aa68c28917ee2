package app.resources

import android.view.ViewGroup
import app.loadmore.LoadMoreHolder
import app.resources.R.id as IdRes
import app.resources.R.layout as LayoutRes

/**
 * Each getter names the view for one load-more state inside the layout that layoutId names.
 */
class LoadMoreViewHolder(parent: ViewGroup) : LoadMoreHolder(parent) {

    override val contentViewId: Int
        get() = IdRes.tv_default

    override val idleViewId: Int
        get() = IdRes.layout_load_end

    override val errorViewId: Int
        get() = IdRes.tv_load_error

    override val loadingViewId: Int
        get() = IdRes.layout_loading

    override val layoutId: Int
        get() = LayoutRes.mini_widgets_game_list_load_more
}
