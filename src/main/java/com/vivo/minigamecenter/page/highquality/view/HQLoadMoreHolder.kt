package com.vivo.minigamecenter.page.highquality.view

import android.view.ViewGroup
import app.loadmore.LoadMoreHolder
import com.vivo.minigamecenter.R

/**
 * Maps load-more states to views in mini_hq_list_loading_more_view. The idle state shows the
 * load-end layout.
 */
class HQLoadMoreHolder(parent: ViewGroup) : LoadMoreHolder(parent) {

    override fun getLayoutId() = R.layout.mini_hq_list_loading_more_view

    override fun getContentViewId() = R.id.tv_default

    override fun getIdleViewId() = R.id.layout_load_end

    override fun getErrorViewId() = R.id.tv_load_error

    override fun getLoadingViewId() = R.id.layout_loading

}
