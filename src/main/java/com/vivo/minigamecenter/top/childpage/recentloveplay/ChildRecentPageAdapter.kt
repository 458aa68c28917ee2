/*
 * Maps two item view types to holders built by reflection. Type 80 creates
 * ChildRecentGameViewHolder with the recent-play layout, and type 81 creates
 * ChildRecentPluginApkViewHolder with the plugin-apk layout.
 */
package com.vivo.minigamecenter.top.childpage.recentloveplay

import app.grid.BaseViewHolder
import app.grid.ReflectViewHolderCreator
import app.grid.SuperRecyclerAdapter
import app.grid.TypedItem
import com.vivo.minigamecenter.top.R.layout as LayoutRes

class ChildRecentPageAdapter : SuperRecyclerAdapter<TypedItem, BaseViewHolder<TypedItem>>() {
    companion object {
        private const val RECENT_GAME_TYPE = 80
        private const val PLUGIN_GAME_TYPE = 81
    }
    init {
        addViewHolderCreator(
            RECENT_GAME_TYPE, ReflectViewHolderCreator(
                ChildRecentGameViewHolder::class.java,
                LayoutRes.mini_top_item_child_page_recent_love_play
            )
        )
        addViewHolderCreator(
            PLUGIN_GAME_TYPE, ReflectViewHolderCreator(
                ChildRecentPluginApkViewHolder::class.java,
                LayoutRes.mini_top_item_child_page_recent_love_play_plugin_apk
            )
        )
    }
}
