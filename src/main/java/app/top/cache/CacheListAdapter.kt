package app.top.cache

import app.grid.BaseViewHolder
import app.grid.ReflectViewHolderCreator
import app.grid.SuperRecyclerAdapter
import app.grid.TypedItem
import app.recommend.GameItemViewHolder
import app.recommend.TitleItemViewHolder
import cache.game.CacheGameState
import com.vivo.minigamecenter.top.R.layout as LayoutRes

/**
 * Two view types: section titles and game cells. Payload binds only touch game cells.
 */
internal class CacheListAdapter : SuperRecyclerAdapter<TypedItem, BaseViewHolder<TypedItem>>() {

    init {
        addViewHolderCreator(
            ITEM_VIEW_TYPE_TITLE,
            ReflectViewHolderCreator(
                TitleItemViewHolder::class.java,
                LayoutRes.mini_top_cache_item_title
            )
        )
        addViewHolderCreator(
            ITEM_VIEW_TYPE_GAME_GRID,
            ReflectViewHolderCreator(
                GameItemViewHolder::class.java,
                LayoutRes.mini_top_cache_sub_item_four
            )
        )
    }

    /**
     * A payload bind updates just the status button from download state instead of rebinding the
     * whole row. With no payloads the full bind runs.
     */
    override fun onBindViewHolder(holder: BaseViewHolder<TypedItem>, position: Int, payloads: List<Any>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position)
        } else {
            // Only the first payload is read. Anything that is not a CacheGameState, or a non-game
            // holder, leaves the row unchanged.
            val cacheGameState = payloads[0] as? CacheGameState

            val state = cacheGameState?.state
            val progress = cacheGameState?.progress

            val gameItemViewHolder = holder as? GameItemViewHolder
            if (state != null && gameItemViewHolder != null) {
                // Progress is scaled by 100, so 45 becomes 0.45. Missing progress is passed as 0.
                gameItemViewHolder.statusButton?.updateState(state, progress?.div(100f) ?: 0f)
            }
        }
    }

    companion object {
        const val ITEM_VIEW_TYPE_TITLE = 1303
        const val ITEM_VIEW_TYPE_GAME_GRID = 1302
    }
}
