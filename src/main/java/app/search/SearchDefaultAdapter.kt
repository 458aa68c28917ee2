/*
 * Adapts the search default list, mapping view type 101 to HotGameViewHolder, built by reflection
 * from a layout.
 */
package app.search

import com.vivo.minigamecenter.R
import app.grid.BaseViewHolder
import app.grid.ReflectViewHolderCreator
import app.grid.SuperRecyclerAdapter
import app.grid.TypedItem
import search.holder.HotGameViewHolder

class SearchDefaultAdapter : SuperRecyclerAdapter<TypedItem, BaseViewHolder<TypedItem>>() {

    init {
        addViewHolderCreator(101, ReflectViewHolderCreator(HotGameViewHolder::class.java, R.layout.mini_search_default_item))
    }

    /**
     * Registers type 101 again, this time with the big-font layout.
     */
    fun switchToBigFont() {
        addViewHolderCreator(101, ReflectViewHolderCreator(HotGameViewHolder::class.java,
            R.layout.mini_search_default_item_big_font))
    }
}
