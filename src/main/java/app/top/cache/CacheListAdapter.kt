/*
 * Shows a cache list of typed items as two kinds of row, a title row and a game-grid cell, by
 * registering reflection-based holder creators per view type. A partial rebind whose payload is a
 * CacheGameState only updates a game cell's status button instead of rebinding the row. The
 * adapter also keeps the RecyclerView it is attached to, so it can measure the laid-out rows and
 * grow the list's bottom padding through addSpace. The running total of that padding is kept in
 * spaceSegment.
 */
package app.top.cache

import androidx.recyclerview.widget.RecyclerView
import app.grid.BaseViewHolder
import app.grid.ReflectViewHolderCreator
import app.grid.SuperRecyclerAdapter
import app.grid.TypedItem
import app.recommend.GameItemViewHolder
import app.recommend.TitleItemViewHolder
import cache.game.CacheGameState
import com.vivo.minigamecenter.top.R.layout as LayoutRes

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
     * With no payload the row is fully rebound. Otherwise only the first payload is read, and the
     * button changes only for a CacheGameState with a non-null state on a game cell; any other
     * payload or holder is ignored.
     */
    override fun onBindViewHolder(holder: BaseViewHolder<TypedItem>, position: Int, payloads: List<Any>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position)
        } else {
            val cacheGameState = payloads[0] as? CacheGameState

            val state = cacheGameState?.state
            val progress = cacheGameState?.progress

            val gameItemViewHolder = holder as? GameItemViewHolder
            if (state != null && gameItemViewHolder != null) {
                // Progress is scaled by 1/100, so a progress of 45 becomes 0.45f; a null progress
                // passes 0f.
                gameItemViewHolder.statusButton?.updateState(state, progress?.div(100f) ?: 0f)
            }
        }
    }

    /**
     * Large-font layouts for the game cells, registered over the default one like the game list's
     * big-font item.
     */
    fun adaptLargeFont() {
        addViewHolderCreator(ITEM_VIEW_TYPE_GAME_GRID, ReflectViewHolderCreator(GameItemViewHolder::class.java, LayoutRes.mini_top_cache_sub_item_four_big_font))
    }

    /**
     * Registers the fold big-font layout for game cells under the same view type as init, the same
     * way adaptLargeFont does.
     */
    fun adaptFoldLargeFont() {
        addViewHolderCreator(ITEM_VIEW_TYPE_GAME_GRID, ReflectViewHolderCreator(GameItemViewHolder::class.java, LayoutRes.mini_top_cache_sub_item_four_fold_big_font))
    }

    /** Blank space added under the rows, so a short list can still scroll the header away. */
    private var spaceSegment = 0
    /**
     * Set in onAttachedToRecyclerView. While it is null, getHeightSegment returns 0 and addSpace
     * only updates the counter.
     */
    private var list: RecyclerView? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        list = recyclerView
    }

    /** Height of the rows laid out, without the added space. */
    fun getHeightSegment(): Int = list?.let { rv -> if (rv.childCount == 0) 0 else rv.getChildAt(rv.childCount - 1).bottom - rv.getChildAt(0).top } ?: 0

    fun getSpaceSegment(): Int = spaceSegment

    /**
     * Adds to both the counter and the list's current bottom padding. If the list is attached, two
     * calls of addSpace(40) leave spaceSegment at 80 and the padding 80 px above where it started.
     */
    fun addSpace(space: Int) {
        spaceSegment += space
        list?.let { it.setPadding(it.paddingLeft, it.paddingTop, it.paddingRight, it.paddingBottom + space) }
    }

    /**
     * Keys under which init registers the title and game-grid creators.
     */
    companion object {
        const val ITEM_VIEW_TYPE_TITLE = 1303
        const val ITEM_VIEW_TYPE_GAME_GRID = 1302
    }
}
