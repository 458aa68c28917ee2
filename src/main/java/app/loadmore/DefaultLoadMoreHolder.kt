/*
 * Default footer holder that supplies LoadMoreHolder with its layout and view ids. The content and
 * idle states share a single text view.
 */
package app.loadmore

import android.view.ViewGroup
import app.resources.R

/**
 * 默认的底部加载View，提供开始加载数据、加载数据错误、暂无更多数据三种状态
 */
internal class DefaultLoadMoreHolder(parent: ViewGroup) : LoadMoreHolder(parent) {

    override val layoutId: Int
        get() = R.layout.mini_widgets_default_load_more

    override val contentViewId: Int
        /**
         * 显示的内容
         */
        get() = R.id.tv_default

    override val loadingViewId: Int
        /**
         * 正在加载中UI
         */
        get() = R.id.tv_loading

    override val errorViewId: Int
        /**
         * 加载数据错误时，展示的UI
         */
        get() = R.id.tv_load_error

    /**
     * Same id as contentViewId, so both STATE_CONTENT and STATE_IDLE act on tv_default.
     */
    override val idleViewId: Int
        /**
         * 没有更多数据
         */
        get() = R.id.tv_default
}
