package app.search

import app.grid.BaseViewHolder
import app.grid.ReflectViewHolderCreator
import app.grid.SuperRecyclerAdapter
import app.grid.TypedItem
import com.vivo.minigamecenter.search.SearchLayouts
import search.holder.SearchDefaultViewHolder

class SearchDefaultAdapter : SuperRecyclerAdapter<TypedItem, BaseViewHolder<TypedItem>>() {

    init {
        addViewHolderCreator(101, ReflectViewHolderCreator(SearchDefaultViewHolder::class.java, SearchLayouts.mini_search_default_item))
    }

    /**
     * Registers type 101 again with the big-font layout. Holders already created keep the normal
     * layout.
     */
    fun switchToBigFont() {
        addViewHolderCreator(101, ReflectViewHolderCreator(SearchDefaultViewHolder::class.java,
            SearchLayouts.mini_search_default_item_big_font))
    }
}
