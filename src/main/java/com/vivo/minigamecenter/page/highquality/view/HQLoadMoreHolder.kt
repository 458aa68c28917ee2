/*
 * Supplies LoadMoreHolder with this footer's layout and the ids of its default, load-end, error
 * and loading child views, each read through a getter.
 */
package com.vivo.minigamecenter.page.highquality.view

import android.view.ViewGroup
import app.loadmore.LoadMoreHolder
import com.vivo.minigamecenter.R

class HQLoadMoreHolder(parent: ViewGroup) : LoadMoreHolder(parent) {

    override val layoutId get() = R.layout.mini_hq_list_loading_more_view

    override val contentViewId get() = R.id.tv_default

    override val idleViewId get() = R.id.layout_load_end

    override val errorViewId get() = R.id.tv_load_error

    override val loadingViewId get() = R.id.layout_loading

}
