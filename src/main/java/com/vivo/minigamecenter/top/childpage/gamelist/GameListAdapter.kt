/*
 * Maps the two view types defined in GameListActivity to holders created reflectively from a
 * holder class and a layout. Right after creation, list-type holders get their layout mode from
 * expanded and their source from sourceTag. registerBigFontPluginItem registers the plugin type
 * again with a big-font layout on non-tablets, so it has to be called before holders of that type
 * exist.
 */
package com.vivo.minigamecenter.top.childpage.gamelist

import android.view.ViewGroup
import com.vivo.minigamecenter.common.adapter.holder.SingleGameClickHolder
import com.vivo.minigamecenter.common.adapter.holder.SingleGameInfoHolder
import com.vivo.minigamecenter.top.R
import com.vivo.minigamecenter.top.childpage.gamelist.GameListActivity.Companion.ITEM_VIEW_TYPE_LIST
import com.vivo.minigamecenter.top.childpage.gamelist.GameListActivity.Companion.ITEM_VIEW_TYPE_PLUGIN_APK
import app.grid.BaseViewHolder
import app.grid.ReflectViewHolderCreator
import app.grid.SuperRecyclerAdapter
import app.grid.TypedItem
import app.util5.DeviceUtils

class GameListAdapter : SuperRecyclerAdapter<TypedItem, BaseViewHolder<*>>() {
    /**
     * Both values are only read in onCreateViewHolder, so a change only affects holders created
     * after it.
     */
    var sourceTag = ""
        set
    var expanded = false
        set

    init {
        addViewHolderCreator(
            ITEM_VIEW_TYPE_LIST,
            ReflectViewHolderCreator(
                SingleGameInfoHolder::class.java,
                R.layout.mini_common_item_single_line
            )
        )
        addViewHolderCreator(
            ITEM_VIEW_TYPE_PLUGIN_APK,
            ReflectViewHolderCreator(
                SingleGameClickHolder::class.java,
                R.layout.mini_common_item_single_line_plugin_apk
            )
        )
    }

    /**
     * Only delegates to the base adapter, with no extra binding.
     */
    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        super.onBindViewHolder(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        val holder = super.onCreateViewHolder(parent, viewType)
        if (viewType == ITEM_VIEW_TYPE_LIST) {
            (holder as SingleGameInfoHolder).run {
                setCompactLayout(expanded)
                setSource(sourceTag)
            }
        }
        return holder
    }

    /**
     * 注册加载插件 apk 的大字版 holder。
     */
    fun registerBigFontPluginItem() {
        // Tablets keep the default plugin layout.
        if (DeviceUtils.isTablet) {
            return
        }
        addViewHolderCreator(
            ITEM_VIEW_TYPE_PLUGIN_APK,
            ReflectViewHolderCreator(
                SingleGameClickHolder::class.java,
                R.layout.mini_common_item_single_line_plugin_apk_big_font
            )
        )
    }
}
