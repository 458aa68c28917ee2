package app.resources

import android.view.ViewGroup
import app.loadmore.LoadMoreHolder

/**
 * Each getter names the view for one load-more state inside the layout that getLayoutId returns.
 */
class LoadMoreViewHolder(parent: ViewGroup) : LoadMoreHolder(parent) {

    override fun getContentViewId(): Int {
        return IdRes.tv_default
    }

    override fun getIdleViewId(): Int {
        return IdRes.layout_load_end
    }

    override fun getErrorViewId(): Int {
        return IdRes.tv_load_error
    }

    override fun getLoadingViewId(): Int {
        return IdRes.layout_loading
    }

    override fun getLayoutId(): Int {
        return LayoutRes.mini_widgets_game_list_load_more
    }
}
